/*
 * Lets the user enter a licence plate and its colour type, then either bind it as a new plate or
 * edit an existing one, depending on the "type" extra (1 add, 2 edit). onCreate fills a colour
 * picker from a "label:code" string array and wires a custom plate keyboard to the text field. In
 * edit mode it also preloads the plate passed in as JSON. Tapping the bind button validates the
 * text and calls DataService with operation 1 or 2. On success the add path also updates the
 * locally cached plate list and default plate, then broadcasts and finishes.
 */
package com.velravan.goodparking.activity.plateno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravan.goodparking.util.weixinpay.GsonUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.PlateNOKeyboard;
import com.velravan.goodparking.view.SpinerPopAdapter;
import com.velravan.goodparking.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Arrays;

public class AddPlateNoAct extends BaseActivity implements View.OnClickListener {

    private final static String TAG = AddPlateNoAct.class.getCanonicalName();

    private EditText etPlate;
    private Button btnBind;
    private TextView txSpnnier;

    /**
     * True when this is the user's first plate; the new plate is then sent with isDefault 1.
     */
    private boolean isFrist = false;
    /**
     * Numeric colour code sent as plateColor; it follows the spinner selection and, in edit mode,
     * starts as the plate's stored colour.
     */
    private int plateType;
    private SpinerPopWindow spinnerPop;
    /**
     * Kept so the DataService callbacks can show toasts against this activity.
     */
    private Context context;
    /**
     * When true the title bar gets a right-hand skip text, which only closes the screen.
     */
    private boolean isLoginOrRegis = false;
    private PlateNOKeyboard mPlateNOKeyboard;//车牌键盘

    /**
     * Opens the screen in add mode, since no "type" extra is set and onCreate then defaults it to
     * 1.
     */
    public static Intent createIntent(Context context, boolean isFrist){
        Intent intent = new Intent(context, AddPlateNoAct.class);
        intent.putExtra("isFrist", isFrist);
        return intent;
    }

    /**
     * The plateNo argument is a PlateNo serialised as JSON. onCreate parses it back with GsonUtils.
     */
    public static Intent createIntent(Context context, String plateNo){
        Intent intent = new Intent(context, AddPlateNoAct.class);
        intent.putExtra("type", 2);
        intent.putExtra("plateNo", plateNo);
        return intent;
    }

    /**
     * Also add mode, and additionally flags arrival from login or registration so the skip action
     * is offered.
     */
    public static Intent createIntent(Context context, boolean isFrist, boolean isLoginOrRegis){
        Intent intent = new Intent(context, AddPlateNoAct.class);
        intent.putExtra("isFrist", isFrist);
        intent.putExtra("isLoginOrRegis", isLoginOrRegis);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_add_plateno);
        ZqViewUtils.autoFindViews(this);

        isFrist = getIntent().getBooleanExtra("isFrist", false);//是否是第一辆车
        isLoginOrRegis = getIntent().getBooleanExtra("isLoginOrRegis", false);//判断是从登录界面跳过来的
        if (isLoginOrRegis){
            displayBackTitleBar(getString(R.string.title_bindingPlate), getString(R.string.skip));
        }else {
            displayBackTitleBar(getString(R.string.title_bindingPlate));
        }

        btnBind.setOnClickListener(this);
        txSpnnier.setOnClickListener(this);

        // Each entry is "label:code": the text before the first ':' is displayed and the rest is
        // parsed as the colour code, so an entry like "X:3" shows "X" and gives plateType 3. The
        // first entry is the initial choice.
        String[] arr = getResources().getStringArray(R.array.plateTypeArr);
        txSpnnier.setText(arr[0].substring(0,arr[0].indexOf(':')));
        plateType = StringUtils.toInt(arr[0].substring(arr[0].indexOf(':')+1, arr[0].length()),0);

        SpinerPopAdapter adatper = new SpinerPopAdapter<String>(this){
            @Override
            public void initView(TextView v, String t) {
                v.setText(t.substring(0,t.indexOf(':')));
                v.setCompoundDrawablePadding(30);
                int type = StringUtils.toInt(t.substring(t.indexOf(':')+1, t.length()),0);
                // Codes 1 and 2 share the yellow tag; codes outside 0 to 4 get no icon.
                switch (type){
                    case 0:
                        v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_plate_tag, 0, 0, 0);
                        break;
                    case 1:
                        v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_plate_tag, 0, 0, 0);
                        break;
                    case 2:
                        v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_plate_tag, 0, 0, 0);
                        break;
                    case 3:
                        v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_black_plate_tag, 0, 0, 0);
                        break;
                    case 4:
                        v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_plate_tag, 0, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        };

        // Hands the raw "label:code" entries to the adapter, which splits each one in initView.
        adatper.refreshData(Arrays.asList(arr), 0);

        spinnerPop = new SpinerPopWindow(this);
        spinnerPop.setAdatper(adatper);
        spinnerPop.setItemListener(new SpinerPopAdapter.IOnItemSelectListener(){

            @Override
            public void onItemClick(SpinerPopAdapter v, int pos) {
                String t = (String)v.getItem(pos);
                txSpnnier.setText(t.substring(0,t.indexOf(':')));
                // Same split as the initial setup, so plateType stays in step with the label
                // shown.
                plateType = StringUtils.toInt(t.substring(t.indexOf(':')+1, t.length()),0);
                LogUtil.d(TAG, t + " plateType=" + plateType);
            }

        });

        mPlateNOKeyboard=new PlateNOKeyboard(this,(RelativeLayout)findViewById(R.id.rl_keyboard_extension));
        etPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press opens the plate keyboard; returning false still lets the
                // EditText handle the touch itself.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    mPlateNOKeyboard.showKeyboard(etPlate);
                }
                return false;
            }
        });

        // The extras are read after the spinner defaults are applied, so the edit-mode block below
        // can overwrite them.
        if(getIntent()!=null){
            // A missing extra means add mode.
            type = getIntent().getIntExtra("type", 1);
            plateNo = GsonUtils.json2Bean(getIntent().getStringExtra("plateNo"), PlateNo.class);
        }
        if(type == 2){
            displayBackTitleBar("修改车牌");
            etPlate.setText(plateNo.plateNo);
            // Replaces the spinner's default code, so an edit that leaves the colour untouched
            // resends the stored colour.
            plateType = plateNo.plateColor;
            switch (plateNo.plateColor){
                case 0:
                    txSpnnier.setText("蓝牌");
                    break;
                case 1:
                    txSpnnier.setText("黄牌");
                    break;
                case 3:
                    txSpnnier.setText("黑牌");
                    break;
                case 4:
                    txSpnnier.setText("绿牌");
                    break;
                default:
                    break;
            }
            btnBind.setText("立即修改");
        }
    }

    /**
     * Title bar variant with a right-hand text; both the back action and the right action finish
     * the activity without saving.
     */
    public void displayBackTitleBar(String title, String tv_right) {
        HeaderBuilder builder = new HeaderBuilder(this).setTv_header(title).setTv_right(tv_right);
        builder.setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
        .setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBind:
                // Add mode binds a new plate, edit mode updates the plate loaded in onCreate.
                if (type == 1) {
                    userBindPlateNo();
                } else if (type == 2) {
                    updatePlateNo();
                }
                break;

            case R.id.txSpnnier:
                spinnerPop.showSpinnerWindow(txSpnnier);
                break;

            default:
                break;

        }
    }

    /**
     * Binds a new plate. It rejects text that StringUtils.isPlateNO refuses, then sends the plate
     * with operation 1 and the chosen colour.
     */
    protected void userBindPlateNo() {
        String plateNo = etPlate.getText().toString();
        if (!StringUtils.isPlateNO(plateNo)) {
            ToastUtil.show(this, R.string.please_input_valid_plate);
            return;
        }
        PlateNo data = new PlateNo(plateNo);
        data.isDefault = (isFrist ? 1 :0);
        data.plateColor = plateType;//:0.蓝牌，1.黄牌，2.黄色绿牌, 3.黑牌, 4.新能源绿牌
        showProgress("");

        DataService.instance().userBindPlateNoList3(AppData.getLoginUserId(), AppData.getLoginKey(), 1, data, new DataService.IResult() {
            @Override
            public void onResult(int ret, String msg) {
                dismissProgress();
                if (200 == ret) {
                    // The plate as returned by the service is read from DataService's shared
                    // mPlateNo field, not taken from the local data object.
                    PlateNo result= DataService.instance().mPlateNo;
                    GetPlateNoRes getPlateNoRes = new GetPlateNoRes();
                    // The cached list is kept in AppData as JSON. When it is absent or has no
                    // list, a fresh list holding only the new plate is stored instead.
                    GetPlateNoRes mResult = DataService.instance().gson.fromJson(AppData.getBindPlateNoList(),GetPlateNoRes.class);
                    if (mResult!=null && mResult.plateNolist!=null){
                        mResult.plateNolist.add(result);
                        AppData.setBindPlateNoList(mResult);
                        getPlateNoRes = mResult;
                    }else{
                        ArrayList<PlateNo> list = new ArrayList<>();
                        list.add(result);
                        getPlateNoRes.setPlateNolist(list);
                        AppData.setBindPlateNoList(getPlateNoRes);
                    }

                    // The first plate flagged isDefault 1 becomes the stored default plate number;
                    // if none is flagged, the stored default is left as it was.
                    for (PlateNo res:
                            getPlateNoRes.plateNolist) {
                        if (res.getIsDefault() == 1){
                            AppData.setBindPlateNoDefault(res.getPlateNo());
                            break;
                        }
                    }

                    // Other screens listening for this action can reload their plate lists.
                    Intent broad = new Intent();
                    broad.setAction("gczb_action_plateno_edit");
                    sendBroadcast(broad);
                    finish();

                } else {
                    ToastUtil.show(context, msg);
                }
            }
        });
    }

    /**
     * Set from the "type" extra in onCreate and read by onClick to pick the bind or update path.
     */
    private int type = 1;//1:添加 2：修改
    /**
     * The plate being edited, parsed from the "plateNo" JSON extra; only used in edit mode.
     */
    private PlateNo plateNo = null;

    /**
     * Edits the loaded plate in place and sends it with operation 2. Unlike binding, it leaves the
     * cached list and default plate alone and sends no broadcast. A failure with an empty message
     * shows nothing.
     */
    public void updatePlateNo() {
        String plateNo = etPlate.getText().toString();
        if (!StringUtils.isPlateNO(plateNo)) {
            ToastUtil.show(this, R.string.please_input_valid_plate);
            return;
        }
        this.plateNo.plateNo = plateNo;
        this.plateNo.plateColor = plateType;
        showProgress("");
        DataService.instance().userBindPlateNoList3(AppData.getLoginUserId(), AppData.getLoginKey(), 2, this.plateNo, new DataService.IResult() {
            @Override
            public void onResult(int ret, String msg) {
                dismissProgress();
                if (200 == ret) {
                    ToastUtil.show(context, R.string.tip_modify_success);
                    finish();
                } else if(!TextUtils.isEmpty(msg))
                    ToastUtil.show(context, msg);
            }
        });
    }
}
