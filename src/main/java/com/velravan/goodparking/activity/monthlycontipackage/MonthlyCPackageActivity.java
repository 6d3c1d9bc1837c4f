/*
 * Shows one monthly parking package record and walks it through the apply, reapply and pay steps.
 * onCreate reads the incoming ParkMonthlyCPBean and plate text from the Intent and requests the
 * package detail by monthlyRecordId. handleMsg routes each network reply by comparing its what id
 * with the id saved when that request was sent. A successful detail reply is stored in
 * getMonthlyCpDetailBean, builds the start-date picker, and lays out the sections and buttons by
 * the numeric status; btn_status then decides what each button click does. Paying goes through
 * toPay's dialog, an order request, one of the inherited pay calls, and finally sendData, which
 * opens the payment result screen.
 */
package com.velravan.goodparking.activity.monthlycontipackage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.velravan.goodparking.BasePayActivity;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.PaymentDetailsActivity;
import com.velravan.goodparking.bean.GetMonthlyCpDetailBean;
import com.velravan.goodparking.bean.MonthlycpPayRes;
import com.velravan.goodparking.bean.ParkMonthlyCPBean;
import com.velravan.goodparking.functionmoudle.PaymentBean;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.CustomerScrollView;
import com.velravan.goodparking.view.MonthlyCpToPayDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends BasePayActivity, which supplies payType, payAli, payWeixin, payYWT, the progress helpers
 * and the handleMsg and sendData hooks used below; this class registers itself as the click
 * listener for the two buttons and the two picker fields.
 */
public class MonthlyCPackageActivity extends BasePayActivity implements View.OnClickListener{

    /**
     * Reply of the last create-order request; sendData reads its orderNo, so it must be set before
     * a payment result is shown.
     */
    private MonthlycpPayRes monthlycpPayRes;
    private LinearLayout activity_monthly_cpackage;
    private ImageView errorImage;
    private Spanned spannedError;
    private NetClient netClient;
    /**
     * Request ids returned by NetClient; handleMsg matches each reply's what against these, and
     * each stays 0 until its request has been sent once.
     */
    private int what_getmonthlydetail;
    private int what_submitmonthly;
    private int what_crateorder;
    private LinearLayout ll_emptyView;
    private LinearLayout ll_btn;
    private CustomerScrollView scrollview;
    private LinearLayout ll_content,ll_stepview,ll_check,ll_checkstatus,ll_cp_fee,ll_recommend,ll_recommendstarttime,ll_recommendtime,ll_recommendendtime,ll_recommendfee,ll_rejection;
    private Context context;
    private TextView tv_errorhint;
    private TextView tv_cp_plateno,tv_cp_parkaddress,tv_cp_startdate,tv_cp_validdate;
    private TextView tv_recommendstarttime,tv_recommendtime,tv_recommendendtime,tv_recommendfee;
    private Button btn_left,btn_right;
    private TextView tv_cp_starttime,tv_cptime,tv_cp_fee,tv_checkstatus,tv_rejection,tv_nearcpinfo;
    private LinearLayout ll_selecte_time;
    /**
     * Shared layout params (full width, wrap height) reused for every step row that addView
     * appends to ll_stepview.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private ParkMonthlyCPBean parkMonthlyCPBean;//进来的数据
    private GetMonthlyCpDetailBean getMonthlyCpDetailBean;//查询到的包月详情
    //布局状态，1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
    private int btn_status,btn_type;
    private int btn_status_checknotpass;//审核不通过时，哪个按钮
    //审核不通过时，车牌颜色。
    private int checkPlateNoColor;
    //待审核的车牌
    private String checkPlateNo;
    private PlateNo plateNo;
    //次日生效时是否有可支付的系统建议
    private boolean canPay;

    //选择开始包月的时间
    private TimePickerView pvTime;
    //选择时长的容器
    private OptionsPickerView pvOptions;
    /**
     * Filled with "1" to "6" by setMonthDuration, which runs once from onCreate; calling it again
     * would append the six values a second time.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Stays null until the user confirms the duration picker; the apply branches of onClick reject
     * an empty value.
     */
    private String monthpick;//选择的月份

    /**
     * Format used by getTimeString for every date shown on the page, and matching the pattern the
     * picker writes and onClick parses.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    /**
     * 获取跳转包月管理页的Intent
     */
    public static Intent createIntent(Context context, ParkMonthlyCPBean parkMonthlyCPBean,String checkPlateNo) {
        // The extra keys here must match the ones initData reads back.
        Intent intent = new Intent(context, MonthlyCPackageActivity.class);
        intent.putExtra("parkMonthlyCPBean", parkMonthlyCPBean);
        intent.putExtra("checkPlateNo", checkPlateNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views; the start-date picker is not
        // built here but only after the detail reply, because its range depends on
        // monthlyStartTime.
        setContentView(R.layout.activity_monthly_cpackage);
        context = this;
        netClient = new NetClient(this);
        initView();
        initData();
        setMonthDuration();
    }

    private void initView() {
        // The listener calls below rely on this having filled btn_left, btn_right, tv_cp_starttime
        // and tv_cptime.
        ZqViewUtils.autoFindViews(this);
        //标题
        displayBackTitleBar(getString(R.string.string_title_monthlycp));
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_cp_starttime.setOnClickListener(this);
        tv_cptime.setOnClickListener(this);
    }

    private void initData() {
        // If the caller passed no bean this stays null and getUserMonthlyCp sends no request, so
        // the page keeps its initial layout.
        parkMonthlyCPBean = (ParkMonthlyCPBean) getIntent().getSerializableExtra("parkMonthlyCPBean");
        checkPlateNo = getIntent().getStringExtra("checkPlateNo");

        getUserMonthlyCp();
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        //可选的最早时间为包月开始时间
        Calendar startDate = Calendar.getInstance();


        // If monthlyStartTime is missing or not a number, starttime stays 0 and startDate becomes
        // the instant 0 milliseconds.
        long starttime=0;
        if (getMonthlyCpDetailBean!=null&&!TextUtils.isEmpty(getMonthlyCpDetailBean.monthlyStartTime)){
            try {
                starttime = Long.parseLong(getMonthlyCpDetailBean.monthlyStartTime);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        startDate.setTime(new Date(starttime));
        //开始时间所在年份的12月31日。
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 11 with day 31 is the last day of startDate's
        // year; for example, a start in March allows picking from that March day to the end of the
        // same year.
        endDate.set(Calendar.YEAR,startDate.get(Calendar.YEAR));
        endDate.set(Calendar.MONTH,11);
        endDate.set(Calendar.DAY_OF_MONTH,31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view handed to pvTime.show in onClick, which is tv_cp_starttime itself,
                // so the field keeps pointing at the same TextView.
                tv_cp_starttime = (TextView) v;
                // The text written here is parsed back with the same yyyy/MM/dd pattern when the
                // apply button is pressed.
                tv_cp_starttime.setText(DateTimeUtils.formatDate(date, "yyyy/MM/dd"));
            }
        })
            .setType(TimePickerView.Type.YEAR_MONTH_DAY)//显示年月日
            .setLabel("年", "月", "日", "", "", "")//设置年月日标签
            .setDividerColor(Color.DKGRAY)
            .setContentSize(18)
            .setLineSpacingMultiplier(1.5f)
            .setRangDate(startDate, endDate)
            .build();
    }
    /**
     * 设置包月数量
     */
    private void setMonthDuration(){
        options1Items.add("1");
        options1Items.add("2");
        options1Items.add("3");
        options1Items.add("4");
        options1Items.add("5");
        options1Items.add("6");
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected index into options1Items, so monthpick is one of "1" to
                // "6" and becomes the duration sent with an application.
                monthpick = options1Items.get(options1);//月份
                String text = getString(R.string.string_monthlycp_monthcount_duration,monthpick);//包月时长
                //显示选中的包月时长
                tv_cptime.setText(text);

            }
        })
            .setTitleText("包月时长(月)")
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(Color.DKGRAY)//设置分割线的颜色
            .setSelectOptions(0)//默认选中第一项
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.parseColor("#f5f5f5"))
            .setTitleColor(Color.parseColor("#6A6A6A"))
            .setCancelColor(Color.parseColor("#057dff"))
            .setSubmitColor(Color.parseColor("#057dff"))
            .isCenterLabel(true)
            .setLabels("", "", "")
            .build();
        // A single list gives a one-column picker; the second and third option indexes in the
        // callback are not used.
        pvOptions.setPicker(options1Items);//一级选择器
    }

    /**
     * 获取用户包月详情
     */
    public void getUserMonthlyCp(){

        // Without a record id there is nothing to query, and no progress dialog is shown.
        if (parkMonthlyCPBean==null){
            return;
        }
        showProgress("");
        // The returned id is what handleMsg later compares against to recognise the detail reply.
        what_getmonthlydetail = netClient.getMonthlyCpDetail(parkMonthlyCPBean.monthlyRecordId);
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        // The base class sees every message first; the three blocks below each act only when what
        // equals the id of their own request.
        super.handleMsg(what, arg1, arg2, obj);
        //获取用户包月详情
        if(what == what_getmonthlydetail){
            dismissProgress();
            RespResult result = (RespResult) obj;
            // 200 is success; 8888, 9999 and 206 all show the same generic error string, and any
            // other code shows the server's own message.
            if (result.getRespCode() == 200) {
                getMonthlyCpDetailBean = (GetMonthlyCpDetailBean) result.getResult();
                // A success with no detail object switches to the empty layout instead of the
                // content.
                if (getMonthlyCpDetailBean != null) {
                    //初始化时间选择器
                    initTimePicker();
                    //成功时的页面
                    layoutchangeMethod(true);
                    //设置数据
                    setDataToLayout(getMonthlyCpDetailBean);
                } else {
                    layoutchangeMethod(false);
                }
            } else if (result.getRespCode() == 8888
                            || result.getRespCode() == 9999
                            || result.getRespCode() == 206) {
                ToastUtil.show(R.string.str_errorhint);
            } else {
                ToastUtil.show(result.getRespMsg());
            }
        }
        //提交包月申请
        if (what == what_submitmonthly){
            dismissProgress();
            RespResult result = (RespResult) obj;
            // A successful application only shows the server message and closes the page; the
            // detail is not reloaded.
            if (result.getRespCode() == 200){
                ToastUtil.show(result.getRespMsg());
                finish();
            } else if (result.getRespCode() == 8888
                    || result.getRespCode() == 9999
                    || result.getRespCode() == 206) {
                ToastUtil.show(R.string.str_errorhint);
            } else {
                ToastUtil.show(result.getRespMsg());
            }
        }
        //提交包月支付
        if (what == what_crateorder){
            dismissProgress();
            RespResult result = (RespResult) obj;
            if (result.getRespCode() == 200){
                monthlycpPayRes = (MonthlycpPayRes) result.getResult();
                if(monthlycpPayRes != null) {
                    // An empty payMent starts no payment; postData is passed through
                    // AES.getFromBASE64 before it is handed to a pay call.
                    if (!TextUtils.isEmpty(monthlycpPayRes.payMent)){
                        //BASE64解码
                        if (!TextUtils.isEmpty(monthlycpPayRes.postData)){
                            monthlycpPayRes.postData = AES.getFromBASE64(monthlycpPayRes.postData);
                        }

                        // payMent "1" calls payAli, "2" payWeixin, and "5" payYWT with the order
                        // number as well; any other value starts no payment.
                        if (monthlycpPayRes.payMent.equals("1")){
                            //支付宝
                            payAli(this, monthlycpPayRes.postData);
                        }else if (monthlycpPayRes.payMent.equals("2")){
                            //微信
                            payWeixin(context, monthlycpPayRes.postData);
                        }else if (monthlycpPayRes.payMent.equals("5")){
                            //网银
                            payYWT(context, monthlycpPayRes.postData,monthlycpPayRes.orderNo);
                        }
                    }
                }
            } else if (result.getRespCode() == 8888
                    || result.getRespCode() == 9999
                    || result.getRespCode() == 206) {
                ToastUtil.show(R.string.str_errorhint);
            } else {
                ToastUtil.show(result.getRespMsg());
            }
        }
    }

    /**
     * 布局切换
     * @param isnomal true-有数据能显示，false-空数据
     */
    public void layoutchangeMethod(boolean isnomal){

        // true shows the scroll content and clears the hint; false shows the empty view, hides the
        // bottom buttons and fills the hint.
        if(isnomal){
            //查看到数据
            ll_emptyView.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);

            tv_errorhint.setText("");
        }else{
            ll_emptyView.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);

            // Html.fromHtml lets the string resource carry markup into tv_errorhint.
            spannedError = Html.fromHtml(getString(R.string.string_nomonthlylistdata));
            tv_errorhint.setText(spannedError);
        }
    }

    /**
     * 根据服务器返回的数据，设置页面显示的数据
     * @param getMonthlyCpDetailBean  服务器返回的数据
     */
    public void setDataToLayout(GetMonthlyCpDetailBean getMonthlyCpDetailBean){

        if(getMonthlyCpDetailBean != null){
            //车牌
            tv_cp_plateno.setText(checkPlateNo);
            //快捷停车名称
            String decodeparkname = AES.getFromBASE64(getMonthlyCpDetailBean.parkName);
            tv_cp_parkaddress.setText(decodeparkname);

            //最近一次包月开始时间
            tv_cp_startdate.setText(getTimeString(getMonthlyCpDetailBean.lastStartTime));
            //最近一次包月失效时间
            tv_cp_validdate.setText(getTimeString(getMonthlyCpDetailBean.expirationTime));

            int status;
            //审核状态，1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
            if (!StringUtils.isNumber(getMonthlyCpDetailBean.status)){
                return;
            }
            status = Integer.parseInt(getMonthlyCpDetailBean.status);
            // Statuses 1 to 3 show the step view and hide date selection, 4 and 5 do the reverse,
            // and 6 hides both; a value outside 1 to 6 matches no case but still reaches
            // setButtomBtnLayout.
            switch(status){
                case 1://1-审核中（步骤条显示，选择时间隐藏）；
                    ll_selecte_time.setVisibility(View.GONE);
                    ll_stepview.setVisibility(View.VISIBLE);

                    //更具返回值显示步骤条
                    setStepView(getMonthlyCpDetailBean);
                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
                case 2://2-待支付；（步骤条显示，选择时间隐藏）
                    ll_selecte_time.setVisibility(View.GONE);
                    ll_stepview.setVisibility(View.VISIBLE);

                    //更具返回值显示步骤条
                    setStepView(getMonthlyCpDetailBean);
                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
                case 3://3-次日生效（步骤条显示，选择时间隐藏）；
                    ll_selecte_time.setVisibility(View.GONE);
                    ll_stepview.setVisibility(View.VISIBLE);

                    //更具返回值显示步骤条
                    setStepView(getMonthlyCpDetailBean);
                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
                case 4://4-申请，（步骤条隐藏，选择时间显示）；
                    ll_selecte_time.setVisibility(View.VISIBLE);
                    ll_stepview.setVisibility(View.GONE);

                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
                case 5://5-审核失败（步骤条隐藏，选择时间显示）；
                    ll_selecte_time.setVisibility(View.VISIBLE);
                    ll_stepview.setVisibility(View.GONE);

                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
                case 6://6-已失效（文字提示显示，步骤条隐藏，选择时间隐藏）；
                    ll_selecte_time.setVisibility(View.GONE);
                    ll_stepview.setVisibility(View.GONE);
                    //标题
                    tv_nearcpinfo.setText(R.string.string_monthlycp_cpinfo);
                    //设置审核状态布局数据
                    setCheckData(getMonthlyCpDetailBean);
                    //设置系统建议布局数据
                    setSuggestionLayoutData(getMonthlyCpDetailBean);
                    break;
            }
            //设置按钮布局
            setButtomBtnLayout(getMonthlyCpDetailBean,status);

        }

    }

    /**
     * 设置审核状态布局数据
     * @param getMonthlyCpDetailBean 服务器返回的数据
     */
    public void setCheckData(GetMonthlyCpDetailBean getMonthlyCpDetailBean){

        if(getMonthlyCpDetailBean != null){
            //审核状态
            //审核状态，1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
            int status;
            // The status is parsed again here because this method can be called on its own with
            // any bean.
            if (!StringUtils.isNumber(getMonthlyCpDetailBean.status)){
                return;
            }
            status = Integer.parseInt(getMonthlyCpDetailBean.status);
            if (status == 4){
                ll_check.setVisibility(View.GONE);
                tv_checkstatus.setText(getString(R.string.string_monthlycp_checkstatus_4));
            }else if (status == 1){
                ll_check.setVisibility(View.VISIBLE);
                tv_checkstatus.setText(getString(R.string.string_monthlycp_checkstatus_1));
            }else if (status == 2){
                ll_check.setVisibility(View.VISIBLE);
                tv_checkstatus.setText(getString(R.string.string_monthlycp_checkstatus_2));
                //包月费用
                if (TextUtils.isEmpty(getMonthlyCpDetailBean.monthlyFee)){
                    ll_cp_fee.setVisibility(View.GONE);
                }else{
                    ll_cp_fee.setVisibility(View.VISIBLE);
                    String feeFinal = StringUtils.priceChange(getMonthlyCpDetailBean.monthlyFee);
                    tv_cp_fee.setText(feeFinal+getString(R.string.unit_yuan2));
                }
            }else if (status == 3){
                ll_check.setVisibility(View.VISIBLE);
                tv_checkstatus.setText(getString(R.string.string_monthlycp_checkstatus_3));
            }else if (status == 5){
                ll_check.setVisibility(View.GONE);
                // The failed status reuses the status 4 text resource while the check section is
                // hidden.
                tv_checkstatus.setText(getString(R.string.string_monthlycp_checkstatus_4));
            }else if (status == 6){
                ll_check.setVisibility(View.GONE);
            }
            //审核不通过原因
            String decoderejection = AES.getFromBASE64(getMonthlyCpDetailBean.suggestion);
            if (TextUtils.isEmpty(decoderejection)){
                ll_rejection.setVisibility(View.GONE);
            }else{
                ll_rejection.setVisibility(View.VISIBLE);
                tv_rejection.setText(decoderejection);
            }
        }

    }

    /**
     * 设置步骤条
     * @param getMonthlyCpDetailBean 服务器返回的数据
     */
    public void setStepView(GetMonthlyCpDetailBean getMonthlyCpDetailBean){

        // Without a startTime the step view is hidden even though the status case just made it
        // visible.
        if (TextUtils.isEmpty(getMonthlyCpDetailBean.startTime)){
            ll_stepview.setVisibility(View.GONE);
        }else{
            ll_stepview.setVisibility(View.VISIBLE);

            //添加步骤条
            addView(R.drawable.bg_monthlycp_check_top,R.string.string_monthlycp_starttime,getTimeString(getMonthlyCpDetailBean.startTime));
            addView(R.drawable.bg_monthlycp_check_center,R.string.string_monthlycp_cptimes,getMonthlyCpDetailBean.monthlyDuration+getString(R.string.string_monthlycp_monthcount));
            addView(R.drawable.bg_monthlycp_check_buttom,R.string.string_monthlycp_endtimes,getTimeString(getMonthlyCpDetailBean.endTime));
        }

    }

    /**
     * The title resource id doubles as the row's view id.
     */
    private void addView(int imgResId, int titleResId, String content) {
        View view = createItem(imgResId,getString(titleResId), content);
        view.setId(titleResId);
        ll_stepview.addView(view, params);
    }
    private View createItem(int imgResId, String txt, String content) {
        // Inflated without a parent; addView supplies the layout params when the row is attached.
        View view = View.inflate(this, R.layout.item_monthley_checkstep_childview, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvTag = (TextView) view.findViewById(R.id.itemTag);
        TextView tvContent = (TextView) view.findViewById(R.id.itemContent);
        ivImage.setImageResource(imgResId);
        tvTag.setText(txt);
        tvContent.setText(content);
        return view;
    }

    /**
     * 设置系统建议数据
     * @param getMonthlyCpDetailBean  服务器返回的数据
     */
    private void setSuggestionLayoutData(GetMonthlyCpDetailBean getMonthlyCpDetailBean){

        int status;
        // Same status parse as setCheckData; a non-numeric status leaves canPay and the suggestion
        // section untouched.
        if (!StringUtils.isNumber(getMonthlyCpDetailBean.status)){
            return;
        }
        status = Integer.parseInt(getMonthlyCpDetailBean.status);
        if (status == 3){
            //只有次日生效的状态，才可能有系统建议
            //显示系统建议布局
            ll_recommend.setVisibility(View.VISIBLE);
            //系统建议的开始时间，时长，结束时间，费用
            if (TextUtils.isEmpty(getMonthlyCpDetailBean.adviceStartTime) || TextUtils.isEmpty(getMonthlyCpDetailBean.adviceMonthlyDuration) || TextUtils.isEmpty(getMonthlyCpDetailBean.adviceEndTime) ||TextUtils.isEmpty(getMonthlyCpDetailBean.monthlyFee)){
                ll_recommend.setVisibility(View.GONE);
                canPay = false;
            }else{
                canPay = true;

                ll_recommendstarttime.setVisibility(View.VISIBLE);
                tv_recommendstarttime.setText(getTimeString(getMonthlyCpDetailBean.adviceStartTime));
                ll_recommendtime.setVisibility(View.VISIBLE);
                tv_recommendtime.setText(getMonthlyCpDetailBean.adviceMonthlyDuration+getString(R.string.string_monthlycp_monthcount));
                ll_recommendendtime.setVisibility(View.VISIBLE);
                tv_recommendendtime.setText(getTimeString(getMonthlyCpDetailBean.adviceEndTime));
                ll_recommendfee.setVisibility(View.VISIBLE);
                // Fee is formatted by StringUtils.priceChange and followed by the currency unit
                // string.
                String feeFinal = StringUtils.priceChange(getMonthlyCpDetailBean.monthlyFee);
                tv_recommendfee.setText(feeFinal+getString(R.string.unit_yuan2));
            }
        }else{
            ll_recommend.setVisibility(View.GONE);
            canPay = false;
        }

    }

    /**
     * 设置按钮布局
     * @param getMonthlyCpDetailBean  服务器返回的数据
     */
    private void setButtomBtnLayout(GetMonthlyCpDetailBean getMonthlyCpDetailBean,int status){

        // The button row is always shown here, undoing the hiding done by the empty layout.
        ll_btn.setVisibility(View.VISIBLE);
        if (status == 4){//4-申请
            btn_left.setVisibility(View.GONE);
            btn_right.setText(R.string.string_monthlycp_btn_apply);
        }else if(status == 1 || status == 6){//1-审核中,   或者6-已失效
            btn_left.setVisibility(View.GONE);
            btn_right.setText(R.string.string_monthlycp_btn_return);
        }else if(status == 2){//2-待支付
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(R.string.string_monthlycp_btn_reapply);
            btn_right.setText(R.string.string_monthlycp_topay);
        }else if(status == 3){//3-次日生效
            // With a usable suggestion the right button pays it; without one only the reapply
            // button remains.
            if (canPay){
                btn_left.setVisibility(View.VISIBLE);
                btn_left.setText(R.string.string_monthlycp_btn_reapply);
                btn_right.setText(R.string.string_monthlycp_advicetopay);
            }else{
                btn_left.setVisibility(View.VISIBLE);
                btn_left.setText(R.string.string_monthlycp_btn_reapply);
                btn_right.setVisibility(View.GONE);
            }
        }else if(status == 5){//5-审核失败
            btn_left.setVisibility(View.GONE);
            btn_right.setText(R.string.string_monthlycp_btn_apply);
        }
        //布局状态，1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
        btn_status = status;
    }

    /**
     * 毫秒数字符串转换成 yyyy/MM/dd 形式
     * @param timeStr 时间毫秒数
     */
    private String getTimeString(String timeStr){

        // Long.valueOf throws on null or non-numeric text and the catch returns an empty string; a
        // millisecond value is formatted as yyyy/MM/dd in the default time zone.
        Date date;
        try {
            date = new Date(Long.valueOf(timeStr));
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 左侧按钮点击，切换到重新申请布局
     */
    private void setLayoutToReplay(){
        // Hides every read-only section and shows date selection; setting btn_status to 4 makes
        // the next right-button click submit an application.
        ll_stepview.setVisibility(View.GONE);
        ll_check.setVisibility(View.GONE);
        ll_recommend.setVisibility(View.GONE);
        ll_selecte_time.setVisibility(View.VISIBLE);
        btn_left.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);
        //重新申请
        btn_right.setText(R.string.string_monthlycp_btn_apply);
        btn_right.setOnClickListener(this);
        //布局状态，1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
        btn_status = 4;
    }


    @Override
    public void onClick(View v) {
        // Button clicks branch on btn_status; the two picker fields open their pickers.
        switch (v.getId()){

            case R.id.btn_left:
                //审核不通过时，点击的是重新申请
                if (btn_status == 2||btn_status == 5){
                    setLayoutToReplay();
                }else if (btn_status == 3){
                    setLayoutToReplay();
                }
                break;
            case R.id.btn_right:
                //次日生效时，点击去启用
                if (btn_status == 3){
                    if (getMonthlyCpDetailBean==null){
                        return;
                    }
                    //系统建议的开始时间与时长
                    String rec_starttime = getMonthlyCpDetailBean.adviceStartTime;
                    String duration = getMonthlyCpDetailBean.adviceMonthlyDuration;
                    //包月支付
                    toPay(rec_starttime,duration);

                }else if (btn_status == 4){
                    //申请，点击提交审核
                    //1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
                    //提交审核,提交开始时间
                    String startdate = tv_cp_starttime.getText().toString();
                    //提交包月数量
                    String duration = monthpick;
                    // A result of 0 is taken as no usable date, for example when the field still
                    // holds its initial text.
                    long starttime = DateTimeUtils.getLongDateToString(startdate,"yyyy/MM/dd");
                    if (starttime==0){
                        ToastUtil.show(R.string.string_monthlycp_starttime_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(duration)){
                        ToastUtil.show(R.string.string_monthlycp_duration_hint);
                        return;
                    }
                    // The parsed start time is sent as a decimal string together with the picked
                    // month count.
                    submitapplyCp(String.valueOf(starttime),duration);

                }else if (btn_status == 5){
                    //审核失败，点击重新申请
                    //1-审核中；2-待支付；3-次日生效；4-申请；5-审核失败；6-已失效。
                    //提交审核,提交开始时间
                    String startdate = tv_cp_starttime.getText().toString();
                    //提交包月数量
                    String duration = monthpick;
                    long starttime = DateTimeUtils.getLongDateToString(startdate,"yyyy/MM/dd");
                    if (starttime==0){
                        ToastUtil.show(R.string.string_monthlycp_starttime_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(duration)){
                        ToastUtil.show(R.string.string_monthlycp_duration_hint);
                        return;
                    }
                    //提交包月申请审核
                    submitapplyCp(String.valueOf(starttime),duration);

                }else if (btn_status == 1||btn_status == 6){
                    //审核中或已失效时，点击返回
                    finish();

                }else if (btn_status == 2){
                    //待付款时，点击了支付
                    if (getMonthlyCpDetailBean==null){
                        return;
                    }
                    //包月支付
                    toPay(getMonthlyCpDetailBean.startTime,getMonthlyCpDetailBean.monthlyDuration);
                }
                break;

            case R.id.tv_cp_starttime:
                //选择包月时间
                if (pvTime!=null){
                    pvTime.show(tv_cp_starttime);
                }
                break;

            case R.id.tv_cptime:
                //选择包月时长
                if (pvOptions!=null){
                    pvOptions.show(tv_cptime);
                }
                break;

        }
    }

    /**
     * 提交申请审核
     */
    public void submitapplyCp(String startdate,String duration){

        // monthlyId and areaCode both come from the detail; if either is empty nothing is sent and
        // no message is shown.
        if (getMonthlyCpDetailBean ==null){
            return;
        }
        //包月id
        String monthlyId = getMonthlyCpDetailBean.monthlyId;
        String areacode = getMonthlyCpDetailBean.areaCode;
        if (TextUtils.isEmpty(monthlyId) || TextUtils.isEmpty(areacode)){
            return;
        }
        showProgress("");
        // The returned id lets handleMsg recognise the submit reply.
        what_submitmonthly = netClient.submitMonthlyCp(monthlyId,areacode,String.valueOf(startdate),duration);
    }

    /**
     * 包月支付
     */
    public void toPay(final String startdate,final String duration){

        // Any missing input returns silently, so the pay button does nothing without the detail,
        // the record bean, a start date, a duration or a payment list.
        if (getMonthlyCpDetailBean==null||parkMonthlyCPBean==null||TextUtils.isEmpty(startdate)||TextUtils.isEmpty(duration)){
            return;
        }
        if (getMonthlyCpDetailBean.paymentList==null){
            return;
        }

        //设置支付默认支付方式
        for (int i = 0; i <getMonthlyCpDetailBean.paymentList.size() ; i++) {
            PaymentBean paymentBean = getMonthlyCpDetailBean.paymentList.get(i);
            //"isDefault" //是否是默认支付 0 不是默认 1 是默认
            if ("1".equals(paymentBean.isDefault)){
                //paymentId //支付id 1 支付宝 2 微信 4 钱包余额 5 网银支付
                String paymentid = paymentBean.paymentId;
                payType = Integer.parseInt(paymentid);
                break;
            }
        }
        // The dialog lists the payment methods; confirm records the chosen type and requests the
        // order, whose reply handleMsg turns into a pay call.
        MonthlyCpToPayDialog dialog = new MonthlyCpToPayDialog();
        dialog.alertPayDialog(this, getMonthlyCpDetailBean.paymentList, new MonthlyCpToPayDialog.PaymentChangeListener() {
            @Override
            public void confirm(int type) {
                //记录选择的支付方式
                payType = type;
                //生成支付订单
                showProgress("");
                // The order is keyed by the record id from the incoming bean, not by the detail's
                // monthlyId used for applications.
                what_crateorder = netClient.toCreateMonthlyOrder(parkMonthlyCPBean.monthlyRecordId,String.valueOf(type),startdate,duration);
            }
        });

    }

    @Override
    public void sendData() {

        String payMoney = "";
        //包月费
        if (getMonthlyCpDetailBean!=null && !TextUtils.isEmpty(getMonthlyCpDetailBean.monthlyFee)){
            payMoney = StringUtils.priceChange(getMonthlyCpDetailBean.monthlyFee);
        }

        //支付方式
        String payTypestr = "";
        // payType 4, 1, 2 and 5 map to their labelled strings; any other value leaves the label
        // empty.
        if (payType == 4) {
            payTypestr = getString(R.string.wallet_balance_payment)+"：";
        } else if (payType == 1) {
            payTypestr = getString(R.string.alipay_payment)+"：";
        } else if (payType == 2) {
            payTypestr = getString(R.string.weChat_payment)+"：";
        } else if (payType == 5) {
            payTypestr = getString(R.string.network_payment)+"：";
        }
        //车牌
        String plateno = checkPlateNo;
        //订单号
        String orderno = "";
        if (monthlycpPayRes!=null && !TextUtils.isEmpty(monthlycpPayRes.orderNo)){
            orderno = monthlycpPayRes.orderNo;
        }
        //进入支付结果页面
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("plate", plateno);
        intent.putExtra("payType", payTypestr);
        intent.putExtra("discount", "");
        // No discount is passed, so the amount needed equals the package fee.
        intent.putExtra("needmoney", payMoney);
        intent.putExtra("orderno", orderno);
        startActivity(intent);
        // The result code is set before finish so the calling screen receives 9000.
        setResult(9000);
        finish();
    }
}
