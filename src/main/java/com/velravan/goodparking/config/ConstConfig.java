package com.velravan.goodparking.config;

import com.cyledor.lib.map.MapAssistant;

/**
 * 常量配置
 */
public class ConstConfig {

    /**
     * 接口的域名+端口号, 取自系统属性 goodparking.gateway
     */
    public static final String GATEWAY_URL_NEW = System.getProperty("goodparking.gateway", "http://127.0.0.1:8089");

    /**
     * 搜索历史(SharedPreferences 文件名)
     */
    public static final String HISTORY_SERACH = "history_search";

    /**
     * 地图助手(启动页或地图页创建), 保存当前定位
     */
    public static MapAssistant mMapAssistant;
}
