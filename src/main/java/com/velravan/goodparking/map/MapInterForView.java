/*
 * Operations a map screen offers its MapPresenter: opening other activities, scanning a code,
 * paying, locating, showing park details and a red dot, and drawing, hiding or clearing markers.
 * The presenter is attached through setPresenter.
 */
package com.velravan.goodparking.map;

import com.amap.api.maps.model.VisibleRegion;
import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.response.ParkDetailRes;

import java.util.List;

public interface MapInterForView {

    void startThemeActionActivity(Class goodparkingThemesActionActivityClass, String url);

    void scanCode();

    void payOther();

    void startDebtActivity();

    void setPresenter(MapPresenter presenter);

    void showOrderInfoActivity(String orderInfo);

    void startSingleLocate();

    void showParkDataDetail(ParkDetailRes parkDetail,String screen);

    void clearMarker();

    /**
     * Takes the visible map region together with the marker list to draw.
     */
    void showMarker(VisibleRegion visibleRegion, List<MarkerEntity> list);

    void showRedDot(boolean showRedImage);

    void hideMarker();
}
