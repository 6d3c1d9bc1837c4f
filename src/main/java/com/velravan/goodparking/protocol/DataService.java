/*
 * Wraps each backend call in a singleton. A call builds a request whose string form is the payload
 * and sends it asynchronously through HttpRequestService to a named service. On the main thread,
 * an optional parser stores the parsed reply in a public field before the caller's IResult is
 * called. Callers read the matching field in or after their callback, and each call overwrites
 * that field's previous value. City codes are resolved from the saved current city, from the
 * located city matched against the fetched city list, or from the location's ad code, and each
 * helper tries these sources in its own order.
 */
package com.velravan.goodparking.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.cyledor.lib.http.HttpRequestService;
import com.cyledor.lib.http.ReqParams;
import com.cyledor.lib.map.MapAssistant;
import com.google.gson.Gson;
import com.velravan.goodparking.App;
import com.velravan.goodparking.bean.ActivityTopPicBean;
import com.velravan.goodparking.bean.BatchParkRecordFactory;
import com.velravan.goodparking.bean.BatchPayListResponse;
import com.velravan.goodparking.bean.MessageInforBean;
import com.velravan.goodparking.bean.MessageTopicBean;
import com.velravan.goodparking.bean.PM25;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ServiceNamesConfig;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.data.UserMessage;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.entity.HeaderRequest;
import com.velravan.goodparking.protocol.factory.*;
import com.velravan.goodparking.protocol.request.*;
import com.velravan.goodparking.protocol.response.*;
import com.velravan.goodparking.util.weixinpay.WeixinPay;

import java.util.List;

/**
 * 接口服务(单例): 每个方法用 protocol/request 的请求类拼出 data, 经 HttpRequestService 发往对应 service,
 * 用 protocol/factory 解析回复并存入对应字段(调用方在回调后读取), 然后在主线程回调 IResult.onResult(code, msg)。
 * 307/350 等业务码原样交给调用方处理。
 */
public class DataService {

    /** 地图坐标类型(高德) */
    private static final String MAP_TYPE = "2";

    /**
     * Created on the first instance() call and kept for the life of the process; the private
     * constructor leaves instance() as the only way to obtain it.
     */
    private static DataService sInstance;

    /**
     * Synchronized, so two threads calling it first at the same moment cannot create two
     * instances, each with its own cached replies.
     */
    public static synchronized DataService instance() {
        if (sInstance == null) {
            sInstance = new DataService();
        }
        return sInstance;
    }

    /** 接口回调 */
    public interface IResult {
        /**
         * Called on the main thread after any parser has already stored its field.
         */
        void onResult(int code, String msg);
    }

    /** 把回复解析到字段 */
    private interface Parser {
        /**
         * Receives the reply with its data as text; data is null when the library returned no
         * result, so each parser must cope with null.
         */
        void parse(DataResponse res);
    }

    /**
     * Public and shared, and also used here to turn the saved current-city JSON into a CityData.
     */
    public Gson gson = new Gson();

    // ====================== 最近一次的回复(缓存) ======================
    public UserLoginRes mUserLoginRes;
    /**
     * This field and the others in this block are written only by the parsers passed to send, and
     * each holds the latest reply of its call for all callers. When two calls of the same method
     * overlap, the field keeps whichever reply arrived last. A failed reply leaves whatever the
     * factory returns for null data.
     */
    public UserRegistRes mUserRegistRes;
    public GetUserInfoRes mGetUserInfoRes;
    public UploadFileRes uploadFileRes;
    public SystemParamsRes mSystemParamsRes;
    public GetCityListRes mGetCityListRes;
    public GetParkDataRes mGetParkDataRes;
    public ParkDetailRes mParkDetailRes;
    public SearchParkRes mSearchParkRes;
    public BookableParklotRes mBookableParklotRes;
    public ThemeActionResponse mThemeActionResponse;
    public ActivityTopPicBean mActivityTopPicBean;
    public PM25 pm25;
    public ParkRecordListResponse mParkRecordListResponse;
    public BatchPayListResponse mBatchPayListResponse;
    public ParkRecordDetailResponse mParkRecordDetailResponse;
    public ParkFeeResponse mParkFeeResponse;
    public ParkDiscountFeeResponse mDiscountFeeResponse;
    public ParkCreateOrderResponse mParkCreateOrderResponse;
    public WeixinPay weixinPay;
    public WalletRecordsRes mWalletRecordsRes;
    public RechargeConfigRes mRechargeConfigRes;
    public RechargeRes mRechargeRes;
    /**
     * Written by both ticket list calls, so it holds whichever of the two replied last.
     */
    public TicketRes ticketRes;
    public GetPlateNoRes mGetPlateNoRes;
    /**
     * Holds the single plate returned by userBindPlateNoList3.
     */
    public PlateNo mPlateNo;
    public SubmitShareRes submitShareRes;
    public GetUserShareScoreRes getUserShareScoreRes;
    public MessageTopicBean messageTopicBean;
    public MessageInforBean messageInforBean;
    public UserMessage userMessage;
    public UserMessageRes mUserMessageRes;
    public OrderComplainListRes mOrderComplainListRes;
    public OrderComplainDetailRes mOrderComplainDetailRes;
    public TimeparameResponse mTimeparameResponse;
    /**
     * Raw reply text of the fee query, stored without parsing.
     */
    public String querySubsFeeResData;
    public SubmitSubRes mSubmitSubRes;
    public String subsListResStr;
    public SubDetailRes mSubDetailRes;
    public String subsDetailStrResData;
    public HandleSubsResponse handleSubsResponse;
    public GetMainTitleRes mGetMainTitleRes;
    public UpdateApkRes mUpdateApkRes;
    /**
     * An int field, so it reads 0 until the first reply arrives.
     */
    public int unreadMessageCount;

    private DataService() {
    }

    // ====================== 发送 ======================

    private HttpRequestService http() {
        // Creates a new HttpRequestService for every request, and regenerates the clientinfo
        // header from HeaderRequest each time.
        HttpRequestService http = new HttpRequestService(App.instance());
        http.addHeader("charset", "UTF-8");
        http.addHeader("clientinfo", new HeaderRequest().generatHeader());
        return http;
    }

    /** 回复到达主线程后解析(失败时字段为null)并回调 */
    private Handler handler(final Parser parser, final IResult result) {
        // Bound to the main looper, so parsing, field writes and the callback all run on the UI
        // thread, whatever thread the library finishes the request on.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Requires the library to post its own IResult as msg.obj; any other object fails
                // this cast.
                com.cyledor.lib.http.IResult<?> res = (com.cyledor.lib.http.IResult<?>) msg.obj;
                if (parser != null) {
                    // The result is converted with toString, and a null result stays null rather
                    // than becoming text.
                    Object data = res.getResult();
                    parser.parse(new DataResponse(res.getRespCode(), res.getRespMsg(), data == null ? null : data.toString(), null));
                }
                // Runs after the parser, so the callback can read the field that was just set.
                if (result != null) {
                    result.onResult(res.getRespCode(), res.getRespMsg());
                }
            }
        };
    }

    /** req.toString() 即 data */
    private void send(String service, Object req, Parser parser, IResult result) {
        // The whole payload is the request's string form; a plain String argument, such as a city
        // code or a join result, is sent as it is.
        ReqParams params = new ReqParams.Builder(service).put(String.valueOf(req)).create();
        // Returns at once, and the reply comes back through the handler.
        http().doRequestAsync(params, handler(parser, result), null);
    }

    private static String join(Object... values) {
        // Joins the values with '|' in argument order, so join("12", "k", 3) gives "12|k|3";
        // argument order becomes field order in the payload.
        return TextUtils.join("|", values);
    }

    // ====================== 城市 / 位置 ======================

    private CityData currentCity() {
        // A missing or empty saved city gives null; otherwise the stored JSON is parsed.
        String json = AppData.getCurrentCityData();
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, CityData.class);
    }

    private static String codeOf(CityData city, boolean isOld) {
        // Returns the old code only when it is requested and non-empty; isOld true with an empty
        // oldCityCode falls back to cityCode.
        return isOld && !TextUtils.isEmpty(city.oldCityCode) ? city.oldCityCode : city.cityCode;
    }

    /** 定位城市在城市列表中的项 */
    private CityData locationCity() {
        AMapLocation loc = MapAssistant.mCurrentLocation;
        // Needs both a location fix and a fetched city list, so this yields null until getCityList
        // has succeeded.
        if (loc == null || mGetCityListRes == null || mGetCityListRes.cityList == null) {
            return null;
        }
        for (CityData city : mGetCityListRes.cityList) {
            // Matches on the city name or on the ad code against cityCode, and the first matching
            // entry wins.
            if (TextUtils.equals(city.cityName, loc.getCity()) || TextUtils.equals(city.cityCode, loc.getAdCode())) {
                return city;
            }
        }
        return null;
    }

    /** 定位城市编码, isOld 为 true 时取旧编码(有的话) */
    public String getCurrentLocationCityCode(boolean isOld) {
        // Tries the matched list entry first, then the location's raw ad code (which ignores
        // isOld), then the saved city, and otherwise returns "".
        CityData city = locationCity();
        if (city != null) {
            return codeOf(city, isOld);
        }
        if (MapAssistant.mCurrentLocation != null) {
            return MapAssistant.mCurrentLocation.getAdCode();
        }
        city = currentCity();
        return city == null ? "" : codeOf(city, isOld);
    }

    public String getCurrentLocationCityName() {
        // Uses the location's city name first, then the saved city's name, and otherwise returns
        // "".
        if (MapAssistant.mCurrentLocation != null && !TextUtils.isEmpty(MapAssistant.mCurrentLocation.getCity())) {
            return MapAssistant.mCurrentLocation.getCity();
        }
        CityData city = currentCity();
        return city == null || city.cityName == null ? "" : city.cityName;
    }

    /** 当前城市(保存的城市, 没有时取定位城市)编码 */
    public String getCurrentCityCode(boolean isOld) {
        // Uses the opposite priority to getCurrentLocationCityCode: the saved city wins, and the
        // location is used only when nothing is saved.
        CityData city = currentCity();
        return city != null ? codeOf(city, isOld) : getCurrentLocationCityCode(isOld);
    }

    public String getCurrentCityName(String defaultName) {
        CityData city = currentCity();
        // defaultName is returned only when both the saved name and the location name are empty.
        if (city != null && !TextUtils.isEmpty(city.cityName)) {
            return city.cityName;
        }
        String name = getCurrentLocationCityName();
        return TextUtils.isEmpty(name) ? defaultName : name;
    }

    /** 车场所在城市: 地图上的车场都在当前城市 */
    public String getCityCodeByParkCode(String mapType, String parkCode, boolean isOld) {
        // The result depends only on isOld and equals getCurrentCityCode(isOld) for any park.
        return getCurrentCityCode(isOld);
    }

    public String getParkCodeByParkCode(String mapType, String parkCode) {
        return parkCode;
    }

    private static String lng() {
        // Returns an empty string without a location fix, so requests then carry empty
        // coordinates.
        return MapAssistant.mCurrentLocation == null ? "" : String.valueOf(MapAssistant.mCurrentLocation.getLongitude());
    }

    private static String lat() {
        return MapAssistant.mCurrentLocation == null ? "" : String.valueOf(MapAssistant.mCurrentLocation.getLatitude());
    }

    // ====================== 用户 ======================

    public void userLogin(String userAccount, String type, String captcha, String userPwd, String loginTimeStamp,
                          String deviceNo, String clientVersion, String deviceModel, String deviceOsVersion, IResult result) {
        // Sends the location-first city code and the current coordinates; callers read
        // mUserLoginRes after the callback.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_LOGIN_V2_0, new UserLoginReq(userAccount, type, captcha, userPwd, deviceNo,
                        clientVersion, deviceModel, deviceOsVersion, getCurrentLocationCityCode(false), lng(), lat()),
                r -> mUserLoginRes = UserLoginFactory.toUserLoginRes(r), result);
    }

    public void userRegister(String userAccount, String userPwd, String mobile, String captcha, String email,
                             String licensePlate, String deviceID, String versionCode, String parentCode, IResult result) {
        // Like login, registration sends the location-first city code and the coordinates.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_REGISTER_V2_0, new UserRegisterReq(userAccount, userPwd, mobile, captcha, email,
                        licensePlate, getCurrentLocationCityCode(false), deviceID, versionCode, "1", lng(), lat(), parentCode),
                r -> mUserRegistRes = UserRegistFactory.toUserRegistRes(r), result);
    }

    public void getMobileCaptcha(String mobile, String reason, IResult result) {
        // Has no parser, so the caller gets only the code and message.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_MOBILE_CAPTCHA_V2_0, new GetMobileCaptchaReq(mobile, reason), null, result);
    }

    public void getUserInfo(String userId, String loginKey, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_USERINFO_V2_0, new GetUserInfoReq(userId, loginKey),
                r -> mGetUserInfoRes = GetUserInfoFactory.toGetUserInfoRes(r), result);
    }

    public void SetNickName(String userId, String loginKey, String nickName, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_SET_NICKNAME_V2_0, new NickNameReq(userId, loginKey, nickName), null, result);
    }

    public void RsetPwd(String account, String captcha, String newPwd, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_RESET_PASSWORD_V2_0, new RsetPwdReq(account, captcha, newPwd), null, result);
    }

    /** 上传文件(表单字段 uploadFile) */
    public void uploadFile(String cityCode, String userId, int busiType, String filePath, IResult result) {
        // Built like send, but the file goes through uploadFileToServer under form field
        // uploadFile, with the request string as params and the same main-thread handler.
        ReqParams params = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_USER_UPLOAD_FILE)
                .put(new UploadFileRequest(cityCode, userId, busiType).toString()).create();
        http().uploadFileToServer(handler(r -> uploadFileRes = UploadFileFactory.toUploadFileRes(r), result),
                "uploadFile", filePath, params, null, null);
    }

    public void BindUserClientId(String deviceNo, String clientId, IResult result) {
        // The phone and user id come from the saved login in AppData rather than from parameters.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_BIND_USER_CLIENTID,
                new BindUserClientIdReq(AppData.getLoginPhone(), AppData.getLoginUserId(), deviceNo, clientId), null, result);
    }

    public void feedback(String userId, String plateNo, String contact, String phone, String type, String content,
                         String deviceId, String deviceType, String machineType, String appVersion, IResult result) {
        // Uses the saved-city-first code, unlike login and registration.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_USER_FEEDBACK_V2_0, new FeedbackReq(userId, getCurrentCityCode(false), plateNo,
                contact, phone, type, content, deviceId, deviceType, machineType, appVersion), null, result);
    }

    public void requestUserActionCommit(String deviceNO, String userId, String day, String personalInfoCount, String walletUseCount,
                                        String payCount, String bookCount, String msgUseCount, String setupCount, String searchCount,
                                        IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_UPLOAD_USER_ACTION_V2_0, new UserActionCommitReq(deviceNO, userId, day,
                personalInfoCount, walletUseCount, payCount, bookCount, msgUseCount, setupCount, searchCount), null, result);
    }

    // ====================== 配置 / 地图 ======================

    public void getSystemParams(String appType, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SYSTEM_CONFIG_V2_0, new SystemParamsReq(appType),
                r -> mSystemParamsRes = SystemParamsFactory.toGetSystemParams(r), result);
    }

    public void getCityList(IResult result) {
        // The fetched list feeds locationCity, so city-code lookups by location only match after
        // this call has succeeded.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_CITY_LIST_V2_0, new GetCityListReq(MAP_TYPE),
                r -> mGetCityListRes = GetCityListFactory.toGetCityListRes(r), result);
    }

    public void getParkData(String cityCode, double minLongitude, double maxLongitude, double minLatitude, double maxLatitude,
                            double scale, IResult result) {
        // Sends the longitude and latitude bounds and the scale, together with MAP_TYPE.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_PARK_DATA_V2_2, new GetParkDataReq(cityCode, minLongitude, maxLongitude,
                minLatitude, maxLatitude, scale, MAP_TYPE), r -> mGetParkDataRes = GetParkDataFactory.toGetParkDataRes(r), result);
    }

    /** 车场基础信息 */
    public void SimpleParkDetail(String parkId, IResult result) {
        // Uses the park detail service with a fixed "0" argument, and the reply is read by the
        // simple-detail factory.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_PARK_DETAIL_V2_0, new ParkDetailReq(parkId, "0", MAP_TYPE),
                r -> mParkDetailRes = ParkDetailFactory.toSimpleParkDetailRes(r), result);
    }

    public void searchPark(String cityCode, String content, double longitude, double latitude, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_PARK_SEARCH_V2_0, new SearchParkReq(cityCode, content, MAP_TYPE, longitude, latitude),
                r -> mSearchParkRes = SearchParkFactory.toSearchParkRes(r), result);
    }

    public void getBookableParklot(String cityCode, double longitude, double latitude, int pageNum, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_BOOKABLE_PARKLOT_DATA_V2_0,
                new BookableParklotReq(cityCode, longitude, latitude, MAP_TYPE, pageNum),
                r -> mBookableParklotRes = BookableParklotFactory.toBookableParklotRes(r), result);
    }

    public void getActivitytoPic(IResult result) {
        // The theme request carries only the saved-city-first code.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_ACTIVITYTOPIC, new ThemeActionReq(getCurrentCityCode(false)),
                r -> mThemeActionResponse = ThemeActionFactory.toGetThemeAction(r), result);
    }

    // ====================== 首页 ======================

    public void getMainTitle(IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_STATIC_RESOURCE_V2_0,
                new GetMainTitleReq(getCurrentCityCode(false), "1", App.instance().getAppVersion(), "1"),
                r -> mGetMainTitleRes = AppResourceListFactory.toGetMainTitleRes(r), result);
    }

    public void checkUpdate(IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_CHECK_UPDATE_V2_0, new UpdateApkReq(App.instance().getAppVersionCode(), 0, "1"),
                r -> mUpdateApkRes = UpdateApkResFactory.toUpdateApkResponse(r), result);
    }

    public void getPM25(IResult result) {
        // The payload is the bare city code string rather than a request object.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_INDEX_PM_2_5, getCurrentCityCode(false),
                r -> pm25 = GetMainFactory.toPM25(r), result);
    }

    public void getMainBanner(IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_ACTIVITYTOPIC_V2_4, getCurrentCityCode(false),
                r -> mActivityTopPicBean = GetMainFactory.toBannerRes(r), result);
    }

    public void getUnreadMessageCount(IResult result) {
        // The reply data is plain text, converted with StringUtils.toInt with 0 passed as the
        // default.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_UNREAD_MESSAGE_COUNT_V2_4,
                new UserUnReadMessageReq(AppData.getLoginUserId(), AppData.getDeviceID(), getCurrentCityCode(false), 3),
                r -> unreadMessageCount = com.cyledor.lib.utils.StringUtils.toInt(r.data, 0), result);
    }

    // ====================== 停车记录 / 缴费 ======================

    public void requestParkRecordList(String userId, String loginKey, String pageIndex, String parkStatus, String plateNo,
                                      int plateColor, IResult result) {
        // Short form that sends empty cityCode, isAll and isDeleteParkrecord.
        requestParkRecordList(userId, loginKey, "", pageIndex, parkStatus, plateNo, "", "", plateColor, result);
    }

    public void requestParkRecordList(String userId, String loginKey, String cityCode, String pageIndex, String parkStatus,
                                      String plateNo, String isAll, String isDeleteParkrecord, int plateColor, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_RECORDS_V2_0, new ParkRecordListRequest(userId, loginKey, pageIndex,
                        cityCode, parkStatus, plateNo, isAll, isDeleteParkrecord, plateColor),
                r -> mParkRecordListResponse = ParkRecordListFactory.toParkRecordListResponse(r), result);
    }

    public void getBatchPayParkRecord(String cityCode, String pageIndex, String plateNo, String plateColor, IResult result) {
        // The payload is userId|loginKey|cityCode|pageIndex|plateNo|plateColor, with the user id
        // and key taken from the saved login.
        send(ServiceNamesConfig.VELRAVAN_MOBLIE_GET_BATCHPAY_PARKRECORD_LIST,
                join(AppData.getLoginUserId(), AppData.getLoginKey(), cityCode, pageIndex, plateNo, plateColor),
                r -> mBatchPayListResponse = BatchParkRecordFactory.toBatchParkRecordListResponse(r), result);
    }

    public void requestPardRecordDetail(String userId, String loginKey, String cityCode, String type, String parkrecordId,
                                        String scanData, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_PARKING_RECORD_DETAIL_V2_0,
                new ParkRecordDetailRequest(userId, loginKey, cityCode, type, parkrecordId, scanData),
                r -> mParkRecordDetailResponse = ParkRecordDetailFactory.getParkRecordDetail(r), result);
    }

    public void requestParkFee(String userId, String loginKey, String busiType, String cityCode, String parkId,
                               String parkRecordId, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_FEE_V2_5,
                new ParkFeeRequest(userId, loginKey, busiType, cityCode, parkId, parkRecordId, "1"),
                r -> mParkFeeResponse = ParkFeeFactory.getParkFee(r), result);
    }

    public void requestParkDiscountFee(String userId, String loginKey, String busiType, String cityCode, String parkId,
                                       String payMent, String ticketNo, String parkRecordId, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_PARK_DISCOUNTFEE_V2_5,
                new ParkDiscountFeeResquest(userId, loginKey, busiType, cityCode, parkId, payMent, ticketNo, parkRecordId),
                r -> mDiscountFeeResponse = ParkDiscountFeeFactory.getParkDiscountFee(r), result);
    }

    /** 微信支付(payMent 2)时 postData 同时解析到 weixinPay */
    public void requestParkCreateOrder(String userId, String loginKey, String busiType, String cityCode, String parkId,
                                       String payMent, String ticketNo, String parkRecordId, IResult result) {
        // The order request always sends an empty final argument.
        send(ServiceNamesConfig.VELRAVAN_MOBILE_CREATE_PARK_ORDER_V2_5,
                new ParkCreateOrderRequest(userId, loginKey, busiType, cityCode, parkId, payMent, ticketNo, parkRecordId, ""),
                r -> {
                    mParkCreateOrderResponse = ParkCreateOrderFactory.getParkCreate(r);
                    // weixinPay is updated only for a non-null reply with payMent "2"; otherwise
                    // it keeps its previous value, so read it only after such an order.
                    if (mParkCreateOrderResponse != null && "2".equals(mParkCreateOrderResponse.payMent)) {
                        weixinPay = WeiXinPayDataFactory.toWeixinPay(mParkCreateOrderResponse.postData);
                    }
                }, result);
    }

    // ====================== 钱包 ======================

    public void validatePassword(String userId, String loginKey, String password, String type, String orderNo, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_VALIDATE_USER_PASSWORD,
                new UserPasswordReq(userId, loginKey, password, type, orderNo), null, result);
    }

    public void setPayPassword(String userId, String loginKey, String password, String type, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_SET_USER_PASSWORD, new UserPasswordReq2(userId, loginKey, password, type), null, result);
    }

    public void userCheckCaptcha(String userId, String loginKey, String captcha, String phone, String type, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_VALIDATE_USER_CHPTCHA,
                new UserCheckCaptchaReq(userId, loginKey, captcha, phone, type), null, result);
    }

    public void getWalletRecord(String userId, String loginKey, String pageIndex, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_WALLET_HANDLE_RECORDS, new WalletRecordsReq(userId, loginKey, pageIndex),
                r -> mWalletRecordsRes = WalletRecordListFactory.toWalletRecordsResponse(r), result);
    }

    public void getRechargeConfig(IResult result) {
        // The payload is userId|loginKey|cityCode, built from the saved login and the
        // saved-city-first code.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_WALLET_RECHARGE_PARAM_CONFIG,
                join(AppData.getLoginUserId(), AppData.getLoginKey(), getCurrentCityCode(false)),
                r -> mRechargeConfigRes = RechargeConfigFactory.toResponse(r), result);
    }

    public void createCharge(String userId, String loginKey, String cityCode, String payment, String amount, String openId,
                             IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_CREATE_RECHARGE_RECORD,
                new RechargeReq(userId, loginKey, cityCode, payment, amount, openId),
                r -> mRechargeRes = RechargeFactory.toResponse(r), result);
    }

    // ====================== 优惠券 ======================

    public void velravanMoblieGetTicketlist(String userId, String loginKey, int pageIndex, IResult result) {
        final String service = ServiceNamesConfig.VELRAVAN_MOBLIE_GET_MY_TICKETLIST;
        // The service name is also passed to TicketFactory, because both ticket calls write
        // ticketRes and the later reply replaces the earlier.
        send(service, new TicketReq(userId, loginKey, pageIndex), r -> ticketRes = TicketFactory.getTicketRes(r, service), result);
    }

    public void velravanMoblieGetParkUsableTicketlist(String userId, String loginKey, String busiType, String cityCode,
                                                      String parkId, String payMent, String parkRecordId, IResult result) {
        final String service = ServiceNamesConfig.VELRAVAN_MOBLIE_GET_PARK_USABLE_TICKETLIST;
        send(service, new GetParkUsableTicketReq(userId, loginKey, busiType, cityCode, parkId, payMent, parkRecordId),
                r -> ticketRes = TicketFactory.getTicketRes(r, service), result);
    }

    // ====================== 车牌 ======================

    public void getBindPlateNoList(String userId, String loginKey, IResult result) {
        // The payload is userId|loginKey.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_BINDPLATENO_V2_0, join(userId, loginKey),
                r -> mGetPlateNoRes = PlateNoFactory.toPlateNoRes(r), result);
    }

    public void userBindPlateNoList(String userId, String loginKey, List<PlateNo> plateNoList, IResult result) {
        // Has no parser, unlike userBindPlateNoList3, which stores the returned plate.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_BIND_LICENSEPLATE_V2_0, new UserBindPlateNoReq(userId, loginKey, plateNoList),
                null, result);
    }

    /** handle: 1 新增, 2 修改/设为默认, 3 删除 */
    public void userBindPlateNoList3(String userId, String loginKey, int handle, PlateNo plateNo, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_BIND_LICENSEPLATE_V2_2, new UserBindPlateNoReqV3(userId, loginKey, handle, plateNo),
                r -> mPlateNo = PlateNoFactory.toPlateNoSingle(r), result);
    }

    // ====================== 分享 ======================

    public void submitShare(String loginKey, String activityShareId, String userId, String userAccount, String source,
                            String orderNo, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_ACTIVITY_SUBMIT_SHARE,
                new SubmitShareReq(loginKey, activityShareId, userId, userAccount, source, orderNo),
                r -> submitShareRes = SubmitShareFactory.toSubmitShareRes(r), result);
    }

    public void submitShareResult(String userShareId, String status, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_ACTIVITY_SHARE_NOTIFY, new SubmitShareResultReq(userShareId, status), null, result);
    }

    public void getUserShareScore(String userId, String loginKey, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_ACTIVITY_FIND_USERSHARESCORE, new GetUserShareScoreReq(loginKey, userId),
                r -> getUserShareScoreRes = GetUserShareScoreFactory.toGetUserShareScoreRes(r), result);
    }

    // ====================== 消息 ======================

    public void getMessageItem(IResult result) {
        // Uses the location-first city code, while getMessageItemDetail uses the saved-city-first
        // one; the two differ when the saved city is not the located one.
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_CLASSIFY_MESSAGE_RECORDS, join(AppData.getLoginUserId(), AppData.getLoginKey(),
                        AppData.getDeviceID(), "3", getCurrentLocationCityCode(false)),
                r -> messageTopicBean = GetMainFactory.toMessageItem(r), result);
    }

    public void getMessageItemDetail(String messageTopicId, int pageIndex, IResult result) {
        // pageIndex is joined as decimal text after the fixed "3".
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_MESSAGE_V2_4, join(messageTopicId, AppData.getDeviceID(),
                        AppData.getLoginUserId(), getCurrentCityCode(false), "3", pageIndex),
                r -> messageInforBean = GetMainFactory.toMessageItemDetail(r), result);
    }

    public void requestUserMessageDetail(String userId, String messageId, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_PUBLIC_GET_MESSAGE_DETAIL_V2_0, new UserMessageDetailReq(messageId, userId),
                r -> userMessage = UserMessageDetailFactory.toUserMessage(r), result);
    }

    public void requestUserReadMessageV2(String userId, String deviceNo, String messageId, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_USER_READ_MESSAGE_V2_0, new UserReadMessageReq(userId, deviceNo, messageId),
                r -> mUserMessageRes = UserMessageResFactory.toUserMessageResponse(r), result);
    }

    // ====================== 订单申诉 ======================

    public void requestUserOrderComplain(String userId, String cityCode, String parkRecordId, String plateNo,
                                         String complainType, String isComplateOrder, String complainDesc, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_USER_ORDER_COMPLAIN_V2_0, new OrderComplainReq(userId, cityCode, parkRecordId,
                plateNo, complainType, isComplateOrder, complainDesc), null, result);
    }

    public void requestUserComplainList(String userId, String loginKey, String pageIndex, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_USER_MY_COMPLAIN_V2_0, new OrderComplainListReq(userId, loginKey, pageIndex),
                r -> mOrderComplainListRes = OrderComplainListFactory.toOrderComplainList(r), result);
    }

    public void requestUserComplaindetail(String userId, String complainId, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_USER_MY_COMPLAINDETAIL_V2_0, new OrderComplainDetailReq(userId, complainId),
                r -> mOrderComplainDetailRes = OrderComplainDetailFactory.toOrderComplainDetailRes(r), result);
    }

    // ====================== 预约 ======================

    public void requestTimeparame(String cityCode, String timestamp, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_TIMEPARAMESYNC, new TimeparameRequest(cityCode, timestamp),
                r -> mTimeparameResponse = SubTimeparameFactory.toGetSubTimeParamsResponse(r), result);
    }

    /** 回复原样交给 H5 页面 */
    public void requesetQuerySubsFee2(String parkCode, String cityCode, long startTime, long endTime, IResult result) {
        // The raw data is kept unparsed in querySubsFeeResData.
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_QUERYSUBSFEE, new QuerySubFeeReq(cityCode, parkCode, startTime, endTime),
                r -> querySubsFeeResData = r.data, result);
    }

    public void requesetSubmitSub(String parkCode, String cityCode, String cityName, String plate, long startTime, long endTime,
                                  IResult result) {
        // The saved login phone fills two of the argument slots.
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_SUBMITORDER, new SubmitSubReq(cityCode, AppData.getLoginPhone(), parkCode,
                plate, startTime, endTime, AppData.getLoginPhone()), r -> mSubmitSubRes = SubmitSubFactory.toSubmitSubRes(r), result);
    }

    /** 我的预约, 回复原样存入 subsListResStr(由 SubListFactory 解析) */
    public void requesetMyAppiontments(String cityCode, String subsStatus, String plateNo, int pageIndex, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_QUERYORDER, new SubListReq(cityCode, subsStatus, plateNo, "", pageIndex,
                "3", AppData.getLoginPhone()), r -> subsListResStr = r.data, result);
    }

    public void requesetAppiontmentDetail(String subsCode, String cityCode, String userAccount, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_QUERYORDERDETAIL, new SubDetailReq(cityCode, subsCode, userAccount),
                r -> mSubDetailRes = SubDetailFactory.toSubDetailRes(r), result);
    }

    /** 回复原样交给 H5 页面 */
    public void requesetAppiontmentDetail2(String subsCode, String cityCode, String userAccount, IResult result) {
        // Uses the same service and request as requesetAppiontmentDetail; only the stored form
        // differs, raw text instead of SubDetailRes.
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_QUERYORDERDETAIL, new SubDetailReq(cityCode, subsCode, userAccount),
                r -> subsDetailStrResData = r.data, result);
    }

    public void requesetCancelAppiontment(String cityCode, String subsCode, String userAccount, IResult result) {
        // Has no parser, so only the callback reports the outcome.
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_CANCELORDER, new SubCancelRequest(cityCode, subsCode, userAccount),
                null, result);
    }

    public void requesetHandleSubs(String subsCode, String cityCode, String userAccount, IResult result) {
        send(ServiceNamesConfig.VELRAVAN_MOBILE_GET_SUBS_HANDLESUBS, new HandleSubsRequest(cityCode, subsCode, userAccount),
                r -> handleSubsResponse = HandleSubsFactory.toHandleSubsResponse(r), result);
    }
}
