/*
 * Builds and sends the parking app's server requests. Each method gathers the logged-in user id
 * and login key from AppData, or a city code from DataService or MapAssistant. It packs these with
 * its own arguments into a ReqParams under a service name, in a fixed positional order. It then
 * hands the ReqParams to the inherited exe, or to uploadFiles when files go along, and returns the
 * int that call gives back. The three prepay methods share one city-code fallback chain, and the
 * two that take a city argument store a non-empty one with AppData.setSubbuyCityCode, so a later
 * getRepayParam without a location fix reuses it.
 */
package com.velravan.goodparking.net;

import android.text.TextUtils;

import com.cyledor.lib.base.IBaseInterface;
import com.cyledor.lib.http.AbsHttp;
import com.cyledor.lib.http.ReqParams;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.LogUtil;
import com.android.http.progress_up_down_okhttp.UIProgressListener;
import com.velravan.goodparking.bean.AccountInforBean;
import com.velravan.goodparking.bean.AccountResult;
import com.velravan.goodparking.bean.ActivityTopPicBean;
import com.velravan.goodparking.bean.BatchPayFeeResponse;
import com.velravan.goodparking.bean.BatchPayListResponse;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.bean.GetMonthlyCpDetailBean;
import com.velravan.goodparking.bean.GetMonthlyListRes;
import com.velravan.goodparking.bean.MessageInforBean;
import com.velravan.goodparking.bean.MessageTopicBean;
import com.velravan.goodparking.bean.MonthlyBillBean;
import com.velravan.goodparking.bean.MonthlycpPayRes;
import com.velravan.goodparking.bean.NearbyParkListBean;
import com.velravan.goodparking.bean.NewMessageBean;
import com.velravan.goodparking.bean.ParkRecordsBean;
import com.velravan.goodparking.bean.PayListBean;
import com.velravan.goodparking.bean.PlateformateBatchResponse;
import com.velravan.goodparking.bean.ProductResult;
import com.velravan.goodparking.bean.RedeemActivityBean;
import com.velravan.goodparking.bean.ScoreEarnTaskResult;
import com.velravan.goodparking.bean.ScoreListResult;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.bean.UserSignPoint;
import com.velravan.goodparking.bean.UserSigninInfoBean;
import com.velravan.goodparking.bean.UserSubStatusBean;
import com.velravan.goodparking.bean.request.BatchOrderItem;
import com.velravan.goodparking.bean.request.OrderItem;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ServiceNamesConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.entity.HeaderRequest;
import com.velravan.goodparking.protocol.response.ParkDiscountFeeResponse;

import java.io.File;
import java.util.List;

public class NetClient extends AbsHttp {

    public NetClient(IBaseInterface netInterface) {
        super(netInterface);
    }

    /**
     * Adds a charset header and a clientinfo header whose value is built by a fresh HeaderRequest
     * on each call. The clientinfo text is also written to the info log, so whatever HeaderRequest
     * places in it shows up in logs.
     */
    @Override
    public void generatHeader() {
        addHeader("charset", "UTF-8");
        String headerContent = new HeaderRequest().generatHeader();
        LogUtil.i("NetClient", "Http Header: " + headerContent);
        addHeader("clientinfo", headerContent);
    }

    /**
     * Values are positional: user id, login key, device id, the fixed "3", then the city code of
     * the current location. Moving a put changes which field the server reads.
     */
    public int getMsgTopic() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        String device_id = AppData.getDeviceID();
        String city_code = DataService.instance().getCurrentLocationCityCode(false);
        ReqParams reqParams = new ReqParams.Builder("velravan.public.classify.message.records")
                .put(user_id).put(login_key).put(device_id).put("3").put(city_code)
                .create();
        return exe(reqParams, MessageTopicBean.class);
    }

    /**
     * Sends only the current-location city code, so the topics returned follow where the device is
     * rather than who is logged in.
     */
    public int getActivitytopic() {
        String city_code = DataService.instance().getCurrentLocationCityCode(false);
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.activitytopic.v2.4")
                .put(city_code)
                .create();
        return exe(reqParams, ActivityTopPicBean.class);
    }

    /**
     * Unlike getMsgTopic, the fixed "3" comes last here, after the city code, and no login key or
     * device id is sent.
     */
    public int getNewMessage() {
        String user_id = AppData.getLoginUserId();
        String city_code = DataService.instance().getCurrentLocationCityCode(false);
        ReqParams reqParams = new ReqParams.Builder("velravan.public.index.new.message")
                .put(user_id).put(city_code).put("3")
                .create();
        return exe(reqParams, NewMessageBean.class);

    }

    /**
     * Sends only the user id and login key. The reply is read as ParkRecordsBean.
     */
    public int getMainParkRecod() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.moblie.get.index.parkrecords")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, ParkRecordsBean.class);
    }

    public int getMessage(String topicId, int pageIndex) {
        String user_id = AppData.getLoginUserId();
        String device_id = AppData.getDeviceID();
        // Unlike the other message calls, the city here comes from getCurrentCityCode rather than
        // getCurrentLocationCityCode.
        String city_code = DataService.instance().getCurrentCityCode(false);
        // topicId goes first, before the device and user ids. pageIndex is sent as decimal text, so 2
        // becomes "2".
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.message.v2.4")
                .put(topicId).put(device_id).put(user_id).put(city_code).put("3").put(pageIndex + "")
                .create();
        return exe(reqParams, MessageInforBean.class);
    }

    public int getRedeemActivies() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.redeem.activity.info")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, RedeemActivityBean.class);
    }

    /**
     * The code typed by the user is sent after the login pair. No bean class is passed to exe for
     * this call.
     */
    public int redeemCode(String code) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.redeem.code.receive")
                .put(user_id).put(login_key).put(code)
                .create();
        return exe(reqParams, null);
    }

    /**
     * Pages through the user's bills. pageIndex is appended as decimal text, so page 3 is sent as
     * "3".
     */
    public int getAccount(int pageIndex) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.moblie.get.my.bills")
                .put(user_id).put(login_key).put(pageIndex + "")
                .create();
        return exe(reqParams, AccountResult.class);
    }

    /**
     * All three arguments are sent after the login pair in the order cityCode, orderNo, orderType.
     * Callers must pass them in that order.
     */
    public int getAccountInfor(String cityCode, String orderNo, String orderType) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.moblie.get.my.bill.detail")
                .put(user_id).put(login_key).put(cityCode).put(orderNo).put(orderType)
                .create();
        return exe(reqParams, AccountInforBean.class);
    }

    public int getNearbyParkList(String longitude, String latitude, int pageIndex) {
        String city_code = DataService.instance().getCurrentLocationCityCode(false);
        // The city always comes from the current location, never from the arguments. pageIndex is
        // sent as text after the fixed "2".
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.nearby.parklot.list")
                .put(city_code).put(longitude).put(latitude).put("2").put(pageIndex + "")
                .create();
        return exe(reqParams, NearbyParkListBean.class);
    }

    /**
     * This and the next three calls send the same user id and login key pair and differ only in
     * service name and reply type.
     */
    public int getUserSigninInfo() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.user.sign.detail")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, UserSigninInfoBean.class);
    }

    public int getUserSignPoint() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.sign.points")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, UserSignPoint.class);
    }

    public int getProductList() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.point.product.list")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, ProductResult.class);
    }

    public int getScoreTaskList() {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.point.task.list")
                .put(user_id).put(login_key)
                .create();
        return exe(reqParams, ScoreEarnTaskResult.class);
    }

    public int getScoreList(int pageIndex) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.get.user.point.records")
                .put(user_id).put(login_key).put(pageIndex + "")
                .create();
        return exe(reqParams, ScoreListResult.class);
    }

    /**
     * The product id is sent after the login pair. Like redeemCode, it passes no bean class to
     * exe.
     */
    public int exchangeProduct(String productId) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder("velravan.public.point.buy.product")
                .put(user_id).put(login_key).put(productId)
                .create();
        return exe(reqParams, null);
    }

    /**
     * Service names from here on come from ServiceNamesConfig constants rather than inline
     * strings.
     */
    public int getBillTotalFee() {
        String userId = AppData.getLoginUserId();
        String userSecret = AppData.getLoginKey();
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_NEARLY_SIX_MONTHLY_BILLFEE)
                .put(userId).put(userSecret)
                .create();
        return exe(params, PayListBean.class);
    }

    /**
     * appointMonth is sent as given, with no formatting here, so the caller must supply the form
     * the server expects.
     */
    public int getMonthlyBill(String appointMonth) {
        String userId = AppData.getLoginUserId();
        String userSecret = AppData.getLoginKey();
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_MY_MONTHLY_BILL)
                .put(userId).put(userSecret).put(appointMonth)
                .create();
        return exe(params, MonthlyBillBean.class);
    }

    /**
     * Chooses the city in this order: the adCode of the current map location, then the stored
     * subbuy city code, then the current-location city from DataService. For example, with no
     * location fix and a stored code saved earlier by getPrepayBerthStatus, that stored code is
     * sent.
     */
    public int getRepayParam() {
        String cityCode;
        if (MapAssistant.mCurrentLocation != null) {
            cityCode = MapAssistant.mCurrentLocation.getAdCode();
        } else {
            cityCode = AppData.getSubbuyCityCode();
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = DataService.instance().getCurrentLocationCityCode(false);
            }
        }
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_PREPAY_GET_PARAM)
                .put(cityCode)
                .create();
        return exe(params, SubParamsBean.class);
    }


    //pre-pay-----------------------------------------
    public int getUserPrepayStatus() {
        String userId = AppData.getLoginUserId();
        String userSecret = AppData.getLoginKey();
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_PREPAY_GET_PRESTATUS)
                .put(userId).put(userSecret)
                .create();
        return exe(params, UserSubStatusBean.class);
    }

    /**
     * A non-empty cityCode is sent as given and also saved as the subbuy city. A null or empty one
     * is replaced by the same fallback chain as in getRepayParam and is not saved.
     */
    public int getPrepayBerthStatus(String cityCode, String berthCode, String carNo, String beginTime,
                                    String endTime, String yardId) {
        String userId = AppData.getLoginUserId();
        String userSecret = AppData.getLoginKey();
        if (TextUtils.isEmpty(cityCode)) {
            if (MapAssistant.mCurrentLocation != null) {
                cityCode = MapAssistant.mCurrentLocation.getAdCode();
            } else {
                cityCode = AppData.getSubbuyCityCode();
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = DataService.instance().getCurrentLocationCityCode(false);
                }
            }
        } else {
            AppData.setSubbuyCityCode(cityCode);
        }
        // Order after the login pair is cityCode, berthCode, carNo, beginTime, endTime, yardId,
        // matching the parameter list.
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_PREPAY_BERTH_PRESTATUS)
                .put(userId).put(userSecret).put(cityCode).put(berthCode).put(carNo)
                .put(beginTime).put(endTime).put(yardId)
                .create();
        return exe(params, BerthCodeStatusBean.class);
    }

    /**
     * Uses the same city rule as getPrepayBerthStatus, so submitting with an explicit city also
     * updates the stored subbuy city.
     */
    public int submitPrepayInfo(File[] photos, String cityCode, String berthCode, String carNo, String beginTime,
                                String endTime, String yardId, String appointType, String prepayTime, String reason,
                                String wxOpenId, String userTel, String subType, UIProgressListener uiProgressListener) {
        String userId = AppData.getLoginUserId();
        String userSecret = AppData.getLoginKey();

        if (TextUtils.isEmpty(cityCode)) {
            if (MapAssistant.mCurrentLocation != null) {
                cityCode = MapAssistant.mCurrentLocation.getAdCode();
            } else {
                cityCode = AppData.getSubbuyCityCode();
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = DataService.instance().getCurrentLocationCityCode(false);
                }
            }
        } else {
            AppData.setSubbuyCityCode(cityCode);
        }

        // Fourteen text values go in the same order as the parameters, after userId and
        // userSecret. The photos are not in ReqParams; they travel through uploadFiles together
        // with it.
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_PREPAY_SUBMIT_INFO)
                .put(userId).put(userSecret).put(cityCode).put(berthCode).put(carNo)
                .put(beginTime).put(endTime).put(yardId).put(appointType).put(prepayTime).put(reason)
                .put(wxOpenId).put(userTel).put(subType)
                .create();
        // The progress listener is forwarded so the caller can show upload progress for the
        // photos.
        return uploadFiles(photos, params, uiProgressListener, null);
    }

    /**
     * The request carries two id and secret pairs: first the logged-in user's from AppData, then
     * the userId and userSecret arguments. pageNum is sent before appointType, the reverse of the
     * argument order.
     */
    public int getBatchPayParkRecordList(String appointType, String userId, String userSecret, String pageNum) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams
                .Builder(ServiceNamesConfig.VELRAVAN_MOBLIE_GET_BATCHPAY_PARKRECORD_LIST)
                .put(user_id).put(login_key).put(userId).put(userSecret).put(pageNum)
                .put(appointType)
                .create();
        return exe(reqParams, BatchPayListResponse.class);
    }

    /**
     * @param plate      车牌号
     * @param cityCode   城市编码
     * @param parkingIds 停车场id
     * @param plateRecordIds 车牌id
     * <p>
     *
     * @return httpId
     */
    public int getBatchParkFee(String plate, String parkingIds, String cityCode,
            List<OrderItem> plateRecordIds) {
        // The three strings are sent as plate, parkingIds, cityCode, following the signature's
        // order. The OrderItem list is added last through putArrayObj.
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams
                .Builder(ServiceNamesConfig.VELRAVAN_MOBILE_BATCH_GET_PARKFEE_V2_6)
                .put(user_id).put(login_key).put(plate).put(parkingIds).put(cityCode)
                .putArrayObj(plateRecordIds, OrderItem.class,true)
                .create();
        return exe(reqParams, BatchPayFeeResponse.class);
    }

    /**
     * A constant empty value sits in the fourth slot, between cityCode and payType, and the
     * BatchOrderItem list is appended last.
     */
    public int payBatchOrder(String cityCode,
            String payType, String couponId, List<BatchOrderItem> chargeFee) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams
                .Builder(ServiceNamesConfig.VELRAVAN_MOBILE_BATCH_CREATE_PAYORDER_V2_6)
                .put(user_id).put(login_key).put(cityCode).put("")
                .put(payType).put(couponId)
                .putArrayObj(chargeFee, BatchOrderItem.class,true)
                .create();
        return exe(reqParams, PlateformateBatchResponse.class);
    }

    public int getParkTicketDiscount(String park_id, String market_campaign_id, String plate,
            String openId, String pay_amount, String plate_record_id, String ticket_id,
            String extParam1, String extParam2) {
        // The local named device_id holds the login key from AppData.getLoginKey, so the second
        // value sent is the login key.
        String user_id = AppData.getLoginUserId();
        String device_id = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams
                .Builder(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_DISCOUNTFEE_V2_5)
                .put(user_id).put(device_id).put(park_id).put(market_campaign_id).put(plate)
                .put(openId).put(pay_amount).put(plate_record_id).put(ticket_id)
                .put(extParam1).put(extParam2)
                .create();
        return exe(reqParams, ParkDiscountFeeResponse.class);
    }

    /**
     * Only the user id, ticket id and new status are put into the request.
     */
    public int handleTicketStatus(String ticket_id, String new_status) {
        String user_id = AppData.getLoginUserId();
        String device_id = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams
                .Builder(ServiceNamesConfig.VELRAVAN_MOBILE_TICKET_LOCK_STATUS_HANDLE)
                .put(user_id).put(ticket_id).put(new_status)
                .create();
        return exe(reqParams, null);
    }

    /**
     * 车牌识别接口
     */
    public int identify(String code, File[] files) {
        // The code goes after the login pair, and the files are sent through uploadFiles without a
        // progress listener.
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_LICENSE_PLATE_IDENTIFY)
                .put(user_id).put(login_key).put(code)
                .create();

        return uploadFiles(files, reqParams, null, null);
    }

    /**
     * 删除用户停车记录
     */
    public int batchDeleteOrder(String plate_record_id, String park_id, int user_card_id, String status) {
        // user_card_id is turned into text with String.valueOf, so 12 is sent as "12". It is
        // placed between park_id and status.
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_DELETE_USER_PARKRECORD)
                .put(user_id).put(login_key).put(plate_record_id).put(park_id)
                .put(String.valueOf(user_card_id)).put(status)
                .create();
        return exe(reqParams, null);
    }

    public int getMonthlyList(String park_id, int page, String pay_status) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        // page is sent as text before pay_status. For example, page 1 with pay status "0" ends the
        // list with "1", "0".
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_MONTHLY_RECORD)
                .put(user_id).put(login_key).put(park_id).put(String.valueOf(page))
                .put(pay_status)
                .create();
        return exe(reqParams, GetMonthlyListRes.class);
    }

    public int getMonthlyCpDetail(String record_id) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_MONTHLY_RECORD_DETAIL)
                .put(user_id).put(login_key).put(record_id)
                .create();
        return exe(reqParams, GetMonthlyCpDetailBean.class);
    }

    /**
     * The reply is not parsed into a bean. order_sn is the last value, after record_id,
     * user_past_month and renew.
     */
    public int submitMonthlyCp(String record_id, String user_past_month, String renew, String order_sn) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_SUBMIT_PARK_MONTHLY_INFO)
                .put(user_id).put(login_key).put(record_id).put(user_past_month).put(renew)
                .put(order_sn)
                .create();
        return exe(reqParams, null);
    }

    /**
     * The reply is read as MonthlycpPayRes. record_id, order_sn, pay_channel and openId follow the
     * login pair in that order.
     */
    public int toCreateMonthlyOrder(String record_id, String order_sn, String pay_channel, String openId) {
        String user_id = AppData.getLoginUserId();
        String login_key = AppData.getLoginKey();
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_MOBILE_CREATE_PARK_MONTHLY_ORDER)
                .put(user_id).put(login_key).put(record_id).put(order_sn).put(pay_channel)
                .put(openId)
                .create();
        return exe(reqParams, MonthlycpPayRes.class);
    }
}
