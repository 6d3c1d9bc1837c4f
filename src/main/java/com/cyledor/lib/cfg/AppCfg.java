package com.cyledor.lib.cfg;

import com.cyledor.lib.utils.LogUtil;

/**
 * app配置
 */
public class AppCfg {
    /**
     * 版本号
     */
    private int appVersionCode;
    /**
     * 版本名称
     */
    private String appVersionName;
    /**
     * app id
     */
    private String appId;
    /**
     * app key
     */
    private String appKey;
    /**
     * 服务器的url
     */
    private String reqServerUrl;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 单例对象
     */
    private static volatile AppCfg instance = null;
    /**
     * ssl证书的路径名
     */
    private String sslCerFile;

    /**
     * 获取AppCfg的单例对象
     *
     * @return appCfg
     */
    public static AppCfg getInstance() {
        if (instance == null) {
            synchronized (AppCfg.class) {
                if (instance == null) {
                    instance = new AppCfg();
                }
            }
        }
        return instance;
    }


    private AppCfg() {
        rest();
    }


    /**
     * rest
     */
    public void rest() {
    }

    /**
     * 是否是调试模式
     *
     * @return boolean
     */
    public boolean isDebug() {
        return LogUtil.isDebug;
    }

    /**
     * 设置调试模式
     *
     * @param isDebug 是否是调试模式
     */
    public void setDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    /**
     * 设置app id
     *
     * @param appId app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置app key
     *
     * @param appKey app key
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 设置服务器的URL
     *
     * @param reqServerUrl 服务器的URL
     */
    public void setReqServerUrl(String reqServerUrl) {
        this.reqServerUrl = reqServerUrl;
    }

    /**
     * 获取app id
     *
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取app key
     *
     * @return app key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取服务器的URL
     *
     * @return 服务器的URL
     */
    public String getReqServerUrl() {
        return reqServerUrl;
    }


    /**
     * 清除数据
     */
    public void clear() {
    }

    /**
     * 获取app 版本号
     *
     * @return app 版本号
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * 设置app 版本号
     *
     * @param appVersionCode app 版本号
     */
    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * 获取app 版本名称
     *
     * @return app 版本名称
     */
    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * 设置app 版本名称
     *
     * @param appVersionName app 版本名称
     */
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    /**
     * 获取deviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置deviceId
     *
     * @param deviceId deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 获取ssl的证书文件路径名
     *
     * @return 证书文件路径名
     */
    public String getSslCerFile() {
        return sslCerFile;
    }

    /**
     * 设置ssl的证书文件路径名
     *
     * @param sslCerFile 证书文件路径名
     */
    public void setSslCerFile(String sslCerFile) {
        this.sslCerFile = sslCerFile;
    }

}
