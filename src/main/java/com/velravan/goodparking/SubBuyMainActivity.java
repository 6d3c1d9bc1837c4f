/*
 * Runs the parking prepay screen, where the user enters a berth code, picks a plate and a stay
 * length, and takes photos before paying. onCreate calls init, initView and initData in that
 * order, because initData needs the parameters that init reads and the views that initView finds.
 * A berth status query is sent whenever the berth code is complete and the duration, plate or
 * first photo changes. handleMsg matches each response to its request by the tag NetClient
 * returned, and stores the latest status in berthCodeStatusBean. submit checks the inputs and that
 * stored status, uploads the photos, and on a 200 reply hands off to the payment flow, whose
 * return finishes the activity.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.pictureselector.ImagePreviewActivity;
import com.velravan.goodparking.pictureselector.PictureObj;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.view.BerthCodeStatusDialog;
import com.velravan.goodparking.view.CustomerScrollView;
import com.velravan.goodparking.view.GradientView;
import com.velravan.goodparking.view.PayPwdEditText;
import com.velravan.goodparking.view.SelectpictureDialogUtil;
import com.velravan.goodparking.view.SubBuyPickerView;
import com.velravan.goodparking.weigt.GridSelectedAdapter;
import com.velravan.goodparking.weigt.OnImgClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.ixvimex.library.CropHandler;
import org.ixvimex.library.CropHelper;
import org.ixvimex.library.CropParams;

/**
 * Serves as its own click listener, so each clickable view is handled in the switch in onClick.
 */
public class SubBuyMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which MyPlateNoActivity returns the chosen plate as JSON; onActivityResult
     * reads it.
     */
    public static final String plate_str = "plate_str";
    /**
     * Used both as the request code and as the result code that onActivityResult expects back from
     * the plate list.
     */
    public static final int REQUEST_CODE_PLATENO = 2;
    /**
     * Passed to the payment flow; when it comes back as both the request code and the result code,
     * the screen closes.
     */
    public static final int PAYMENTCALLBACK = 9000;

    /**
     * Tags that tell setPickViewInitPosition which picker it is centring: the hour picker uses
     * entry 0 and the minute picker uses entry 1.
     */
    private static final int type_hour = 1;
    private static final int type_minu = 2;
    private static final int pictureColumn = 3;// 图片的列数
    private static final String SUBPARAMSBEAN = "subParamsBean";
    /**
     * Sent as the last argument of every status query, and also used as a zero amount for the
     * first setPaymoney call.
     */
    private static final String prebuyType = "0";
    /**
     * Values of the isNeedPhoto parameter; submit requires at least one photo only when the value
     * is POSTPHOTO_SURE.
     */
    private static final String POSTPHOTO_NOT = "0";
    private static final String POSTPHOTO_SURE = "1";

    private SubBuyPickerView pt_hour, pt_minu;
    private TextView tv_paymoney, tv_subdiscountfee, tv_photodesc, tv_berthhint;
    private TextView tv_plate;
    private EditText et_bethcode;
    private ImageView iv_plate;
    private PayPwdEditText gpv_bethcode;
    private Button btn_subbuy_next;
    private GradientView gradientview;
    private RecyclerView rv_photos;
    /**
     * Shared with gridSelectedAdapter, so every change to this list must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> paths = new ArrayList<>();// 存放的路径数据
    private PlateNo plateNo;
    private BerthCodeStatusBean berthCodeStatusBean;

    private CropParams mCropParams;
    private String mStrDriverIdImagePath;
    private NetClient netClient;
    private Context context;
    private GridSelectedAdapter gridSelectedAdapter;
    private ImageView iv_add;
    private List<ImageView> imageViews;

    /**
     * -1 until initData reads the server scopes or a picker selects a value; subbuyTime is always
     * rebuilt as hour * 60 + minute.
     */
    private int hour = -1;
    private int minute = -1;
    private int subbuyTime;
    /**
     * Required berth code length. It chooses the input widget, and status queries and submit only
     * go ahead when the code has exactly this many characters.
     */
    private int berth_lenth;
    /**
     * Request tags returned by NetClient; handleMsg compares the incoming tag with each one to
     * tell which reply has arrived.
     */
    private int what_berthStatus, what_submit;
    private CustomerScrollView scrollview;
    /**
     * Starts empty, so getBerthStatus returns early until a code has been typed.
     */
    private String berthCode = "";
    /**
     * The default of "1" means a photo is required unless the server parameters say otherwise.
     */
    private String mustPostPhotopic = "1";//是都必须需要上传图片,如果没有收到后台参数，则默认强制上传
    private String berthStatusDesc;
    private String berthStatusDesc_810;
    private SubParamsBean subParamsBean;
    /**
     * Set to false after a status 810 reply. A tap on the plate then shows the 810 message instead
     * of opening the plate list.
     */
    private boolean choisePlateno = true;

    /**
     * Created by startCamera and read back in showAvator, which uses it to decide between
     * replacing and appending a photo and whether to query again.
     */
    private PictureObj pictureObj;

    private static final int REQUEST_CODE_PREVIEW = 1;// 图片预览的请求

    /**
     * CropHelper.handleResult in onActivityResult dispatches to these callbacks. startCamera turns
     * compression on, so the photo arrives through onCompressed; onPhotoCropped adds it only when
     * compression is off.
     */
    private CropHandler cropHandler = new CropHandler() {

        @Override
        public void onPhotoCropped(Uri uri) {
            if (!mCropParams.compress) {
                showAvator(uri);
            }
        }

        @Override
        public void onCompressed(Uri uri) {
            showAvator(uri);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailed(String message) {
        }

        // Lets the crop helper start its intents from this activity, so the results come back to
        // onActivityResult.
        @Override
        public void handleIntent(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public CropParams getCropParams() {
            return mCropParams;
        }
    };

    /**
     * The extra is added only when the parameters are not null. Without it, initData returns at
     * once: the pickers get no data or listeners and the photo grid has no adapter.
     */
    public static Intent createIntent(Context context, SubParamsBean subParamsBean) {
        Intent intent = new Intent(context, SubBuyMainActivity.class);
        if (subParamsBean != null) {
            intent.putExtra(SUBPARAMSBEAN, subParamsBean);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subbuy_main);
        init();
        initView();
        initData();
    }

    private void init() {
        this.context = this;
        displayBackTitleBar(getString(R.string.string_fastpark));
        netClient = new NetClient(this);
        mCropParams = new CropParams(this);
        // May be null when the intent carried no parameters; initData checks for that.
        subParamsBean = getIntent().getParcelableExtra(SUBPARAMSBEAN);
    }

    private void initView() {
        tv_berthhint = (TextView) findViewById(R.id.tv_berthhint);
        gpv_bethcode = (PayPwdEditText) findViewById(R.id.gpv_bethcode);
        et_bethcode = (EditText) findViewById(R.id.et_bethcode);

        tv_plate = (TextView) findViewById(R.id.tv_plate);
        tv_plate.setOnClickListener(this);
        iv_plate = (ImageView) findViewById(R.id.iv_plate);
        iv_plate.setOnClickListener(this);

        pt_hour = (SubBuyPickerView) findViewById(R.id.pt_hour);
        pt_minu = (SubBuyPickerView) findViewById(R.id.pt_minu);

        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
        tv_subdiscountfee = (TextView) findViewById(R.id.tv_subdiscountfee);
        tv_photodesc = (TextView) findViewById(R.id.tv_photodesc);
        btn_subbuy_next = (Button) findViewById(R.id.btn_subbuy_next);
        btn_subbuy_next.setOnClickListener(this);

        scrollview = (CustomerScrollView) findViewById(R.id.scrollview);
        // During a drag the scroll view is asked not to steal the gesture, so a vertical move
        // turns the picker; any other action hands control back. Returning false lets the picker
        // handle the event itself.
        pt_hour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        pt_minu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        rv_photos = (RecyclerView) findViewById(R.id.rv_photos);
        gradientview = (GradientView) findViewById(R.id.gradientview);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        // Banner that opens the prepay help page in WebViewActivity when tapped.
        ImageView iv_addv = (ImageView) findViewById(R.id.iv_addv);
        iv_addv.setOnClickListener(this);

        Picasso.with(context).load(R.drawable.banner_subbuy_bg).fit().into(iv_addv);
    }

    private void initData() {
        if (null == subParamsBean) return;

        // Shows a zero fee at first; with "0" as the total, setPaymoney hides the discount line
        // and disables the next button.
        setPaymoney(prebuyType, prebuyType);

        if (!TextUtils.isEmpty(subParamsBean.prepayDesc)) {
            tv_photodesc.setText(getString(R.string.str_picshot) + " " + subParamsBean.prepayDesc);
        } else {
            tv_photodesc.setText(getString(R.string.str_picshot));
        }

        String defaultPlateNo = AppData.getBindPlateNoDefault();
        if (!TextUtils.isEmpty(defaultPlateNo)) {
            tv_plate.setText(defaultPlateNo);
        }

        // Codes longer than 8 characters use a plain EditText. Shorter codes use the boxed
        // PayPwdEditText with one cell per character.
        if (!TextUtils.isEmpty(subParamsBean.repay_berth_length)) {
            try {
                berth_lenth = Integer.parseInt(subParamsBean.repay_berth_length);
                if (berth_lenth > 8) {
                    gpv_bethcode.setVisibility(View.GONE);
                    et_bethcode.setVisibility(View.VISIBLE);
                    et_bethcode.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            berthCode = s.toString();
                            // A query is sent only when the length is exact. For example, with a
                            // length of 10 the query goes out as the tenth character is typed;
                            // typing an eleventh character sends nothing.
                            if (berthCode.length() == berth_lenth) {
                                subbuyTime = hour * 60 + minute;
                                getBerthStatus(1, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
                            }
                        }
                    });
                } else {
                    gpv_bethcode.setVisibility(View.VISIBLE);
                    et_bethcode.setVisibility(View.GONE);

                    gpv_bethcode.initStyle(R.drawable.edit_num_bg, berth_lenth, 0.6F, R.color.md__defaultBackground, R.color.md__defaultBackground, 20);
                    gpv_bethcode.setShowPwd(false);
                    gpv_bethcode.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onFinish(String str) {
                            berthCode = str;
                            // Duration is in minutes: 1 hour and 30 minutes gives 90.
                            subbuyTime = hour * 60 + minute;
                            getBerthStatus(1, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
                        }

                        // Keeps berthCode up to date while the code is still partial, so submit
                        // can report an incomplete code.
                        @Override
                        public void onChange(String str) {
                            berthCode = str;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each selection rebuilds the total minutes and asks the server again for the fee;
        // getBerthStatus returns early while the berth code is incomplete.
        pt_hour.setOnSelectListener(new SubBuyPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                hour = Integer.parseInt(text);
                subbuyTime = hour * 60 + minute;

                getBerthStatus(0, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
            }

        });

        pt_minu.setOnSelectListener(new SubBuyPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                minute = Integer.parseInt(text);
                subbuyTime = hour * 60 + minute;
                getBerthStatus(0, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
            }
        });

        // Each scope is either a comma-separated list of choices or a single value. A single value
        // fixes that part of the duration and gives the picker no data.
        String hours = subParamsBean.repay_hour_scope;
        String minus = subParamsBean.repay_minute_scope;

        //小时
        if (hours.contains(",")) {
            hours = hours.replaceAll(",", "|");
            // Trailing empty entries are dropped, so "1,2," yields two entries.
            String[] array = hours.split("\\|");

            // The first entry is the default hour; for example, "1,2,3" gives hour 1.
            hour = TextUtils.isEmpty(array[0]) ? 0 : Integer.parseInt(array[0]);//默认为第一个

            List<String> hourList = getSubPickViewDuration(array);
            pt_hour.setData(hourList);
            pt_hour.setHintString(getString(R.string.string_subbuy_hour));
            //设置初始化值
            setPickViewInitPosition(type_hour, pt_hour, hourList);
        } else {
            hour = TextUtils.isEmpty(hours) ? 0 : Integer.parseInt(hours);
        }

        //分钟
        if (minus.contains(",")) {
            minus = minus.replaceAll(",", "|");
            String[] array = minus.split("\\|");

            // The second entry is the default minute; for example, "0,30,45" gives 30.
            // setPickViewInitPosition centres the minute picker on that same entry.
            minute = TextUtils.isEmpty(array[0]) ? 0 : Integer.parseInt(array[1]);//默认为第二个

            List<String> hourList = getSubPickViewDuration(array);
            pt_minu.setData(hourList);
            pt_minu.setHintString("分钟");
            //设置初始化值
            setPickViewInitPosition(type_minu, pt_minu, hourList);
        } else {
            minute = TextUtils.isEmpty(minus) ? 0 : Integer.parseInt(minus);
        }

        gridSelectedAdapter = new GridSelectedAdapter(SubBuyMainActivity.this, paths, pictureColumn);
        gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder view, final int position) {
                // Positions below paths.size() are existing photos and open the preview, retake
                // and delete menu. The cell just past the last photo is the add cell.
                if (position < paths.size()) {
                    SelectpictureDialogUtil.alertDialogButtom(SubBuyMainActivity.this, new SelectpictureDialogUtil.DataListener() {
                        @Override
                        public void confirm(int which) {
                            userChoise(which, position);
                        }
                    });

                } else {
                    // 点击了最后一张，为＋
                    startCamera(false, position);
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, pictureColumn);
        rv_photos.setLayoutManager(manager);
        rv_photos.setAdapter(gridSelectedAdapter);
        rv_photos.setItemAnimator(new DefaultItemAnimator());

        // Two sample images that the gradient view cycles through every 4000 ms while no photo has
        // been taken.
        imageViews = new ArrayList<>();
        setImageViewList();
        gradientview.setTime(4000L);
        gradientview.setImageViews(imageViews);

        iv_add.setOnClickListener(this);

        // The photo grid stays hidden until isShowPicture(true, …) shows it, which happens when
        // the add image is tapped.
        rv_photos.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns each entry into a two-digit label, for example {"5", "30"} becomes "05", "30". A null
     * or empty array gives the single label "0", and a non-numeric entry throws
     * NumberFormatException.
     */
    public List<String> getSubPickViewDuration(String[] array) {
        List<String> list = new ArrayList<>();
        if (null == array || array.length == 0) {
            list.add("0");
        } else {
            for (int i = 0; i < array.length; i++) {
                int value = Integer.parseInt(array[i]);
                String str = value < 10 ? "0" + value : value + "";
                list.add(str);
            }
        }
        return list;
    }

    /**
     * Rotates the picker so the default entry sits in the middle. The shift is the default index
     * minus half the size: with 5 minute labels the default index is 1, so 1 - 5 / 2 = -1 and one
     * moveTailToHead call is made. A positive shift moves head to tail that many times instead.
     */
    public void setPickViewInitPosition(int tag, SubBuyPickerView mPickerView, List<String> offsets) {
        int initLoadIndex = 0;
        if (null != offsets) {
            if (tag == type_minu) {
                if (offsets.get(1) != null) {
                    // indexOf returns the first match, so if a label appears twice the earlier
                    // index is used.
                    initLoadIndex = offsets.indexOf(offsets.get(1));
                } else {
                    initLoadIndex = offsets.indexOf(offsets.get(0));
                }
            } else {
                initLoadIndex = offsets.indexOf(offsets.get(0));
            }
        }
        initLoadIndex = initLoadIndex - offsets.size() / 2;

        if (initLoadIndex > 0) {
            for (int index = 0; index < initLoadIndex; index++) {
                mPickerView.moveHeadToTail();
            }
        } else {
            for (int i = 0; i < -initLoadIndex; i++) {
                mPickerView.moveTailToHead();
            }
        }
    }

    /**
     * Amounts arrive as strings. They are formatted for display by priceChange and compared as
     * floats. A discount of 0 or less hides the discount line. A total of 0 or less greys the next
     * button and removes its listener; a positive total enables it with this activity as the
     * listener.
     */
    public void setPaymoney(String totalfee, String discountfee) {
        String orginFee = StringUtils.priceChange(totalfee);
        String discountFee = StringUtils.priceChange(discountfee);
        tv_paymoney.setText(orginFee);
        if (Float.parseFloat(discountfee) <= 0) {
            tv_subdiscountfee.setVisibility(View.GONE);
        } else {
            tv_subdiscountfee.setVisibility(View.VISIBLE);

            Spanned spanned = Html.fromHtml(getString(R.string.string_paycount_submain_discount, discountFee));
            tv_subdiscountfee.setText(spanned);
        }
        try {
            if (Float.parseFloat(totalfee) <= 0) {
                setButtonClickStatus(btn_subbuy_next, false, R.drawable.circle_solid_gray, null);
            } else {
                setButtonClickStatus(btn_subbuy_next, true, R.drawable.selector_subspark_btn_bg, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-part label: the text in grey at 15 dip, the value in red at 24 dip, then the
     * currency unit string in grey at 15 dip.
     */
    private Spanned formateText(String text, String value) {
        SpannableUtil util = new SpannableUtil(text + " ", new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.c_black_686868)), new AbsoluteSizeSpan(15, true)});
        util.append(value + " ", new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.text_font_red)), new AbsoluteSizeSpan(24, true)});
        util.append(getString(R.string.str_yuan), new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.c_black_686868)), new AbsoluteSizeSpan(15, true)});
        return util;
    }

    /**
     * Returns without a request unless the code is non-empty and exactly berth_lenth long. After
     * an 810 reply, the plate the server bound to the berth is sent instead of the displayed one.
     * The reply reaches handleMsg under the tag stored here.
     */
    public void getBerthStatus(int cbhour, String berthCodes, String subMinus, String fileNum) {
        if (TextUtils.isEmpty(berthCodes)) return;
        if (berthCodes.length() != berth_lenth) return;

        String plateno = tv_plate.getText().toString();
        if (null != berthCodeStatusBean && berthCodeStatusBean.berthStatusCode.equals("810")) {
            plateno = berthCodeStatusBean.plateNo;
        }
        showProgress("");
        what_berthStatus = netClient.getPrepayBerthStatus("", berthCodes, subMinus, fileNum, plateno, prebuyType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                SubBuyMainActivity.this.isShowPicture(true, true);
                break;
            case R.id.btn_subbuy_next:
                submit(paths);
                break;
            case R.id.iv_addv:
                Intent intent = WebViewActivity.crateIntent(context, getString(R.string.text_subbuyguide), URLConfig.H5_PREBUYHELP_URL);
                startActivity(intent);
                break;

            case R.id.tv_plate:
                // Tapping the plate text behaves like tapping the plate icon.
                iv_plate.performClick();
                break;
            case R.id.iv_plate:
                // Opens the bound plate list unless an 810 reply locked the plate. In that case
                // the stored 810 message is shown, or a built-in text when none was received.
                if (choisePlateno) {
                    Intent intentPlate = MyPlateNoActivity.createIntent(context, 1);
                    startActivityForResult(intentPlate, REQUEST_CODE_PLATENO);
                } else {
                    BerthCodeStatusDialog.alertDialog(this, TextUtils.isEmpty(berthStatusDesc_810) ? getString(R.string.statuscode_810) : berthStatusDesc_810, false, getString(R.string.str_dialog_comfirm), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills imageViews with the two sample photos that the gradient view shows as a placeholder.
     */
    public void setImageViewList() {

        ImageView iv1 = new ImageView(this);
        iv1.setImageResource(R.drawable.iv_sub_samp1);

        ImageView iv2 = new ImageView(this);
        iv2.setImageResource(R.drawable.iv_sub_samp2);

        imageViews.add(iv1);
        imageViews.add(iv2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the gradient view's image cycling when the activity is destroyed.
        if (null != gradientview) gradientview.stop();
    }

    // 按下确定键后的事件
    private void userChoise(int which, int position) {
        if (which == 1) {// --- 预览 -------------
            ImagePreviewActivity.show(SubBuyMainActivity.this, REQUEST_CODE_PREVIEW, paths);
        } else if (which == 2) {// -- 拍照------------------
            startCamera(true, position);
        } else if (which == 3) {
            if (null != paths && paths.size() > 0) {
                if (position < paths.size()) {
                    paths.remove(position);
                    gridSelectedAdapter.notifyDataSetChanged();
                    if (paths.size() == 0) {
                        isShowPicture(false, false);
                    }
                }
            }
        }
    }

    /**
     * Records whether this is a retake, and at which position, and whether the list was empty, for
     * showAvator to read. refreshUri gives a new output file, enable = false skips cropping, and
     * compress = true sends the result through onCompressed. The request code 128 is checked in
     * onActivityResult to handle a cancelled capture.
     */
    private void startCamera(boolean isRepeat, int position) {
        pictureObj = new PictureObj();
        if (isRepeat) {
            pictureObj.setRepeat(isRepeat);
            pictureObj.setPosition(position);
        }
        if (paths.size() == 0) {
            pictureObj.setFirstAdd(true);
        } else {
            pictureObj.setFirstAdd(false);
        }
        mCropParams.refreshUri();
        mCropParams.enable = false;
        mCropParams.compress = true;
        Intent intent = CropHelper.buildCameraIntent(mCropParams);
        startActivityForResult(intent, 128);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs first for every result, so the crop callbacks see camera results; the plate and
        // payment request codes are handled below.
        CropHelper.handleResult(cropHandler, requestCode, resultCode, data);

        // 拍照取消时按已有图片恢复显示
        if (requestCode == 128 && resultCode == 0) {
            if (null != paths) {
                if (paths.size() == 0) {
                    isShowPicture(false, false);
                } else {
                    isShowPicture(true, false);
                }
            }
        }

        // The plate list returns a PlateNo as JSON. A non-empty plate replaces the displayed one
        // and triggers a new status query for that plate.
        if (requestCode == REQUEST_CODE_PLATENO && resultCode == REQUEST_CODE_PLATENO && data != null) {
            String response_str = data.getStringExtra(plate_str);
            plateNo = DataService.instance().gson.fromJson(response_str, PlateNo.class);
            if (null != plateNo && !TextUtils.isEmpty(plateNo.getPlateNo())) {
                tv_plate.setText(plateNo.getPlateNo());
                getBerthStatus(0, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
            }
        }

        // The payment flow came back with its own code, so the prepay screen closes.
        if (requestCode == PAYMENTCALLBACK && resultCode == PAYMENTCALLBACK) {
            SubBuyMainActivity.this.finish();
        }
    }

    /**
     * Content URIs are resolved through the _data column. Otherwise, or when that lookup finds
     * nothing, the path is taken from the URI as a File.
     */
    public void showAvator(Uri uri) {
        if (uri != null) {
            String filePath = "";
            if (uri.toString().startsWith("content://")) {
                // android接口获取真实路径
                filePath = getRealFilePath(this, uri);
            }
            if (TextUtils.isEmpty(filePath)) {// java获取真实路径
                try {
                    filePath = new File(new URI(uri.toString())).getAbsolutePath();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            mStrDriverIdImagePath = filePath;
            //重复添加重新设置
            if (null != pictureObj && pictureObj.isRepeat()) {
                int position = pictureObj.getPosition();
                paths.set(position, mStrDriverIdImagePath);
            } else {
                if (!paths.contains(mStrDriverIdImagePath))
                    paths.add(mStrDriverIdImagePath);
            }
            gridSelectedAdapter.notifyDataSetChanged();

            // Only the first photo triggers a new query, which sends the new photo count to the
            // server.
            if (pictureObj.isFirstAdd()) {
                getBerthStatus(0, berthCode, String.valueOf(subbuyTime), String.valueOf(paths.size()));
            }
        }
    }

    // 通过 ContentResolver 查询 _data 列获取真实路径
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        String data = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
        }
        return data;
    }

    /**
     * positive shows the photo grid and hides the placeholder, and opens the camera first when
     * isstartCamera is set; a new photo is added as an append because isRepeat is false. negative
     * shows the placeholder again.
     */
    private void isShowPicture(boolean positive, boolean isstartCamera) {
        if (positive) {
            if (isstartCamera) startCamera(false, 0);

            iv_add.setVisibility(View.GONE);
            gradientview.setVisibility(View.GONE);
            rv_photos.setVisibility(View.VISIBLE);
        } else {
            rv_photos.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
            gradientview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结算提交
     */
    private void submit(List<String> files) {
        String plateno = tv_plate.getText().toString().trim();
        if (TextUtils.isEmpty(plateno)) {
            ToastUtil.show(R.string.string_errorplate);
            return;
        } else if (!StringUtils.isNormalPlateNo(plateno)) {
            ToastUtil.show(R.string.string_errorplate);
            return;
        }

        if (TextUtils.isEmpty(berthCode)) {
            ToastUtil.show(R.string.string_errorberth);
            return;
        } else if (berthCode.length() != berth_lenth) {
            ToastUtil.show(R.string.string_errorberth_full);
            return;
        }

        if (subbuyTime <= 0) {
            ToastUtil.show(R.string.string_errorsubtime);
            return;
        }

        // A non-empty isNeedPhoto from the server replaces the stored requirement, and the new
        // value stays for later submits.
        if (null != subParamsBean && !TextUtils.isEmpty(subParamsBean.isNeedPhoto)) {
            mustPostPhotopic = subParamsBean.isNeedPhoto;
        }
        if (POSTPHOTO_SURE.equals(mustPostPhotopic) && files.size() == 0) {
            ToastUtil.show(R.string.string_takephotohint);
            return;
        }

        if (null == berthCodeStatusBean) return;
        if (!berthcodeStatIsUse()) {
            if (!TextUtils.isEmpty(berthStatusDesc)) {
                setUserHint(berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
            }
            return;
        }

        // If the code cannot be parsed it stays 0, which takes the non-810 branch below.
        int statusCode = 0;
        try {
            statusCode = Integer.parseInt(berthCodeStatusBean.berthStatusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int plateColor = 0;

        // Without an 810 reply, the colour comes from the plate picked in the list, or else from
        // the cached bound plate list by matching the plate text; it stays 0 when nothing matches.
        // After an 810 reply the server's colour is used.
        if (statusCode != 810) {
            if (plateNo != null) {
                plateColor = plateNo.plateColor;
            } else {
                String plateNolist = AppData.getBindPlateNoList();
                GetPlateNoRes plateNoRes = DataService.instance().gson.fromJson(plateNolist, GetPlateNoRes.class);
                for (PlateNo p : plateNoRes.getPlateNolist()) {
                    if (p.getPlateNo().equals(plateno)) {
                        plateColor = p.plateColor;
                        break;
                    }
                }
            }
        } else {
            if (null != berthCodeStatusBean && !TextUtils.isEmpty(berthCodeStatusBean.plateColor))
                try {
                    plateColor = Integer.parseInt(berthCodeStatusBean.plateColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Turns each stored path into a File for the upload; the photo count sent with them is the
        // list size.
        File[] files1 = new File[files.size()];
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            files1[i] = file;
        }
        showProgress("");
        what_submit = netClient.submitPrepayInfo(files1, "", berthCode, berthCodeStatusBean.parkRecordId, berthCodeStatusBean.arrivalTime, berthCodeStatusBean.parkId, berthCodeStatusBean.parkName, plateno, String.valueOf(plateColor), String.valueOf(subbuyTime), String.valueOf(files.size()), "", berthCodeStatusBean.onbuyTimeStatus, null);
    }

    /**
     * True only for codes 800 and 810; a code that cannot be parsed counts as not usable.
     */
    private boolean berthcodeStatIsUse() {
        try {
            int statusCode = Integer.parseInt(berthCodeStatusBean.berthStatusCode);
            return 800 != statusCode && 810 != statusCode ? false : true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleMsg(int tag, int flag, int code, Object obj) {
        super.handleMsg(tag, flag, code, obj);

        if (what_submit == tag) {
            dismissProgress();
            RespResult response = (RespResult) obj;
            // On success, the plate in the status reply is replaced by the displayed plate if it
            // is empty or malformed. Payment then starts with PAYMENTCALLBACK, so its result comes
            // back to onActivityResult.
            if (response.getRespCode() == 200) {
                if (TextUtils.isEmpty(berthCodeStatusBean.plateNo) || !StringUtils.isNormalPlateNo(berthCodeStatusBean.plateNo)) {
                    String plateno = tv_plate.getText().toString();
                    berthCodeStatusBean.plateNo = plateno;
                }
                PayMentProcessUtil.getInstance().getParkFeeBySubbuy(this, "3", berthCodeStatusBean, "", PAYMENTCALLBACK);
            } else if (response.getRespCode() == 400) {
                setUserHint(getString(R.string.statuscode_503_subrenewal), false, getString(R.string.str_dialog_comfirmandret), null);
            } else if (response.getRespCode() == 8888 || response.getRespCode() == 9999 || response.getRespCode() == 206) {
                ToastUtil.show(R.string.str_errorhint);
            } else if (response.getRespCode() == 810) {
                setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                // Stores the 810 message so that a later tap on the plate can show it again.
                berthStatusDesc_810 = response.getRespMsg();
            } else {
                switch (response.getRespCode()) {
                    case 801:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 802:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 803:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 804:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 805:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    // 800 here shows the fee from the last stored status reply.
                    case 800:
                        if (null != berthCodeStatusBean) {
                            setPaymoney(berthCodeStatusBean.totalFee, berthCodeStatusBean.discountFee);
                        }
                        break;
                    case 500:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 501:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 502:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    case 503:
                        setUserHint(getString(R.string.statuscode_503_submain), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                    default:
                        setUserHint(response.getRespMsg(), false, getString(R.string.str_dialog_comfirm), null);
                        break;
                }
            }
        }

        // A non-200 reply leaves the previous berthCodeStatusBean in place and returns after
        // showing a message.
        if (what_berthStatus == tag) {
            dismissProgress();
            final RespResult response = (RespResult) obj;
            if (response.getRespCode() != 200) {
                if (response.getRespCode() == 8888 || response.getRespCode() == 9999 || response.getRespCode() == 206) {
                    ToastUtil.show(R.string.str_errorhint);
                } else if (response.getRespCode() == 400) {
                    // In the 400 dialog, choice 2 closes the screen.
                    setUserHint(getString(R.string.statuscode_503_subrenewal), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                        @Override
                        public void confirm(int which) {
                            if (2 == which) {
                                finish();
                            }
                        }
                    });
                } else {
                    ToastUtil.show(response.getRespMsg());
                }
                return;
            }

            // Replaces the stored status, so submit always uses the latest reply.
            berthCodeStatusBean = (BerthCodeStatusBean) response.getResult();
            if (null != berthCodeStatusBean) {
                int statusCode = Integer.parseInt(berthCodeStatusBean.berthStatusCode);
                berthStatusDesc = berthCodeStatusBean.berthStatusDesc;
                // 810 locks the plate to the one the server bound to the berth, shows it, and
                // shows the fee and message from the reply.
                if (statusCode == 810) {//车牌情况
                    setPlateNoCanChoise(false);

                    if (null != berthCodeStatusBean) {
                        tv_plate.setText(berthCodeStatusBean.plateNo);
                        setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                        setPaymoney(berthCodeStatusBean.totalFee, berthCodeStatusBean.discountFee);
                        berthStatusDesc_810 = berthCodeStatusBean.berthStatusDesc;
                    }
                } else {
                    switch (statusCode) {
                        case 801:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 802:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 803:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 804:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 805:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        // Of all the codes, only 800 updates the fee. The 801–805 and 500–502
                        // codes show the server's description, and 503 shows a built-in text.
                        // Every listed code unlocks the plate; the default case leaves the lock
                        // unchanged.
                        case 800:
                            setPlateNoCanChoise(true);
                            if (null != berthCodeStatusBean) {
                                setPaymoney(berthCodeStatusBean.totalFee, berthCodeStatusBean.discountFee);
                            }
                            break;
                        case 500:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 501:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 502:
                            setPlateNoCanChoise(true);
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        case 503:
                            setPlateNoCanChoise(true);
                            setUserHint(getString(R.string.statuscode_503_submain), false, getString(R.string.str_dialog_comfirm), null);
                            break;
                        default:
                            setUserHint(berthCodeStatusBean.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Controls whether a tap on the plate opens the plate list; onClick reads the flag.
     */
    private void setPlateNoCanChoise(boolean flag) {
        this.choisePlateno = flag;
    }

    /**
     * An empty title shows nothing, so a status without a description produces no dialog.
     */
    private void setUserHint(String title, boolean canceled, String easyname, BerthCodeStatusDialog.DataListener listener) {
        if (!TextUtils.isEmpty(title)) {
            BerthCodeStatusDialog.alertDialog(this, title, canceled, easyname, listener);
        }
    }
}
