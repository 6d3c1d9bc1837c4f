/*
 * Supplies the guide-overlay view from layer_mainparkticket, and tapping it forwards to the
 * MutiComponent listener. Its placement differs from the other components: anchor 2, offsets 100
 * and -20, and fit position 32.
 */
package com.velravan.goodparking.guideviewcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velravan.goodparking.R;

/**
 * 功能：路边停车收费说明的指引内容<br>
 */

public class MainParkTicketComponent extends MutiComponent {

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layer_mainparkticket,null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is optional; if it is unset, the tap is swallowed with no effect.
                if (mGuideViewStatusListener!= null) {
                    mGuideViewStatusListener.onStatusChange();
                }

            }
        });
        return linearLayout;
    }

    @Override
    public int getAnchor() {
        return 2;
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
        return -20;
    }
}
