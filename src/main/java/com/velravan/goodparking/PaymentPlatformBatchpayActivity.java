/*
 * Lets the user pay a batch of parking orders in one go: the fee list arrives in the launching
 * Intent and is shown in a list. The user can swap a coupon per order, which re-prices that order
 * and redraws the totals. One batch-pay request then returns a payment channel, and the screen
 * hands off to wallet password entry, Alipay, WeChat Pay or an in-app web page. Every successful
 * path ends in sendData, which opens the payment-details screen and finishes. The shared field
 * item_postion ties a coupon click to the later discount request and its reply, so only one coupon
 * edit can be in flight at a time.
 */
package com.velravan.goodparking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.DiscountCouponActivity;
import com.velravan.goodparking.activity.H5NetPathActivity;
import com.velravan.goodparking.activity.PaymentDetailsActivity;
import com.velravan.goodparking.adapter.OrderBatchPaymentPlateListAdapter;
import com.velravan.goodparking.bean.BatchPayFeeResponse;
import com.velravan.goodparking.bean.PlateformateBatchResponse;
import com.velravan.goodparking.bean.request.BatchOrderItem;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.function_moudle.ScreenAndHomeKeyListener;
import com.velravan.goodparking.functionmoudle.PaymentMoudle;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.factory.WeiXinPayDataFactory;
import com.velravan.goodparking.protocol.response.ParkDiscountFeeResponse;
import com.velravan.goodparking.protocol.response.TicketEntiy;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.util.alipay.PayResult;
import com.velravan.goodparking.util.weixinpay.WeixinPay;
import com.velravan.goodparking.view.BatchPayHintDialog;
import com.velravan.goodparking.view.MyCustomDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场批量订单支付
 */

public class PaymentPlatformBatchpayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_price;
    private LinearLayout ll_total, ll_payment;
    private LinearLayout ll_payment_item;
    private TextView tv_pay;
    /**
     * Fee data from the Intent; its recordList entries are edited in place as coupons change and
     * are read back when the pay request is built.
     */
    private BatchPayFeeResponse mBatchPayFeeResponse;
    private MyCustomDialog dig;

    private PullToRefreshListView list_debt;

    private OrderBatchPaymentPlateListAdapter myAdapter;

    /**
     * payType starts as the channel picked by PaymentMoudle and follows its change listener;
     * what_paybatchorder holds the request id that handleMsg matches to the batch-pay reply.
     */
    private int payType = -1, what_paybatchorder;
    private String plate, orderNo = "";
    private final static int SDK_PAY_ZFB = 1;
    /**
     * Request id of the latest coupon-discount query, matched in handleMsg.
     */
    private int what_getticketdiscount;

    /**
     * Request codes told apart in onActivityResult: REQUEST_USEOTHERQUAN for the coupon picker,
     * REQUEST_YWT for the web payment page.
     */
    private final static int REQUEST_USEOTHERQUAN = 100, REQUEST_YWT = 200;//请求被占用优惠券  请求网络支付
    /**
     * totalFee and mDiscount are set once in initData and later feed sendData; the busyType field
     * is separate from the local of the same name in getTicketDiscount.
     */
    private String totalFee, mDiscount, busyType = "1";
    /**
     * oldTicketNo is the ticket the clicked order held when the picker opened; newTicketNo is the
     * one the picker returned.
     */
    private String oldTicketNo = "", newTicketNo = "";

    /**
     * Formatted payable total shown on screen; recomputed by setPayFeeLayout and preferred by
     * sendData as the paid amount.
     */
    private String totalUnpaidFee;

    private Context context;

    private NetClient netClient;

    private BroadcastReceiver broadcastReceiver;
    private ScreenAndHomeKeyListener screenAndHomeKeyListener;
    /**
     * Set when the screen turns off, so that the next unlock closes this screen.
     */
    private boolean isLock = false;

    /**
     * Index into recordList of the order whose coupon is being changed; set on click and read by
     * onActivityResult, getTicketDiscount and setPayFeeLayout.
     */
    private int item_postion;//点击第几个item

    /**
     * The extra keys set here are the ones initData reads back.
     */
    public static Intent createIntent(Context context, BatchPayFeeResponse mBatchPayFeeResponse, String str) {
        Intent intent = new Intent(context, PaymentPlatformBatchpayActivity.class);
        intent.putExtra("mBatchPayFeeResponse", mBatchPayFeeResponse);
        intent.putExtra("plate", str);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentpay_batch);

        // Views must be bound before initData fills them; the receiver and the screen listener are
        // set up last.
        context = this;
        netClient = new NetClient(this);
        initView();
        initData();
        initBroadCastReceiver();
        initScreenAndHomeKeyListe();
    }

    /**
     * Watches screen and home-key events: once the screen has been off, the next user unlock
     * closes this screen after a one-second delay, so a payment is not left open across a lock.
     */
    private void initScreenAndHomeKeyListe() {
        screenAndHomeKeyListener = new ScreenAndHomeKeyListener(this);
        screenAndHomeKeyListener.begin(new ScreenAndHomeKeyListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Never reset here, since the screen finishes on the next unlock.
                isLock = true;
            }

            @Override
            public void onUserPresent() {
                if (isLock) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        }, new ScreenAndHomeKeyListener.HomeKeyStateListener() {
            @Override
            public void onHomePressed() {
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
    }

    private void initView() {
        // Binds the view fields such as tv_price, tv_pay and list_debt; later code uses them
        // directly.
        ZqViewUtils.autoFindViews(this);

        displayBackTitleBar(getString(R.string.string_batchpay));

    }

    /**
     * Reads the Intent extras and fills the screen; if the fee response or its payMentList is
     * missing, nothing is shown and the pay button gets no click listener.
     */
    private void initData() {

        mBatchPayFeeResponse = (BatchPayFeeResponse) getIntent().getParcelableExtra("mBatchPayFeeResponse");
        plate = getIntent().getStringExtra("plate");
        if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.payMentList != null) {
            PaymentMoudle mPaymentMoudle = new PaymentMoudle(this, mBatchPayFeeResponse.payMentList);
            mPaymentMoudle.paymentInit();
            mPaymentMoudle.setOnPaytypeChangeListener(new PaymentMoudle.OnPaytypeChangeListener(){

                @Override
                public void onPaytypeChange(int paytype) {
                    payType = paytype;
                }
            });

            // Takes the channel already selected by PaymentMoudle, so payType is valid before the
            // user changes it.
            payType = mPaymentMoudle.paytype;

            myAdapter = new OrderBatchPaymentPlateListAdapter(this);
            list_debt.setAdapter(myAdapter);
            // Pull-to-refresh is turned off; the list only shows the fixed batch.
            list_debt.setMode(PullToRefreshBase.Mode.DISABLED);

            myAdapter.setList(mBatchPayFeeResponse.recordList);
            myAdapter.setOnTicketClickListener(mOnTicketClickListener);

            if (mBatchPayFeeResponse != null) {
                totalUnpaidFee = StringUtils.priceChange(mBatchPayFeeResponse.totalPayFee);
                String total = StringUtils.priceChange(mBatchPayFeeResponse.totalDiscountFee);
                // The headline shows totalPayFee as the amount due and totalDiscountFee as the
                // discount, while totalFee below keeps totalUnpaidFee for sendData.
                Spanned text = Html.fromHtml(getString(R.string.string_payplate_paymoney, totalUnpaidFee, total));
                tv_price.setText(text);
                totalFee = mBatchPayFeeResponse.totalUnpaidFee;
                mDiscount = mBatchPayFeeResponse.totalDiscountFee;
            }
            tv_pay.setOnClickListener(this);
        }
    }

    /**
     * Collects the current ticket number of every order in list order, empty or null ones
     * included, for the coupon picker; returns an empty list when there are no records.
     */
    public ArrayList<String> getTicketList() {
        ArrayList<String> list = new ArrayList<>();
        if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null) {
            list.clear();
            for (int i = 0; i < mBatchPayFeeResponse.recordList.size(); i++) {
                list.add(mBatchPayFeeResponse.recordList.get(i).ticketNo);
            }
        }
        return list;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coupon picker result: a null ticketEntiy means the coupon was removed, so the order's
        // ticket is cleared and the order re-priced with an empty ticket number.
        if (resultCode == RESULT_OK && requestCode == REQUEST_USEOTHERQUAN && data != null) {
            TicketEntiy mTicketEntiy = data.getParcelableExtra("ticketEntiy");
            if (mTicketEntiy == null) {
                newTicketNo = "";
                // The size check keeps item_postion inside recordList before writing to it.
                if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null && mBatchPayFeeResponse.recordList.size() > item_postion) {
                    mBatchPayFeeResponse.recordList.get(item_postion).ticketNo = newTicketNo;
                }


                getTicketDiscount(newTicketNo);
            } else {
                // Picking the same ticket the order already held ends here with no request and no
                // redraw.
                if (!TextUtils.isEmpty(oldTicketNo) && oldTicketNo.equals(mTicketEntiy.ticketNo)) {

                    return;
                }
                newTicketNo = mTicketEntiy.ticketNo;

                if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null && mBatchPayFeeResponse.recordList.size() > item_postion) {
                    mBatchPayFeeResponse.recordList.get(item_postion).ticketNo = newTicketNo;
                }


                getTicketDiscount(newTicketNo);
            }
        }

        // The web payment page reports success with type 1, which leads to the details screen like
        // the other channels.
        if (resultCode == RESULT_OK && requestCode == REQUEST_YWT && data != null) {
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                sendData();
            }
        }
    }

    /**
     * Asks the server to re-price the order at item_postion with the given ticket, also sending
     * the ticket it held before; the reply comes back through handleMsg and setPayFeeLayout.
     */
    public void getTicketDiscount(String ticketno) {
        if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null && mBatchPayFeeResponse.recordList.size() > 0) {
            String parkid = mBatchPayFeeResponse.recordList.get(item_postion).parkId;
            String parkrecordid = mBatchPayFeeResponse.recordList.get(item_postion).parkrecordId;
            // Local busyType is "3" unless the order's orderType is "1", in which case the order's
            // parkModel is sent; payOrder picks busyType the same way.
            String busyType = "3";
            if ("1".equals(mBatchPayFeeResponse.recordList.get(item_postion).orderType)) {
                busyType = mBatchPayFeeResponse.recordList.get(item_postion).parkModel;
            }

            showProgress("");
            what_getticketdiscount = netClient.getParkTicketDiscount(busyType, mBatchPayFeeResponse.cityCode, parkid, String.valueOf(payType), ticketno, parkrecordid, oldTicketNo, "1", "1");
        }
    }


    /**
     * Stores the re-priced order's fees and rebuilds both totals: other orders add their payFee,
     * ticketFee and discountFee, and the edited order adds the reply's unpaidFee and
     * totalDiscountFee. Example: others with payFee 10 and 5, ticketFee 2, discountFee 1, and a
     * reply of unpaidFee 8 with totalDiscountFee 3, give 23 payable and 6 discount.
     */
    public void setPayFeeLayout(ParkDiscountFeeResponse mParkDiscountFeeResponse) {


        // Written before the loop, but the loop skips this index, so its new values enter the
        // totals only through the reply fields.
        mBatchPayFeeResponse.recordList.get(item_postion).ticketFee = mParkDiscountFeeResponse.ticketFee;
        mBatchPayFeeResponse.recordList.get(item_postion).payFee = mParkDiscountFeeResponse.unpaidFee;
        mBatchPayFeeResponse.recordList.get(item_postion).discountFee = mParkDiscountFeeResponse.discountFee;
        myAdapter.notifyDataSetChanged();

        //总费用为 数组总额加选中项数据
        //折扣劵为 数组总额加选项项折扣劵
        double temptotalFee = 0;
        double tempDisFee = 0;
        try {
            for (int i = 0; i < mBatchPayFeeResponse.recordList.size(); i++) {
                if (item_postion != i) {//非本次修改操作
                    if (!TextUtils.isEmpty(mBatchPayFeeResponse.recordList.get(i).payFee)) {
                        temptotalFee = temptotalFee + Double.parseDouble(mBatchPayFeeResponse.recordList.get(i).payFee);
                    }
                    if (!TextUtils.isEmpty(mBatchPayFeeResponse.recordList.get(i).ticketFee)) {
                        tempDisFee = tempDisFee + Double.parseDouble(mBatchPayFeeResponse.recordList.get(i).ticketFee);
                    }
                    if (!TextUtils.isEmpty(mBatchPayFeeResponse.recordList.get(i).discountFee)) {
                        tempDisFee = tempDisFee + Double.parseDouble(mBatchPayFeeResponse.recordList.get(i).discountFee);
                    }
                }
            }


            temptotalFee = temptotalFee + Double.parseDouble(mParkDiscountFeeResponse.unpaidFee);
            tempDisFee = tempDisFee + Double.parseDouble(mParkDiscountFeeResponse.totalDiscountFee);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only totalUnpaidFee is refreshed; totalFee and mDiscount keep their values from
        // initData.
        totalUnpaidFee = StringUtils.priceChange(temptotalFee + "");
        String total = StringUtils.priceChange(tempDisFee + "");
        Spanned text = Html.fromHtml(getString(R.string.string_payplate_paymoney, totalUnpaidFee, total));
        tv_price.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                payOrder();
                break;
        }
    }


    /**
     * Builds one BatchOrderItem per record and sends the batch-pay request with the record count,
     * unless every record is an exception or two orders share a ticket.
     */
    public void payOrder() {

        List<BatchOrderItem> orderList = new ArrayList<BatchOrderItem>();
        if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null && mBatchPayFeeResponse.recordList.size() > 0) {
            // When exceptionRecordCount equals totalPayCount, a notice is shown and no request is
            // sent.
            if(mBatchPayFeeResponse.exceptionRecordCount.equals(mBatchPayFeeResponse.totalPayCount)){
                BatchPayHintDialog.alertDialog(this, context.getString(R.string.string_batchmoeneyzero),
                        false, context.getString(R.string.string_know), null);
                return;
            }
            orderList.clear();
            for (int i = 0; i < mBatchPayFeeResponse.recordList.size(); i++) {
                BatchOrderItem mBatchOrderItem = new BatchOrderItem();
                mBatchOrderItem.parkId = mBatchPayFeeResponse.recordList.get(i).parkId;
                mBatchOrderItem.parkRecordId = mBatchPayFeeResponse.recordList.get(i).parkrecordId;
                mBatchOrderItem.ticketNo = mBatchPayFeeResponse.recordList.get(i).ticketNo;
                if("1".equals(mBatchPayFeeResponse.recordList.get(i).orderType)){
                    mBatchOrderItem.busyType = mBatchPayFeeResponse.recordList.get(i).parkModel;
                }else{
                    mBatchOrderItem.busyType = "3";
                }
                orderList.add(mBatchOrderItem);
            }
        }


        // Set when two orders carry the same non-empty ticket number; empty ticket numbers never
        // match.
        boolean isNoUserOtherTicket = false;

        if (!orderList.isEmpty()) {
            int pos = 0;
            // Compares each order with every later one; the inner break ends only that row's scan,
            // and the flag stays set.
            for (int i = 0; i < orderList.size(); i = pos) {
                pos = i + 1;
                for (int j = pos; j < orderList.size(); j++) {
                    if (!TextUtils.isEmpty(orderList.get(i).ticketNo) && !TextUtils.isEmpty(orderList.get(j).ticketNo) && orderList.get(i).ticketNo.equals(orderList.get(j).ticketNo)) {
                        isNoUserOtherTicket = true;
                        break;
                    }
                }
            }
        }
        if (isNoUserOtherTicket) {
            ToastUtil.show(R.string.string_ticketsample);
            return;
        }

        showProgress("");
        // With no records the list is empty and the request still goes out with a count of "0".
        what_paybatchorder = netClient.payBatchOrder(mBatchPayFeeResponse.cityCode, String.valueOf(payType), String.valueOf(orderList.size()), orderList);

    }


    /**
     * Routes network replies by request id; both replies clear the progress dialog, and codes 307
     * or 350 clear stored user data and go to login.
     */
    @Override
    public void handleMsg(int what, int i, int j, Object obj) {
        super.handleMsg(what, i, j, obj);
        if (what == what_getticketdiscount) {
            dismissProgress();
            RespResult re = (RespResult) obj;
            if (re.getRespCode() == 200) {
                ParkDiscountFeeResponse mParkDiscountFeeResponse = (ParkDiscountFeeResponse) re.getResult();
                if (mParkDiscountFeeResponse != null) {
                    setPayFeeLayout(mParkDiscountFeeResponse);
                }
            } else if (re.getRespCode() == 307 || re.getRespCode() == 350) {
                AppData.clearUserData(re.getRespMsg());
                toLogin();
            }
        }
        if (what == what_paybatchorder) {
            dismissProgress();
            RespResult re = (RespResult) obj;
            if (re.getRespCode() == 200) {
                PlateformateBatchResponse mPlateformateBatchResponse = (PlateformateBatchResponse) re.getResult();
                if (mPlateformateBatchResponse != null) {
                    // isPay "0" means no payment step is needed: the screen reports success,
                    // returns 9000 and closes without the details screen.
                    if (!TextUtils.isEmpty(mPlateformateBatchResponse.isPay) && mPlateformateBatchResponse.isPay.equals("0")) {
                        ToastUtil.show(R.string.tip_payment_success);
                        setResult(9000);
                        finish();
                    } else if (!TextUtils.isEmpty(mPlateformateBatchResponse.payMent)) {
                        // orderNo is kept for the wallet password check, the web page and the
                        // details screen.
                        if (mPlateformateBatchResponse.orderNo != null) {
                            orderNo = mPlateformateBatchResponse.orderNo;
                        }

                        if (!TextUtils.isEmpty(mPlateformateBatchResponse.postData)) {
                            // postData is decoded before any channel reads it.
                            mPlateformateBatchResponse.postData = AES.getFromBASE64(mPlateformateBatchResponse.postData);
                        }
                        // payMent picks the channel: "4" wallet, "1" Alipay, "2" WeChat, "5" web
                        // payment; any other value does nothing.
                        if (mPlateformateBatchResponse.payMent.equals("4")) {
                            payWallet();
                        } else if (mPlateformateBatchResponse.payMent.equals("1")) {
                            payAli(mPlateformateBatchResponse.postData);
                        } else if (mPlateformateBatchResponse.payMent.equals("2")) {
                            payWeixin(mPlateformateBatchResponse.postData);
                        } else if (mPlateformateBatchResponse.payMent.equals("5")) {
                            payYWT(mPlateformateBatchResponse.postData);
                        }
                    }
                }
            } else {
                // Code 214 shows the batch notice, and its listener closes the screen only when
                // the dialog reports 2.
                if (re.getRespCode() == 214) {
                    BatchPayHintDialog.alertDialog(this, context.getString(R.string.string_batchmoeneyzero),
                            false, context.getString(R.string.string_btn_yes), new BatchPayHintDialog.DataListener() {
                                @Override
                                public void confirm(int i) {
                                    if (i == 2) {
                                        finish();
                                    }
                                }
                            });
                } else if (re.getRespCode() == 307 || re.getRespCode() == 350) {
                    AppData.clearUserData(re.getRespMsg());
                    toLogin();
                } else {
                    ToastUtil.show(re.getRespMsg());
                }
            }
        }
    }

    /**
     * Splits the payment string at the first "P?": the part up to and including "P" is the page
     * address and the rest after "?" is the posted data. Example: "hP?a=1" gives "hP" and "a=1".
     * The page's result returns through REQUEST_YWT.
     */
    public void payYWT(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int pos = url.indexOf("P?");
        String urlpost = url.substring(0, pos + 1);
        String data = url.substring(pos + 2, url.length());
        Intent intent_ywt = new Intent(this, H5NetPathActivity.class);
        intent_ywt.putExtra("url", urlpost);
        intent_ywt.putExtra("data", data);
        intent_ywt.putExtra("orderno", orderNo);
        startActivityForResult(intent_ywt, REQUEST_YWT);
    }

    /**
     * Parses the WeChat order, registers the app id and stores it, then sends a pay request only
     * when a prepay id is present; a missing WeChat app shows a toast but the request is still
     * sent, and any exception shows the payment-error toast.
     */
    public void payWeixin(String str) {
        try {
            WeixinPay weixinpay = WeiXinPayDataFactory.toWeixinPay(str);

            if (null == weixinpay) {
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(this, weixinpay.appid, false);
            api.registerApp(weixinpay.appid);
            if (!TextUtils.isEmpty(weixinpay.appid)) {
                AppData.setWeiXinAppId(weixinpay.appid);
            }
            api.getWXAppSupportAPI();
            if (!api.isWXAppInstalled()) {
                ToastUtil.show(context, R.string.wechat_not_installed);
            }
            if (!TextUtils.isEmpty(weixinpay.prepayid)) {
                PayReq req = new PayReq();
                req.appId = weixinpay.appid;
                req.partnerId = weixinpay.partnerid;
                req.prepayId = weixinpay.prepayid;
                req.nonceStr = weixinpay.noncestr;
                req.timeStamp = weixinpay.timestamp;
                req.packageValue = weixinpay.wxpackage;
                req.sign = weixinpay.sign;

                api.sendReq(req);
            }
        } catch (Exception e) {
            ToastUtil.show(context, R.string.weChat_payment_error);
        }
    }

    /**
     * Listens for payment result broadcasts on the app's pay action: errCode "0" reports success
     * and goes to sendData, "-1" shows failure and "-2" shows cancel; a missing errCode throws
     * inside the try and nothing is shown.
     */
    private void initBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velravan.goodparking.payaction");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String errCode = intent.getStringExtra("errCode");
                    if (errCode.equals("0")) {
                        ToastUtil.show(context, R.string.tip_payment_success);
                        sendData();

                    } else if (errCode.equals("-1")) {
                        ToastUtil.show(context, R.string.tip_payment_failure);

                    } else if (errCode.equals("-2")) {
                        ToastUtil.show(R.string.tip_cancel_payment);


                    }
                } catch (Exception er) {

                }
            }
        };
        registerNotExportedReceiver(broadcastReceiver, filter);
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread and posts its raw result to mHandler on the
     * main thread; a null payment string starts the thread but does nothing.
     */
    public void payAli(final String requestURL) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                if (requestURL != null) {
                    PayTask alipay = new PayTask(PaymentPlatformBatchpayActivity.this);
                    String result = alipay.pay(requestURL, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_ZFB;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reads the Alipay result: "9000" goes to sendData, "8000" sets result 8000 and keeps the
     * screen open, and any other status sets result 100 and shows the memo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_ZFB:// 支付宝支付业务
                    PayResult payResult = new PayResult((String) msg.obj);
                    String memo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(context, R.string.tip_payment_success);
                        sendData();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(context, R.string.please_loading_Beingprocessed);
                        setResult(8000);

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        setResult(100);
                        ToastUtil.show(memo);
                    }

                    break;


                default:
                    break;
            }
        }
        ;
    };

    /**
     * Shows a password dialog for wallet payment; the encrypted password is checked against
     * orderNo, a 200 result goes to sendData, and other results clear the entered password and
     * show the message.
     */
    public void payWallet() {
        dig = new MyCustomDialog(context, new MyCustomDialog.OnCustomDialogListener() {
            public void onClick(String password) {
                final String userid = AppData.getLoginUserId();
                String key = AppData.getLoginKey();
                AppData.getLoginPhone();
                showProgress("");
                password = AES.encrypt(password, "YOUR_AES_KEY_16B");
                DataService.instance().validatePassword(userid, key, password, "2", orderNo, new DataService.IResult() {
                    @Override
                    public void onResult(int what, String msg) {
                        dismissProgress();
                        if (what == 200) {
                            sendData();
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                if (PaymentPlatformBatchpayActivity.this.dig != null && PaymentPlatformBatchpayActivity.this.dig.isShowing()) {
                                    PaymentPlatformBatchpayActivity.this.dig.clearPassword();
                                }
                                ToastUtil.show(context, msg);
                            }
                        }
                    }
                });
            }
        });

        // The dialog is only shown while the activity is alive; 100 ms later a click is performed
        // on its gpv_customUi view.
        if (!isFinishing()) {

            dig.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dig.gpv_customUi.performClick();
                }
            }, 100);
        }
    }

    /**
     * Builds the details screen: the channel label comes from payType (4, 1, 2 or 5, otherwise
     * empty), the paid amount is totalUnpaidFee plus the currency unit or else the formatted
     * totalFee, and the discount comes from mDiscount. It then returns 9000 and closes this
     * screen.
     */
    public void sendData() {
        String disFee = "";
        String payMoney = "";
        String needmoney = StringUtils.priceChange(totalFee);
        String payName = "";
        if (payType == 4) {
            payName = getString(R.string.wallet_balance_payment) + "：";
        } else if (payType == 1) {
            payName = getString(R.string.alipay_payment) + "：";
        } else if (payType == 2) {
            payName = getString(R.string.weChat_payment) + "：";
        } else if (payType == 5) {
            payName = getString(R.string.network_payment) + "：";
        }
        if (!TextUtils.isEmpty(mDiscount)) {
            disFee = StringUtils.priceChange(mDiscount);
        }
        if (!TextUtils.isEmpty(totalUnpaidFee)) {
            payMoney = totalUnpaidFee + getString(R.string.str_yuan);
        } else {
            payMoney = needmoney;
        }
        Intent intent_paydetails = new Intent(context, PaymentDetailsActivity.class);
        intent_paydetails.putExtra("payMoney", payMoney);
        intent_paydetails.putExtra("plate", plate);
        intent_paydetails.putExtra("payType", payName);
        intent_paydetails.putExtra("discount", disFee);
        intent_paydetails.putExtra("needmoney", needmoney);
        intent_paydetails.putExtra("orderno", orderNo);
        startActivity(intent_paydetails);
        setResult(9000);
        finish();
    }

    /**
     * Coupon tap on a list row: records the row index and its current ticket, then opens the
     * coupon picker with every order's ticket so it can tell which are in use; the reply comes
     * back as REQUEST_USEOTHERQUAN.
     */
    private OrderBatchPaymentPlateListAdapter.OnTicketClickListener mOnTicketClickListener = new OrderBatchPaymentPlateListAdapter.OnTicketClickListener() {
        @Override
        public void viewHasClick(int position) {

            item_postion = position;
            if (mBatchPayFeeResponse != null && mBatchPayFeeResponse.recordList != null) {
                String busyTypeStr = "3";
                if("1".equals(mBatchPayFeeResponse.recordList.get(item_postion).orderType)){
                    busyTypeStr = mBatchPayFeeResponse.recordList.get(item_postion).parkModel;
                }

                ArrayList<String> listTicketNo = getTicketList();

                String cityCode = mBatchPayFeeResponse.cityCode;
                String parkId = mBatchPayFeeResponse.recordList.get(item_postion).parkId;
                String recordId = mBatchPayFeeResponse.recordList.get(item_postion).parkrecordId;
                oldTicketNo = mBatchPayFeeResponse.recordList.get(item_postion).ticketNo;

                Intent intent_yhq = DiscountCouponActivity.createIntent(PaymentPlatformBatchpayActivity.this, busyTypeStr,
                        cityCode, parkId, String.valueOf(payType), recordId, listTicketNo);

                startActivityForResult(intent_yhq, REQUEST_USEOTHERQUAN);
            }
        }
    };


    /**
     * Tears down what onCreate set up: sends a ticket status update with "3", unregisters the pay
     * receiver and the screen listener, and releases the wallet dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netClient != null) {
            netClient.handleTicketStatus("3", "");
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (dig != null) {
            dig.setNull();
        }
        if (screenAndHomeKeyListener!=null){
            screenAndHomeKeyListener.unregisterListener();
        }
    }

}
