/*
 * Supplies the guide-overlay view from layer_mainseek, with the same placement as
 * BatchPayComponent: anchor 4, fit position 32, and offsets -100 and 20. Its tap forwards to the
 * MutiComponent listener.
 */
package com.velravan.goodparking.guideviewcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velravan.goodparking.R;

/**
 * 功能：锁车寻车指引的内容<br>
 */

public class MainSeekComponent extends MutiComponent {

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast needs the root of layer_mainseek to be a RelativeLayout; otherwise a
        // ClassCastException is thrown.
        RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(R.layout.layer_mainseek,null);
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
        return -100;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}
