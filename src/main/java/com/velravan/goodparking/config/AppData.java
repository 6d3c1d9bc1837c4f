/*
 * Static accessors store each login, user, device, city, advertisement and setting value as text
 * under its own key in the AppData table of KeyValueDb, through the private get and set pair that
 * every public method calls. The class keeps no state beyond its key constants, so each call reads
 * or writes through KeyValueDb.getLastInstance(). Getters return the stored text unchanged,
 * leaving JSON, flags and numbers for callers to parse, and a key never written reads as an empty
 * string. clearUserData is the logout path: it sets the login flag to false and blanks the
 * user-specific keys. Device, city, advertisement and setting keys stay.
 */
package com.velravan.goodparking.config;

import android.text.TextUtils;

import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;

/**
 * 应用数据: 存于 KeyValueDb 的 AppData 表(App 启动时建表), 值都以文本保存, 未保存时读出 ""
 */
public class AppData {

    /** KeyValueDb 中的表名 */
    public static final String TABLE_NAME = "AppData";

    /**
     * These strings are the stored keys; changing one leaves values saved under the old name
     * unreachable.
     */
    private static final String KEY_LOGIN_STATUS = "loginStatus";
    private static final String KEY_LOGIN_USER_ID = "loginUserId";
    private static final String KEY_LOGIN_KEY = "loginKey";
    private static final String KEY_LOGIN_PHONE = "loginPhone";
    private static final String KEY_USER_ACCOUNT = "userAccount";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_USER_PORTRAIT = "userPortrait";
    private static final String KEY_IS_EXIST_PAY_PASSWORD = "isExistPayPassWord";
    private static final String KEY_BIND_PLATE_NO_LIST = "bindPlateNoList";
    private static final String KEY_BIND_PLATE_NO_DEFAULT = "bindPlateNoDefault";
    private static final String KEY_PLATE_COUNT = "plateCount";
    private static final String KEY_VIP = "vip";
    private static final String KEY_WALLET = "wallet";
    private static final String KEY_SCORE = "score";
    private static final String KEY_REGER_CODE = "regerCode";
    private static final String KEY_REGER_COUNT = "regerCount";
    private static final String KEY_USER_SIGN_INFO = "userSignInfo";
    private static final String KEY_USER_SIGN_IN_DATE = "userSignInDate";
    private static final String KEY_USER_SUBBUY_STATUS = "userSubBuyStatus";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_SYSTEM_PARAMS = "systemParams";
    private static final String KEY_CURRENT_CITY_DATA = "currentCityData";
    private static final String KEY_MANUAL_CITY = "manualCity";
    private static final String KEY_LAST_LOCATION = "lastLocation";
    private static final String KEY_SUBBUY_CITY_CODE = "subbuyCityCode";
    private static final String KEY_AD_ADDRESS = "adAddress";
    private static final String KEY_AD_URL_ADDRESS = "adUrlAddress";
    private static final String KEY_AD_SHOW_DURATION = "adShowDuration";
    private static final String KEY_MAIN_AD_ADDRESS = "mainAdAddress";
    private static final String KEY_THEME_ACTION_DATE = "themeActionDate";
    private static final String KEY_TTS_STATE = "ttsState";
    private static final String KEY_OFFLINE_MAP_AUTO_UPDATE = "offlineMapAutoUpdate";
    private static final String KEY_WEIXIN_APP_ID = "weiXinAppId";

    private static String get(String key) {
        // The "" default means a key that was never written and a key that was saved empty read
        // the same.
        return KeyValueDb.getLastInstance().getValue(TABLE_NAME, key, "");
    }

    /** null 存为 "" */
    private static void set(String key, Object value) {
        KeyValueDb.getLastInstance().setValue(TABLE_NAME, key, value == null ? "" : value);
    }

    /**
     * 退出登录: 清除用户数据, 有提示信息时提示
     */
    public static void clearUserData(String msg) {
        // The login flag is written first, so getLoginStatus reports false before the other user
        // keys are blanked.
        setLogStatus(false);
        // The login phone key is not in this list, so the last phone number survives logout, as do
        // every device, city, ad and setting key.
        String[] userKeys = {KEY_LOGIN_USER_ID, KEY_LOGIN_KEY, KEY_USER_ACCOUNT, KEY_NICKNAME, KEY_USER_PORTRAIT,
                KEY_IS_EXIST_PAY_PASSWORD, KEY_BIND_PLATE_NO_LIST, KEY_BIND_PLATE_NO_DEFAULT, KEY_PLATE_COUNT, KEY_VIP,
                KEY_WALLET, KEY_SCORE, KEY_REGER_CODE, KEY_REGER_COUNT, KEY_USER_SIGN_INFO, KEY_USER_SIGN_IN_DATE,
                KEY_USER_SUBBUY_STATUS};
        // Blanking writes "" rather than removing the key, which reads the same as never written.
        for (String key : userKeys) {
            set(key, "");
        }
        // A null or empty message clears data without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    // ======================== 登录用户 ========================

    public static boolean getLoginStatus() {
        // Only the exact text "true" counts as logged in; "" after a fresh install or any other
        // text reads as false.
        return "true".equals(get(KEY_LOGIN_STATUS));
    }

    /**
     * The boolean goes through set as an Object, so the stored text is whatever KeyValueDb makes
     * of it, which getLoginStatus expects to be "true" for true.
     */
    public static void setLogStatus(boolean status) {
        set(KEY_LOGIN_STATUS, status);
    }

    public static String getLoginUserId() {
        return get(KEY_LOGIN_USER_ID);
    }

    public static void setLoginUserId(String userId) {
        set(KEY_LOGIN_USER_ID, userId);
    }

    public static String getLoginKey() {
        return get(KEY_LOGIN_KEY);
    }

    public static void setLoginKey(String loginKey) {
        set(KEY_LOGIN_KEY, loginKey);
    }

    public static String getLoginPhone() {
        return get(KEY_LOGIN_PHONE);
    }

    public static void setLoginPhone(String phone) {
        set(KEY_LOGIN_PHONE, phone);
    }

    public static String getUserAccount() {
        return get(KEY_USER_ACCOUNT);
    }

    public static void setUserAccount(String account) {
        set(KEY_USER_ACCOUNT, account);
    }

    public static String getNickname() {
        return get(KEY_NICKNAME);
    }

    public static void setNickName(String nickName) {
        set(KEY_NICKNAME, nickName);
    }

    public static String getUserPortrait() {
        return get(KEY_USER_PORTRAIT);
    }

    public static void setUserPortrait(String portrait) {
        set(KEY_USER_PORTRAIT, portrait);
    }

    /** "0" 未设置支付密码 */
    public static String getIsExistPayPassWord() {
        // After clearUserData this reads "", which is neither "0" nor a set value, so callers need
        // their own rule for the empty case.
        return get(KEY_IS_EXIST_PAY_PASSWORD);
    }

    public static void setIsExistPayPassWord(String isExist) {
        set(KEY_IS_EXIST_PAY_PASSWORD, isExist);
    }

    /** 绑定的车牌(GetPlateNoRes 的 json) */
    public static String getBindPlateNoList() {
        // The raw JSON is returned; an empty string means no list was saved or it was cleared on
        // logout.
        return get(KEY_BIND_PLATE_NO_LIST);
    }

    /**
     * Gson serializes the whole response object, and a null response is stored as "" so the getter
     * never yields the text "null".
     */
    public static void setBindPlateNoList(GetPlateNoRes res) {
        set(KEY_BIND_PLATE_NO_LIST, res == null ? "" : DataService.instance().gson.toJson(res));
    }

    /** 默认车牌 */
    public static String getBindPlateNoDefault() {
        return get(KEY_BIND_PLATE_NO_DEFAULT);
    }

    public static void setBindPlateNoDefault(String plateNo) {
        set(KEY_BIND_PLATE_NO_DEFAULT, plateNo);
    }

    public static void setPlateCount(String plateCount) {
        set(KEY_PLATE_COUNT, plateCount);
    }

    /**
     * The int level is stored as an Object like every other value, with no getter in this class.
     */
    public static void setVip(int level) {
        set(KEY_VIP, level);
    }

    public static void setWallet(String balance) {
        set(KEY_WALLET, balance);
    }

    /** 积分 */
    public static String getScore() {
        // Reads the key that setSorce writes.
        return get(KEY_SCORE);
    }

    public static void setSorce(String score) {
        set(KEY_SCORE, score);
    }

    /** 邀请码及其使用次数 */
    public static void setUserRegerCodeAndRegetCount(String regerCode, String regerCount) {
        set(KEY_REGER_CODE, regerCode);
        set(KEY_REGER_COUNT, regerCount);
    }

    /** 签到信息(UserSignPoint 的 json) */
    public static String getUserSigninfo() {
        // Returned as saved; no JSON check happens on write or read.
        return get(KEY_USER_SIGN_INFO);
    }

    public static void setUserSignInfo(String json) {
        set(KEY_USER_SIGN_INFO, json);
    }

    /** 最近签到日期 yyyy-MM-dd */
    public static String getUserSignInDate() {
        return get(KEY_USER_SIGN_IN_DATE);
    }

    public static void setUserSignInDate(String date) {
        set(KEY_USER_SIGN_IN_DATE, date);
    }

    /** 预付状态(SubParamsBean 的 json) */
    public static String getUserSubBuyStatus() {
        return get(KEY_USER_SUBBUY_STATUS);
    }

    public static void setUserSubBuyStatus(String json) {
        set(KEY_USER_SUBBUY_STATUS, json);
    }

    // ======================== 设备 / 配置 ========================

    public static String getDeviceID() {
        return get(KEY_DEVICE_ID);
    }

    public static void setDeviceID(String deviceId) {
        set(KEY_DEVICE_ID, deviceId);
    }

    /** 系统参数(SystemParamsRes 的 json) */
    public static String getSystemParams() {
        return get(KEY_SYSTEM_PARAMS);
    }

    public static void setSystemParams(String json) {
        set(KEY_SYSTEM_PARAMS, json);
    }

    /** 当前城市(CityData 的 json) */
    public static String getCurrentCityData() {
        // Written by the city list page together with the manual city entry, so both describe the
        // same city after a selection.
        return get(KEY_CURRENT_CITY_DATA);
    }

    public static void setCurrentCityData(String json) {
        set(KEY_CURRENT_CITY_DATA, json);
    }

    /** 手动选择的城市: 城市名,纬度,经度 */
    public static void setManualCityLatLng(String cityName, double latitude, double longitude) {
        set(KEY_MANUAL_CITY, cityName + "," + latitude + "," + longitude);
    }

    /** 最近定位: 纬度,经度 */
    public static String getLastLocation() {
        // Stored text is parsed by callers; "" means no location has been saved.
        return get(KEY_LAST_LOCATION);
    }

    public static void setLastLocation(String location) {
        set(KEY_LAST_LOCATION, location);
    }

    /** 预付(提前购)城市 */
    public static String getSubbuyCityCode() {
        return get(KEY_SUBBUY_CITY_CODE);
    }

    public static void setSubbuyCityCode(String cityCode) {
        set(KEY_SUBBUY_CITY_CODE, cityCode);
    }

    /** 启动页广告图的本地路径 */
    public static String getAdAddress() {
        return get(KEY_AD_ADDRESS);
    }

    public static void setAdAddress(String path) {
        set(KEY_AD_ADDRESS, path);
    }

    /** 点击广告打开的地址 */
    public static String getAdUrlAddress() {
        return get(KEY_AD_URL_ADDRESS);
    }

    public static void setAdUrlAddress(String url) {
        set(KEY_AD_URL_ADDRESS, url);
    }

    /** 广告显示秒数 */
    public static String getAdShowDuration() {
        // Seconds arrive as text, so callers convert them and must handle "".
        return get(KEY_AD_SHOW_DURATION);
    }

    public static void setAdShowDuration(String seconds) {
        set(KEY_AD_SHOW_DURATION, seconds);
    }

    /** 已下载的广告图地址 */
    public static String getMainAdAddress() {
        return get(KEY_MAIN_AD_ADDRESS);
    }

    public static void setMainAdAddress(String url) {
        set(KEY_MAIN_AD_ADDRESS, url);
    }

    /** 最近请求活动弹框的日期 */
    public static String getThemeActionDate() {
        return get(KEY_THEME_ACTION_DATE);
    }

    public static void setThemeActionDate(String date) {
        set(KEY_THEME_ACTION_DATE, date);
    }

    /** 语音播报: "1" 开 */
    public static String getTTsState() {
        // Any text other than "1", including "" on a fresh install, means off.
        return get(KEY_TTS_STATE);
    }

    public static void setTTsState(String state) {
        set(KEY_TTS_STATE, state);
    }

    /** 离线地图自动更新: "1" 开 */
    public static String getOfflineMapAutoUpdate() {
        // As with the voice setting, only "1" means on and "" reads as off.
        return get(KEY_OFFLINE_MAP_AUTO_UPDATE);
    }

    public static void setOfflineMapAutoUpdate(String state) {
        set(KEY_OFFLINE_MAP_AUTO_UPDATE, state);
    }

    /** 微信支付的 appid */
    public static void setWeiXinAppId(String appId) {
        set(KEY_WEIXIN_APP_ID, appId);
    }
}
