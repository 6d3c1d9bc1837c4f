/*
 * Runs the wallet top-up screen: it loads the recharge configuration from DataService, shows the
 * selectable amounts in a grid and the payment methods as inflated rows, then creates a charge
 * order and hands its payload to Alipay, WeChat or an H5 page. loadData fills defaultRecAmount,
 * recAmountArrs and paymentList; the grid adapter and the row listener change selectIndex, index
 * and payment, which recharge reads. Alipay results come back through mHandler, WeChat results
 * through the broadcast receiver registered in onCreate, and H5 results through onActivityResult.
 * recharge only creates an order after a load has set both a payment method and an amount;
 * otherwise it reloads.
 */
package com.velravan.goodparking.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.factory.WeiXinPayDataFactory;
import com.velravan.goodparking.protocol.response.Payment;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.util.alipay.PayResult;
import com.velravan.goodparking.util.weixinpay.WeixinPay;
import com.velravan.goodparking.view.MyGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值  Act
 */
@SuppressLint("HandlerLeak")
public class WalletRechargeActivity extends BaseActivity implements View.OnClickListener
{
    private Context mSelf;

    //充值按钮
    private Button btn_recharge;

    //充值金额
    private TextView tv_money;
    /**
     * Tapping this row toggles the amount grid, but only when recAmountArrs has entries.
     */
    private LinearLayout ll_recharge_money;
    private LinearLayout ll_gv_money;
    private MyGridView gv_money;

    private LinearLayout ll_item;

    /**
     * Adapter for gv_money; it reads recAmountArrs and selectIndex directly from the activity.
     */
    private BaseAdapter          mAdapter;

    /**
     * Replaced by the list from the recharge config on each successful load, and may then be null.
     */
    private List<Payment> paymentList = new ArrayList<>();
    /**支付数据**/
    private String defaultRecAmount;//默认充值金额
    /**
     * Filled by splitting the config's recAmountArr on commas; it stays null until a load with a
     * non-empty list.
     */
    private String[] recAmountArrs;//可选充值金额数组

    /**
     * Position of the payment row the user tapped. -1 means no tap yet, so initPaymentLayout falls
     * back to each row's isDefault flag.
     */
    private int index = -1;

    /**
     * Payment id of the highlighted row, sent to createCharge. While it is null, the recharge
     * button reloads the config instead of paying.
     */
    private String payment = null;

    /**
     * Message "what" used by the Alipay worker thread to post its result to mHandler.
     */
    private static final int SDK_PAY_ZFB = 1;
    /**
     * Request code for the H5 payment page; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_YWT = 200;

    private BroadcastReceiver broadcastReceiver;

    // 选定的标签
    private int                  selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);

        //初始化View
        initView();
        // The receiver is registered for the whole life of the screen and removed in onDestroy, so
        // WeChat results that arrive while another app is in front still reach it.
        initBroadCastReceiver();
    }

    public void initView()
    {
        mSelf = WalletRechargeActivity.this;
        displayBackTitleBar(getString(R.string.title_Recharge));

        // Fields such as gv_money, btn_recharge and ll_item are never assigned explicitly, so this
        // call must bind them before they are used below.
        ZqViewUtils.autoFindViews(this);

        mAdapter = new MyAdapter(mSelf);
        gv_money.setAdapter(mAdapter);

        btn_recharge.setOnClickListener(this);
        ll_recharge_money.setOnClickListener(this);

        // With no network the config is not requested; pressing recharge later retries, because
        // payment and defaultRecAmount are still unset.
        if (NetWorkUtil.isNetworkAvailable(mSelf) == 0)
        {
            ToastUtil.show(R.string.please_check_net);
        }
        else
        {
            loadData();
        }
    }

    //获取数据
    private void loadData(){
        DataService.instance().getRechargeConfig(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // This runs on every result, including the first load from initView, where no
                // progress dialog was shown.
                dismissProgress();
                if(code == 200){
                    if(DataService.instance().mRechargeConfigRes != null){
                        // The default amount is reformatted for display and for the order, but the
                        // raw config value is what the loop below compares against.
                        defaultRecAmount = StringUtils.priceChange(DataService.instance().mRechargeConfigRes.defaultRecAmount);
                        String ca = DataService.instance().mRechargeConfigRes.recAmountArr;
                        paymentList = DataService.instance().mRechargeConfigRes.paymentList;

                        if(!TextUtils.isEmpty(defaultRecAmount) ){
                            tv_money.setText(defaultRecAmount +"元");
                        }
                        if(!TextUtils.isEmpty(ca) ){
                            //根据","分割   存储到数组中
                            recAmountArrs = ca.split(",");
                            // If several entries equal the default, the last one wins. If none
                            // does, selectIndex keeps its previous value, which is 0 at first.
                            for (int i = 0; i < recAmountArrs.length ; i++){
                                if(recAmountArrs[i].equals(DataService.instance().mRechargeConfigRes.defaultRecAmount)){
                                    selectIndex = i;
                                }
                            }
                            ll_gv_money.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ll_gv_money.setVisibility(View.GONE);
                        }
                        //初始化支付方式
                        initPaymentLayout();
                    }
                }else{
                    ToastUtil.show(mSelf,msg);
                }
            }
        });
    }

    //初始化支付方式布局
    public void initPaymentLayout(){
        // Nothing is drawn when the config has no payment methods, so payment stays null and
        // recharge keeps reloading.
        if( paymentList==null || paymentList.size() < 1 ){
            return;
        }else{
            // Each call rebuilds every row from scratch, so a tap only has to update index and
            // call this method again.
            if( ll_item.getChildCount()>0 ){
                ll_item.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            int size = paymentList.size();
            for( int i=0 ; i<size ; i++ ){

                View iView = inflater.inflate(R.layout.item_wallet_recharge, null);
                ImageView img_icon = (ImageView) iView.findViewById(R.id.img);
                TextView title = (TextView) iView.findViewById(R.id.title);
                TextView text = (TextView) iView.findViewById(R.id.text);
                ImageView select = (ImageView) iView.findViewById(R.id.select);

                String paymentId = paymentList.get(i).paymentId;
                String paymentName = paymentList.get(i).paymentName;
                // Ids "1", "2" and "5" get a title, an icon and an optional note from
                // SystemParamsConfig. A row with any other id is still added, but with its layout
                // defaults.
                if (paymentId.equals("1")) {
                    //zfb
                    if(TextUtils.isEmpty(paymentName)){
                        title.setText(R.string.alipay_payment);//支付宝
                    }else{
                        title.setText(paymentName);
                    }

                    img_icon.setImageResource(R.drawable.ic_zfb);
                    String msgZfb = SystemParamsConfig.getSystemParams(SystemParamsConfig.APP_PAYMENT_1);
                    isShow(text,msgZfb);
                } else if (paymentId.equals("2")) {
                    if(TextUtils.isEmpty(paymentName)){
                        title.setText(R.string.weChat_payment);//微信支付
                    }else{
                        title.setText(paymentName);
                    }
                    img_icon.setImageResource(R.drawable.ic_wx);
                    String msgWx = SystemParamsConfig.getSystemParams(SystemParamsConfig.APP_PAYMENT_2);
                    isShow(text,msgWx);
                } else if (paymentId.equals("5")) {
                    //网联
                    if(TextUtils.isEmpty(paymentName)){
                        title.setText(R.string.network_payment);
                    }else{
                        title.setText(paymentName);
                    }
                    img_icon.setImageResource(R.drawable.ic_ywt);
                    String msgWl = SystemParamsConfig.getSystemParams(SystemParamsConfig.APP_PAYMENT_5);
                    isShow(text,msgWl);
                }

                // If several rows qualify, payment ends up as the id of the last one. If none
                // does, payment keeps whatever value it had before.
                if(index != -1){
                    if( index == i ){//被选中的
                        payment = paymentId;
                        select.setImageResource(R.drawable.wallet_selected);
                    }else{
                        select.setImageResource(R.drawable.wallet_unselected);
                    }
                }else{
                    //判断 paymentList中默认值是否为 被选中的 ，配置为“1”的为选中支付方式
                    if(paymentList.get(i).isDefault.equals("1")){
                        payment = paymentId;
                        select.setImageResource(R.drawable.wallet_selected);
                    }else{
                        select.setImageResource(R.drawable.wallet_unselected);
                    }
                }
                // The tag carries the row position that mLayoutListener reads back.
                iView.setTag(i);
                iView.setOnClickListener(mLayoutListener);
                ll_item.addView(iView);
            }
        }
    }

    //控制textView的显示影藏
    public void isShow(TextView tv,String msg){
        // An empty or null note hides the line, so rows without configured text don't leave a
        // blank gap.
        if(TextUtils.isEmpty(msg)){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(msg);
        }
    }

    private View.OnClickListener mLayoutListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // This local shadows the field; the qualified assignments below write the field.
            int index = (int) view.getTag();
            // Only rows 0 to 2 change the selection. Taps on later rows fall through the switch
            // and are ignored.
            switch (index){
                case 0:
                    WalletRechargeActivity.this.index = 0;
                    initPaymentLayout();
                    break;
                case 1:
                    WalletRechargeActivity.this.index = 1;
                    initPaymentLayout();
                    break;
                case 2:
                    WalletRechargeActivity.this.index = 2;
                    initPaymentLayout();
                    break;
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_recharge://充值
                recharge();
                break;
            case R.id.ll_recharge_money://gridView展开，收起
                // Without loaded amounts there is nothing to show, so the grid stays in its
                // current state.
                if(recAmountArrs != null && recAmountArrs.length > 0){
                    ll_gv_money.setVisibility(ll_gv_money.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }

                break;
        }
    }

    //充值
    private void recharge(){
        if (NetWorkUtil.isNetworkAvailable(mSelf) == 0) {
            ToastUtil.show(R.string.please_check_net);
            return;
        }
        //判断充值方式，如果此时的充值方式为null则表示请求数据失败，点击充值按钮，重新加载数据
        if(payment == null || TextUtils.isEmpty(defaultRecAmount) ){
            showProgress("");
            loadData();
        }else{
            showProgress("");
            String serialno = AppData.getLoginUserId();
            String loginKey = AppData.getLoginKey();
            String cityCode = DataService.instance().getCurrentCityCode(false);
            String orderAmount = "";
            if(!TextUtils.isEmpty(defaultRecAmount)){
                // All dots are removed, so "50.00" would be sent as "5000".
                orderAmount = defaultRecAmount.replace(".","");
            }
            String couponId = "";
            DataService.instance().createCharge(serialno, loginKey, cityCode,payment,orderAmount,couponId, new DataService.IResult() {
                @Override
                public void onResult(int result, String resultCode) {
                    dismissProgress();

                    if(result == 200){
                        if(DataService.instance().mRechargeRes != null){
                            // postData arrives Base64-encoded; the decoded text is handed to
                            // whichever channel payMent names.
                            String postData = AES.getFromBASE64(DataService.instance().mRechargeRes.postData);
                            String payMent = DataService.instance().mRechargeRes.payMent;
                            String ivnoiceNo = DataService.instance().mRechargeRes.orderNo;
                            if(!TextUtils.isEmpty(postData) &&  !TextUtils.isEmpty(payMent)){
                                // The channel is chosen from the server's payMent, not from the
                                // local payment field. An unknown value does nothing after the
                                // progress dialog closes.
                                if(payMent.equals("1")){
                                    //ZFB
                                    payAli(postData);
                                } else if(payMent.equals("2")){
                                    //WX
                                    if (DataService.instance().mRechargeRes.payMent.equals("2")) {
                                        // The parsed WeChat parameters are stored on DataService
                                        // because payWeixin reads them from there, not from its
                                        // argument.
                                        DataService.instance().weixinPay = WeiXinPayDataFactory
                                                .toWeixinPay(postData);
                                    }
                                    payWeixin(postData);

                                } else if(payMent.equals("5")){
                                    //网联
                                    payYWT(postData, ivnoiceNo);
                                }
                            }
                        }

                    }else{
                        ToastUtil.show(mSelf, resultCode);
                    }
                }
            });

        }
    }

    //由服务器端生成支付信息后，传递给客户端支付
    public void payAli(String payInfo){
        final String orderInfo = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if(orderInfo != null){
                    // PayTask.pay blocks until the Alipay flow ends, which is why it runs on this
                    // worker thread and posts its result to mHandler.
                    PayTask alipay = new PayTask(WalletRechargeActivity.this);
                    //调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_ZFB;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        // Runs on the main thread, so the toasts and finish() are safe to call here. Only the
        // "9000" status closes the screen.
        public void handleMessage(Message msg){
            switch(msg.what){
                case SDK_PAY_ZFB:{//支付宝支付
                    PayResult payResult = new PayResult((String)msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if(TextUtils.equals(resultStatus, "9000")){//支付成功
                        ToastUtil.show(mSelf, R.string.pay_success);
                        finish();
                    }else if(TextUtils.equals(resultStatus, "8000")){//支付失败

                        ToastUtil.show(mSelf, R.string.payment_failure);
                    }else{//支付取消
                        ToastUtil.show(mSelf, R.string.payment_cancel);
                    }
                    break;
                }
            }
        }
    };

    //微信支付
    public void payWeixin(String payInfo){
        try{
            WeixinPay weixinPay = DataService.instance().weixinPay;
            // Returns silently if no parameters were parsed, for example when the order was not
            // for WeChat.
            if (weixinPay == null)
                return;
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, weixinPay.appid, false);
            iwxapi.registerApp(weixinPay.appid);
            if( !TextUtils.isEmpty(weixinPay.appid) ){
                // The app id is saved in AppData so that other code can read it later.
                AppData.setWeiXinAppId(weixinPay.appid);
            }
            iwxapi.getWXAppSupportAPI();
            // The missing-app toast does not stop the flow; the request below is still sent if a
            // prepay id exists.
            if (iwxapi.isWXAppInstalled() == false) {
                ToastUtil.show(mSelf , R.string.wechat_not_installed);
            }
            // Without a prepay id there is no order to pay, so no request is sent.
            if(!TextUtils.isEmpty(weixinPay.prepayid)){
                PayReq req = new PayReq();
                req.appId = weixinPay.appid;
                req.partnerId = weixinPay.partnerid;
                req.prepayId = weixinPay.prepayid;
                req.nonceStr = weixinPay.noncestr;
                req.timeStamp = weixinPay.timestamp;
                req.packageValue = weixinPay.wxpackage;
                req.sign = weixinPay.sign;
                iwxapi.sendReq(req);
            }
        }catch(Exception e){
            ToastUtil.show(mSelf, R.string.weChat_payment_error);
        }
    }

    //动态注册订单接收广播
    private void initBroadCastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velravan.goodparking.payaction");
        broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    // A missing errCode makes equals throw, and the empty catch swallows it, so
                    // nothing is shown. Codes other than "0", "-1" and "-2" are ignored too.
                    String errCode = intent.getStringExtra("errCode");
                    if(errCode.equals("0")) {
                        ToastUtil.show(context, R.string.pay_success);
                        // "0" is the only code that closes the screen.
                        finish();
                    } else if(errCode.equals("-1")){
                        ToastUtil.show(context, R.string.payment_failure);
                    } else if(errCode.equals("-2")){
                        ToastUtil.show(R.string.payment_cancel);
                    }
                } catch(Exception e){}
            }
        };
        registerNotExportedReceiver(broadcastReceiver, filter);
    }

    public void payYWT(String code , String invoiceno){
        // The payload is split around "P?": "x/P?a=1" gives url "x/P" and data "a=1". With no
        // "P?", findPos1 is -1, so url is empty and data is everything after the first character.
        int findPos1 = code.indexOf("P?");
        int findPos2 = code.length();
        String url = code.substring(0, findPos1 + 1);
        String data = code.substring(findPos1 + 2,findPos2);

        Intent h5Intent = new Intent(WalletRechargeActivity.this,H5NetPathActivity.class);
        h5Intent.putExtra("url",url);
        h5Intent.putExtra("data",data);
        h5Intent.putExtra("orderno",invoiceno);
        // The page's outcome comes back in onActivityResult under REQUEST_YWT.
        startActivityForResult(h5Intent,REQUEST_YWT);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // This undoes the registration made in onCreate. The null check covers a screen destroyed
        // before registration.
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Results that are cancelled or carry no data show no message.
        if(resultCode == -1 && requestCode == REQUEST_YWT && data != null){
            int type = data.getIntExtra("type",0);
            // Only type 1 counts as success and closes the screen; any other value, including a
            // missing one (0), shows failure.
            if(type == 1){
                ToastUtil.show(R.string.pay_success);
                finish();
            }else{
                ToastUtil.show(R.string.payment_failure);
            }
        }
    }

    /**
     * Caches the grid cell's TextView so recycled views skip findViewById.
     */
    private static class ViewHolder
    {
        TextView tv;
    }


    public class MyAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private Context        context;

        public MyAdapter(Context context)
        {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount()
        {
            // The grid is empty until loadData has split a non-empty amount list.
            if(recAmountArrs != null && recAmountArrs.length > 0){
                return recAmountArrs.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Items are never looked up by position; getView reads recAmountArrs directly.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_recharge, null);

                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if(recAmountArrs != null && recAmountArrs.length > 0)
            {
                // The decimal part is cut off for display, so "50.00" would show as 50 followed by
                // the unit string.
                holder.tv.setText(((int)Double.parseDouble(StringUtils.priceChange(recAmountArrs[position])))+getString(R.string.unit_yuan2));
                //设置标签点击事件
                holder.tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // A tap moves the highlight, redraws the grid and makes this amount the
                        // one recharge will order.
                        selectIndex = position;
                        MyAdapter.this.notifyDataSetChanged();
                        defaultRecAmount = StringUtils.priceChange(recAmountArrs[position]);
                        tv_money.setText(defaultRecAmount +getString(R.string.unit_yuan2));
                    }
                });
            }

            // Both branches set a background because recycled cells may still carry the other
            // state.
            if (selectIndex == position)
            {
                // 被选中
                holder.tv.setBackgroundResource(R.color.colorselector_usercenter_press_down);
            }
            else
            {
                // 没被选中
                holder.tv.setBackgroundResource(R.color.colorselector_usercenter_press_up);
            }

            return convertView;
        }

    }

}
