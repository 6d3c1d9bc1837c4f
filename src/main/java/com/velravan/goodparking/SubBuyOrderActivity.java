/*
 * Shows one berth pre-buy order and lets the user return from it or renew it. On every resume the
 * screen asks NetClient for the berth status, and handleMsg matches the reply to that request by
 * its id. A successful reply is stored in berthCodeStatusBean: status codes 600 and 700 fill the
 * detail views through adpteData, and any other code goes to setData for a dialog before the
 * screen switches to its empty placeholder. The fee line works as a collapsible toggle;
 * setTextViewBound and showLayout flip it, and they share the isShowLayou, firstopen and hintStr
 * fields with adpteData. The bottom button either finishes the screen or opens the renewal screen,
 * and it fetches the renewal parameters first if none were passed in.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.H5UserComplainActivity;
import com.velravan.goodparking.activity.OrderComplainDetailActivity;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.bean.DisCountBean;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.pictureselector.ImagePreviewActivity;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.utils.GetDisCountUtil;
import com.velravan.goodparking.view.BerthCodeStatusDialog;
import com.velravan.goodparking.view.CustomerScrollView;
import com.velravan.goodparking.weigt.GridSelectedAdapter;
import com.velravan.goodparking.weigt.OnImgClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubBuyOrderActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private NetClient netClient;
    /**
     * Request id returned by netClient for the status call; handleMsg compares incoming messages
     * against it to recognise the reply.
     */
    private int what_berthcodeStat;
    /**
     * Request id of the renewal-parameter call, matched in handleMsg in the same way as
     * what_berthcodeStat.
     */
    private int getRepayParamWhat;
    private LinearLayout rl_high;
    private CustomerScrollView scrollview;
    private LinearLayout ll_price;
    private LinearLayout ll_subpaidhint;
    private LinearLayout ll_subdiscounthint;
    private LinearLayout ll_parktickethint;
    private TextView tv_parkticket;
    /**
     * Passed to ImagePreviewActivity; onActivityResult reacts only to PAYMENTCALLBACK, so results
     * under this code change nothing here.
     */
    private static final int REQUEST_CODE_PREVIEW = 0x001;

    /**
     * 车牌号
     */
    private TextView tv_myplateno;
    /**
     * 代办位置
     */
    private TextView tv_subloction;

    /**
     * 到场时间
     */
    private TextView tv_subarrtime;
    /**
     * 代办时间
     */
    private TextView tv_buytime;

    /**
     * 支付金额
     */
    private TextView tv_subpaid;
    /**
     * 优惠金额
     */
    private TextView tv_subdiscount;
    //停车券文本
    private TextView tv_parktickethint;
    /**
     * 优惠文本提示
     */
    private TextView tv_subdiscounthint;
    /**
     * 支付结果文本提示
     */
    private TextView tv_subpaidhint;
    /**
     * 按钮 续租金额
     */
    private TextView tv_renewalneedpay;

    private TextView tv_renewalneedpayhint;
    private Button btn_renewals;
    /**
     * 泊位编号
     */
    private TextView tv_renewalberthcode;
    /**
     * 提示状态
     */
    private TextView tv_renewalhint;
    /**
     * 入位时间
     */
    private TextView tv_renewaltime;
    /**
     * 订单锁车价格 或者 优惠前
     */
    private TextView tv_subprice;
    /**
     * 优惠前文本提醒
     */
    private TextView tv_subpricehint;

    /**
     * Placeholder panel that layoutChange(false) shows in place of the scroll view.
     */
    private LinearLayout description;
    private ImageView iv_description;

    /**
     * Serves both as the request code for the renewal screen and as a result code;
     * onActivityResult finishes this screen when the renewal screen returns it, and status 503
     * sets it as this screen's own result.
     */
    public static final int PAYMENTCALLBACK = 9000;


    private RecyclerView rv_photos;
    /**
     * The same column count sizes both the adapter and the GridLayoutManager span, so the photo
     * grid stays three wide.
     */
    private int pictureColumn = 3;
    private GridSelectedAdapter gridSelectedAdapter;
    /**
     * Shared by reference with the adapter and the preview screen; adpteData clears and refills it
     * and then notifies the adapter.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Latest status reply, null until the first successful response; its plate number is sent with
     * the next status request.
     */
    private BerthCodeStatusBean berthCodeStatusBean;
    private static final String SUBPARAMSBEAN = "subParamsBean";
    private static final String berthcodeStr = "berthcode";
    private static final String citycodeStr="citycode";
    private static Class classSR = SubBuyOrderActivity.class;
    /**
     * Comes from the intent or from the renewal-parameter reply; once set it is reused, so later
     * renewal clicks skip the network call.
     */
    private SubParamsBean subParamsBean;
    private String berthCode;
    /**
     * Compared with the parsed onbuyTimeStatus of the reply; 0 selects the paid-amount layout and
     * 1 the overtime layout.
     */
    private static final int havetime_type = 0;//预约时长剩余
    private static final int overtime_type = 1;//预约时长用完
    /**
     * Last fee text set on tv_subpaid, kept so that showLayout can rebuild the toggle with the
     * same text.
     */
    private Spanned hintStr = Html.fromHtml("");
    /**
     * True while the fee breakdown is expanded; it gates whether adpteData makes discount and
     * price rows visible, and onResume resets it to false.
     */
    private boolean isShowLayou = false;//决定是否出入显示更多布局
    /**
     * Stays 0 until the fee toggle is first clicked; while it is 0, adpteData hides every
     * breakdown row on each refresh.
     */
    private int firstopen =0;//解决点击更多信息问题

    /**
     * Carries no city code or prebuy type, so init falls back to a null cityCode and prebuyType
     * "1".
     */
    public static Intent createIntent(Context context, String berthCode, SubParamsBean subParamsBean) {
        Intent intent = new Intent(context, classSR);
        intent.putExtra(berthcodeStr, berthCode);
        if (null != subParamsBean) {
            intent.putExtra(SUBPARAMSBEAN, subParamsBean);
        }
        return intent;
    }

    private static final String prebuyTypeStr = "prebuyType";//请求类型
    private String cityCode;
    private String prebuyType ="1";

    /**
     * Carries the city code and prebuy type instead of SubParamsBean, so a renewal click started
     * from this intent first fetches the parameters.
     */
    public static Intent createIntent(Context context, String berthCode,String cityCode,String prebuyType) {
        Intent intent = new Intent(context, classSR);
        intent.putExtra(berthcodeStr, berthCode);
        intent.putExtra(citycodeStr,cityCode);//城市code
        intent.putExtra(prebuyTypeStr,prebuyType);//订单类型
        return intent;
    }

    /**
     * init must run before initView because it reads the intent extras and sets up the title bar;
     * the view fields are assigned nowhere else in this class, so they rely on
     * ZqViewUtils.autoFindViews in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subbuy_orderinfo);
        init();
        initView();
    }

    private void init() {
        context = this;
        displayBackTitleBar(getString(R.string.str_suborderinfo));
        // The right title button opens a new complaint form when the order has no complainId, or
        // the existing complaint detail when it has one; before the first status arrives the bean
        // is null and the click does nothing.
        titleBar
                .setTv_right(getString(R.string.plate_shensu_btn))
                .setRightOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //订单投诉
                        if (berthCodeStatusBean != null) {
                            if (TextUtils.isEmpty(berthCodeStatusBean.complainId)) {
                                Intent intent=new Intent(SubBuyOrderActivity.this,H5UserComplainActivity.class);
                                intent.putExtra("parkRecordId", SubBuyOrderActivity.this.berthCodeStatusBean.parkRecordId);
                                intent.putExtra("cityCode", SubBuyOrderActivity.this.berthCodeStatusBean.orderCityCode);
                                intent.putExtra("plateNo", SubBuyOrderActivity.this.berthCodeStatusBean.plateNo);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SubBuyOrderActivity.this, OrderComplainDetailActivity.class);
                                intent.putExtra("complainId", berthCodeStatusBean.complainId);
                                intent.putExtra("complainsource", "parkRecordList");
                                startActivity(intent);
                            }
                        }
                    }
                });
        netClient = new NetClient(this);
        berthCode = getIntent().getStringExtra(berthcodeStr);
        // May be null when the other createIntent overload was used; onClick then fetches the
        // parameters over the network.
        subParamsBean=getIntent().getParcelableExtra(SUBPARAMSBEAN);
        cityCode=getIntent().getStringExtra(citycodeStr);
        prebuyType=getIntent().getStringExtra(prebuyTypeStr);
        // A missing or empty prebuy type is treated as "1" for every status request.
        if(TextUtils.isEmpty(prebuyType)){
            prebuyType="1";
        }

    }

    /**
     * Sets up the photo grid; each tap opens the preview with the whole path list, whatever
     * position was tapped.
     */
    private void initView() {
        ZqViewUtils.autoFindViews(this);
        //设置顶层滚动一顶部
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_UP);
            }
        });
        btn_renewals.setOnClickListener(this);
        gridSelectedAdapter = new GridSelectedAdapter(this, paths, pictureColumn, 1);
        gridSelectedAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public void onClick(GridSelectedAdapter.ViewHolder holder, int position) {
                ImagePreviewActivity.show(SubBuyOrderActivity.this, REQUEST_CODE_PREVIEW, paths);
            }
        });
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, pictureColumn);
        rv_photos.setLayoutManager(gridlayoutManager);
        rv_photos.setAdapter(gridSelectedAdapter);
        rv_photos.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Status is fetched again on every resume, including after returning from the renewal,
     * complaint or preview screens; the breakdown flag is reset first so the refresh starts
     * collapsed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShowLayou = false;
        getBerthCodeStat(berthCode);
    }

    /**
     * Sends the plate from the previous reply, or an empty string on the first request, with the
     * berth code, city code and prebuy type; a progress indicator shows until handleMsg dismisses
     * it.
     */
    private void getBerthCodeStat(String berthStr) {
        String plateNumber = "";
        if (null != berthCodeStatusBean) {
            plateNumber = berthCodeStatusBean.plateNo;
        }
        showProgress("");
        what_berthcodeStat = netClient.getPrepayBerthStatus(cityCode,berthStr, 0 + "", 0 + "", plateNumber,prebuyType);
    }

    /**
     * Builds a two-part text with the first part in the dark primary colour and the second in red,
     * both sized 15 dip through AbsoluteSizeSpan with dip set to true.
     */
    private Spanned formateText(String str, String str1) {
        SpannableUtil ss = new SpannableUtil(str, new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.primary_dark)),
                new AbsoluteSizeSpan(15, true)});
        ss.append(str1, new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.text_font_red)),
                new AbsoluteSizeSpan(15, true)});
      return  ss ;
    }

    /**
     * Called by handleMsg after the scroll view is shown. A null bean gives the empty state; codes
     * 600 and 700 fill the detail views; any other code shows a dialog through setData and then
     * switches to the empty state. berthStatusCode and onbuyTimeStatus must be numeric strings,
     * because Integer.parseInt throws on anything else.
     */
    private void adpteData(BerthCodeStatusBean berthCodeStatusBean) {

        if (null == berthCodeStatusBean) {
            layoutChange(false);
            return;
        }
        //预约中-正常
        if (berthCodeStatusBean.berthStatusCode.equals("600") || berthCodeStatusBean.berthStatusCode.equals("700")) {
            //时长状态提示
            if (havetime_type == Integer.parseInt(berthCodeStatusBean.onbuyTimeStatus)) {
                tv_renewalhint.setText(R.string.str_renewal_havatime);
            } else if (overtime_type == Integer.parseInt(berthCodeStatusBean.onbuyTimeStatus)) {
                tv_renewalhint.setText(R.string.str_renewal_overtime);
                btn_renewals.setText(R.string.str_subrenewal);
            }
            //按钮状态
            if (600 == Integer.parseInt(berthCodeStatusBean.berthStatusCode)) {//返回
                // Code 600 labels the button as return and code 700 as renewal; onClick makes the
                // same split on the stored bean.
                btn_renewals.setText(R.string.str_subreturn);
            } else if (700 == Integer.parseInt(berthCodeStatusBean.berthStatusCode)) {//续租
                btn_renewals.setText(R.string.str_subrenewal);
            }
            // The berth number shown comes from the intent, not from the reply.
            tv_renewalberthcode.setText(berthCode);
            tv_renewaltime.setText(berthCodeStatusBean.onbuyTime);
            //车牌号
            tv_myplateno.setText(berthCodeStatusBean.plateNo);
            //代办位置
            tv_subloction.setText(berthCodeStatusBean.parkName);
            //到场时间
            tv_subarrtime.setText(berthCodeStatusBean.arrivalTime);
            //代办时间
            tv_buytime.setText(berthCodeStatusBean.prebuyTime);
            //照片
            if (!TextUtils.isEmpty(berthCodeStatusBean.photoData)) {
                rv_photos.setVisibility(View.VISIBLE);
                // The helper's result is split on '|' with limit -1, which keeps empty trailing
                // entries; for example "a|b|" gives three paths, the last one empty.
                String photoData = AES.getFromBASE64(berthCodeStatusBean.photoData);
                if (!TextUtils.isEmpty(photoData)) {
                    //多张照片以|分隔
                    String[] photoDatas = photoData.split("\\|", -1);
                    // The list is cleared before it is refilled so that repeated resumes do not
                    // duplicate photos.
                    paths.clear();
                    for (String s : photoDatas) {
                        paths.add(s);
                    }
                    gridSelectedAdapter.notifyDataSetChanged();
                } else {
                    // An empty result from the helper hides the grid even though photoData itself
                    // was not empty.
                    rv_photos.setVisibility(View.GONE);
                }
            } else {
                rv_photos.setVisibility(View.GONE);
            }
            //优惠信息展示
            //优惠券算法
            if(firstopen==0){
                // Applies only before the first toggle click, so the breakdown starts collapsed;
                // after a click, the isShowLayou checks below decide what is visible.
                ll_subpaidhint.setVisibility(View.GONE);//支付文字描述
                ll_subdiscounthint.setVisibility(View.GONE);//优惠文字描述
                ll_parktickethint.setVisibility(View.GONE);//停车券文字描述
                ll_price.setVisibility(View.GONE);//显示价格 优惠前和订单金额
            }
            // Entries of type 1 fill the parking-ticket row and entries of type 2 the discount
            // row, and both add to discountfee; other types are ignored. Example: type 1 with "3"
            // and type 2 with "2.5" give discountfee 5.5. If two entries share a type, their row
            // shows the last amount while the total counts both.
            List<DisCountBean> disCountBeans=GetDisCountUtil.getDisCount(berthCodeStatusBean.discountFeeDesc);
            float discountfee=0.00F;
            float discountfee_subdiscount=0.00F,discountfee_parkticket=0.00F;
            if( null !=disCountBeans){
                try {
                    for (DisCountBean disCountBean : disCountBeans) {
                        if(null!=disCountBean&&disCountBean.type==1){
                            discountfee_parkticket=(float) StringUtils.toDouble(disCountBean.money);
                            discountfee+=discountfee_parkticket;
                            tv_parkticket.setText("-"+ StringUtils.priceChange(disCountBean.money)+getString(R.string.str_yuan));
                            // A discount row becomes visible only while the breakdown is expanded,
                            // and only for an amount above zero.
                            if(isShowLayou){
                                if(discountfee_parkticket<=0){
                                    ll_parktickethint.setVisibility(View.GONE);
                                }else
                                    ll_parktickethint.setVisibility(View.VISIBLE);
                            }
                        }else if(null!=disCountBean&&disCountBean.type ==2){
                            discountfee_subdiscount =(float) StringUtils.toDouble(disCountBean.money);
                            discountfee+=discountfee_subdiscount;
                            tv_subdiscount.setText("-"+StringUtils.priceChange(disCountBean.money)+getString(R.string.str_yuan));
                            if(isShowLayou){
                                if(discountfee_subdiscount<=0){
                                    ll_subdiscounthint.setVisibility(View.GONE);
                                }else
                                    ll_subdiscounthint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception while reading the discounts returns before the fee texts and
                    // the amount due are set, so those views keep what the previous refresh put
                    // there.
                    e.printStackTrace();
                    return;
                }
            }
            //金额
            if (havetime_type==Integer.parseInt(berthCodeStatusBean.onbuyTimeStatus)) {
                //预约时长剩余 显示支付金额
                tv_subpaidhint.setText(getString(R.string.string_paid));
                // With time remaining, the fee line combines the order price and the summed
                // discount; the float total is passed as its string form, so 5.5 becomes "5.5"
                // before priceChange formats it.
                hintStr= Html.fromHtml(getString(R.string.string_paycount_subbuyorder_havetime,
                        StringUtils.priceChange(berthCodeStatusBean.price), StringUtils.priceChange(""+discountfee)));
                tv_subpaid.setText(hintStr);
                // The amount due on the button comes from paidFee in this layout and from totalFee
                // in the overtime layout.
                String price = berthCodeStatusBean.paidFee;
                tv_renewalneedpay.setText(StringUtils.priceChange(price) + getString(R.string.str_yuan));
                // Passing true installs the down arrow and a click handler that expands the
                // breakdown.
                setTextViewBound(tv_subpaid, hintStr, true);
                ll_price.setVisibility(View.GONE);//显示价格 优惠前和订单金额
            } else {
                //预约时长用完 显示订单金额
                if(isShowLayou){
                    // The price row reappears only if the user had already expanded the breakdown.
                    ll_price.setVisibility(View.VISIBLE);//显示价格 优惠前和订单金额
                }

                tv_subpaidhint.setText(getString(R.string.string_price));
                // Once the booked time is used up, the fee line shows the overtime fee and the
                // price row shows the order price with a leading minus.
                hintStr= Html.fromHtml(getString(R.string.string_paycount_subbuyorder_overtime,
                        StringUtils.priceChange(berthCodeStatusBean.overtimeFee)));
                tv_subpaid.setText(hintStr);
                String price = berthCodeStatusBean.totalFee;
                tv_renewalneedpay.setText(StringUtils.priceChange(price) + getString(R.string.str_yuan));
                //显示优惠前
                tv_subpricehint.setText(getString(R.string.string_paid));
                tv_subprice.setText("-" + StringUtils.priceChange(berthCodeStatusBean.price) + getString(R.string.str_yuan));
                setTextViewBound(tv_subpaid, hintStr, true);
            }
        } else {
            //确定
            setData(berthCodeStatusBean);
            // Any status other than 600 or 700 ends in the empty state, after setData has shown
            // its dialog.
            layoutChange(false);
        }
    }
    //设置展开/收起箭头及点击事件
    public void setTextViewBound(final TextView view, Spanned text, final boolean isTop) {
        // 获取图片并进行尺寸处理
        Drawable i = VersionUtil.getDrawable(this, isTop ? R.drawable.ic_subuy_oc_down : R.drawable.ic_subuy_oc);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so the
        // intrinsic size is set first. A true isTop gives the down icon and a click that expands;
        // false gives the other icon and a click that collapses. Each click calls showLayout,
        // which calls back here with the flag inverted, so the handler alternates between expand
        // and collapse.
        i.setBounds(0, 0, i.getIntrinsicWidth(), i.getIntrinsicHeight());//设置图片尺寸
        view.setCompoundDrawables(null, null, i, null);//注意这里，上左下右，注意这里的顺序
        view.setCompoundDrawablePadding(12);//设置Compound Drawable与文字间距
        view.setText(text);
        view.setEnabled(true);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//显示隐藏
                Drawable i = VersionUtil.getDrawable(context, R.drawable.ic_subuy_oc);
                i.setBounds(0, 0, i.getIntrinsicWidth(), i.getIntrinsicHeight());//设置图片尺寸
                view.setCompoundDrawables(null, null, i, null);//注意这里，上左下右，注意这里的顺序
                // Marks that the user has opened the breakdown, so adpteData stops force-hiding
                // the rows on refresh.
                firstopen =1;
                showLayout(view, isTop);//显示布局
            }
        });
    }
    /**
     * Expanding shows both discount rows whatever their amounts, unlike adpteData, which hides
     * zero amounts; the price row appears only in the overtime layout. It is reachable only after
     * adpteData has set a toggle, so berthCodeStatusBean is non-null here.
     */
    public void showLayout(TextView view, boolean b) {
        if (b) {
            ll_subpaidhint.setVisibility(View.VISIBLE);
            ll_subdiscounthint.setVisibility(View.VISIBLE);
            ll_parktickethint.setVisibility(View.VISIBLE);
            if ((havetime_type == Integer.parseInt(berthCodeStatusBean.onbuyTimeStatus))) {
                ll_price.setVisibility(View.GONE);
            } else {
                ll_price.setVisibility(View.VISIBLE);
            }

        } else {
            ll_subpaidhint.setVisibility(View.GONE);
            ll_subdiscounthint.setVisibility(View.GONE);
            ll_parktickethint.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);

        }
        // The flag is stored before the toggle is rebuilt so that later refreshes respect the new
        // state.
        isShowLayou = b;
        setTextViewBound(view, hintStr, !b);
    }

    /**
     * Maps each status code to a dialog. The listed codes and the default case show the server's
     * description and finish on confirmation value 2; 503 also sets PAYMENTCALLBACK as the result
     * before finishing, 504 uses fixed text, and 800 shows nothing.
     */
    public void setData(BerthCodeStatusBean data) {
        int code = Integer.parseInt(data.berthStatusCode);
        switch (code) {
            case 501:
            case 502:
            case 500:
            case 801:
            case 802:
            case 803:
            case 804:
            case 805:
            case 810:
                setUserHint(data.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), mClickList);
                break;
            case 503:
                setUserHint(getString(R.string.statuscode_503_subrenewal), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                    @Override
                    public void confirm(int iscomfrim) {

                        if (2 == iscomfrim) {
                            setResult(PAYMENTCALLBACK);
                            finish();
                        }
                    }
                });
                break;
            case 504:
                setUserHint(getString(R.string.statuscode_504_suborder), false, getString(R.string.str_dialog_comfirm), new BerthCodeStatusDialog.DataListener() {
                    @Override
                    public void confirm(int iscomfrim) {

                        if (2 == iscomfrim) {
                            finish();
                        }
                    }
                });
                break;
            case 800:
                break;
            default://其他情况
                setUserHint(data.berthStatusDesc, false, getString(R.string.str_dialog_comfirm), mClickList);
                break;
        }
    }

    /**
     * 错误提示
     *
     * @param dialogContent
     * @param iscance
     * @param btncontent
     * @param mClickList
     */
    private void setUserHint(String dialogContent, boolean iscance, String btncontent, BerthCodeStatusDialog.DataListener mClickList) {
        // An empty message shows no dialog, so its listener never runs and the screen stays open
        // in whatever layout the caller chose.
        if (!TextUtils.isEmpty(dialogContent))
            BerthCodeStatusDialog.alertDialog(this, dialogContent, iscance, btncontent, mClickList);

    }

    /**
     * Without a reply yet, the code defaults to 600, so the button just finishes. For 700, the
     * renewal screen opens directly if parameters are already held; otherwise they are fetched and
     * handleMsg opens it. Other codes do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_renewals) {//续租
            int stats = 600;
            if (null != berthCodeStatusBean) {
                stats = Integer.parseInt(berthCodeStatusBean.berthStatusCode);
            }
            if (600 == stats) {//返回
                finish();
            } else if (700 == stats) {
                if (null == subParamsBean) {
                    showProgress("");
                    getRepayParamWhat = netClient.getRepayParam();
                } else {
                    startActivityForResult(SubBuyRenewalsActivity.createIntent(context, berthCode, subParamsBean, berthCodeStatusBean,cityCode), PAYMENTCALLBACK);//续租
                }
            }

        }
    }



    /**
     * Only a PAYMENTCALLBACK result from a PAYMENTCALLBACK request closes this screen; any other
     * outcome leaves it open, and onResume then fetches the status again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAYMENTCALLBACK://支付回调
                if (resultCode == PAYMENTCALLBACK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Tells replies apart by the request ids saved when the calls were made; each branch dismisses
     * the progress indicator that its request showed.
     */
    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        //预约状态
        if (what_berthcodeStat == what) {
            dismissProgress();
            RespResult respResult = (RespResult) obj;
            // A 200 reply replaces the stored bean even when the result is null, and a null result
            // shows the empty state.
            if (respResult.getRespCode() == 200) {

                berthCodeStatusBean = (BerthCodeStatusBean) respResult.getResult();

                if (null != berthCodeStatusBean) {
                    layoutChange(true);
                    adpteData(berthCodeStatusBean);
                } else {
                    layoutChange(false);
                }

            } else  if (respResult.getRespCode() == 400) {
                // A 400 reply reuses the fixed 503 message and finishes on confirmation.
                layoutChange(false);
                setUserHint(getString(R.string.statuscode_503_subrenewal), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                    @Override
                    public void confirm(int iscomfrim) {

                        if (2 == iscomfrim) {
                            finish();
                        }
                    }
                });
            }else if (respResult.getRespCode() == 8888 || respResult.getRespCode() == 9999 || respResult.getRespCode()==206) {
                layoutChange(false);
                ToastUtil.show(R.string.str_errorhint);
            } else if (respResult.getRespCode() == 710) {
                layoutChange(false);
                if (!TextUtils.isEmpty(cityCode) ) {
                    setUserHint(getString(R.string.statuscode_504_suborder), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                        @Override
                        public void confirm(int iscomfrim) {
                            if (2 == iscomfrim) {
                                finish();
                            }
                        }
                    });
                }else
                setUserHint(respResult.getRespMsg(), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                    @Override
                    public void confirm(int iscomfrim) {
                        if (2 == iscomfrim) {
                            finish();
                        }
                    }
                });
            } else if (respResult.getRespCode() == 712) {
                layoutChange(false);
                setUserHint(respResult.getRespMsg(), false, getString(R.string.str_dialog_comfirmandret), new BerthCodeStatusDialog.DataListener() {
                    @Override
                    public void confirm(int iscomfrim) {
                        if (2 == iscomfrim) {
                            finish();
                        }
                    }
                });
            }else {
                // Any other response code shows the empty state with no message.
                layoutChange(false);
            }
        }

        //代办续租参数
        if (getRepayParamWhat == what) {
            // A 200 reply with parameters saves them as JSON through AppData and opens the renewal
            // screen with the same request code as onClick; any other reply only dismisses the
            // progress indicator.
            dismissProgress();
            RespResult respResult = (RespResult) obj;
            if (respResult.getRespCode() == 200) {
                subParamsBean = (SubParamsBean) respResult.getResult();
                if (null != subParamsBean) {
                    AppData.setUserSubBuyStatus(DataService.instance().gson.toJson(subParamsBean));
                    startActivityForResult(SubBuyRenewalsActivity.createIntent(context, berthCode, subParamsBean, berthCodeStatusBean,cityCode), PAYMENTCALLBACK);
                }
            }
        }
    }

    /**
     * The empty state also clears the complaint button's text, while its click listener stays
     * attached.
     */
    private void layoutChange(boolean b) {
        if (b) {
            scrollview.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
        } else {
            scrollview.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
            iv_description.setBackgroundResource(R.drawable.park_record_nodata);
            titleBar.setTv_right("");
        }
    }

    /**
     * 回调函数
     */

    private BerthCodeStatusDialog.DataListener mClickList = new BerthCodeStatusDialog.DataListener() {

        // Shared listener for the plain dialogs; only confirmation value 2 finishes the screen,
        // and other values leave it open.
        @Override
        public void confirm(int iscomfrim) {

            if (2 == iscomfrim) {
                finish();
            }
        }
    };

}
