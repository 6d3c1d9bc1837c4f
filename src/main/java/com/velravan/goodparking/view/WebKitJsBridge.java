package com.velravan.goodparking.view;

/*
 * Javascript桥对象 (提供给Javascript可以调用本地方法) 使用 @JavascriptInterface 实现规则
 * 例: 本地方法 (public void test(String param))
 *     setJavascriptInterface()中 new Object() {
 * 		 @JavascriptInterface
 *       public void test(String param) {}
 *   }
 */
public abstract class WebKitJsBridge {

}
