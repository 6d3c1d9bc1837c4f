/*
 * Supplies one guide-overlay view, inflated from layer_batchpay, whose tap calls the
 * GuideViewStatusListener held by MutiComponent. It also gives fixed placement values for the
 * guideview Component interface: anchor 4, fit position 32, and offsets -100 and 20.
 */
package com.velravan.goodparking.guideviewcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velravan.goodparking.R;

public class BatchPayComponent extends MutiComponent {


    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layer_batchpay,null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // If no listener has been set, a tap does nothing.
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
        return -100;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}
