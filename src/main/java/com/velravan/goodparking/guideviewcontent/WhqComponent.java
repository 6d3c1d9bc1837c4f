/*
 * Supplies the guide-overlay view from layer_whq, placed like BatchPayComponent with anchor 4 and
 * fit position 32 but with offsets 100 and 20. Its tap forwards to the MutiComponent listener.
 */
package com.velravan.goodparking.guideviewcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velravan.goodparking.R;

/**
 * 功能：地图模式和卫星模式的内容<br>
 */

public class WhqComponent extends MutiComponent {

    @Override
    public View getView(LayoutInflater inflater) {
        // The root of layer_whq must be a RelativeLayout for this cast to succeed.
        RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(R.layout.layer_whq,null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mGuideViewStatusListener!= null) {
                    mGuideViewStatusListener.onStatusChange();
                }

            }
        });
        return linearLayout;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 100;
    }
    @Override
    public int getYOffset() {
        return 20;
    }
}
