/*
 * Callback that the guide components fire when their overlay view is tapped.
 */
package com.velravan.goodparking.guideviewcontent;

public interface GuideViewStatusListener {

    void onStatusChange();
}
