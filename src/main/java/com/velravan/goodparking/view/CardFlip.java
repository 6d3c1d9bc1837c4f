/*
 * Card view that flips between a front and a back view around the Y axis in two halves. The first
 * half turns the card to 90 degrees, where it is edge-on, then swaps which face is visible. It
 * then jumps to -90 and turns back to 0, so the new face never appears mirrored. isAnimPerforming
 * stays set for the whole flip and is cleared again on rebind.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.response.TicketEntiy;

/**
 * 可翻面的卡片：card_face为正面，card_back为反面，绕Y轴翻转切换
 */
public class CardFlip extends FrameLayout {
    /**
     * Milliseconds per half, so a full flip lasts about 400 ms.
     */
    private static final int HALF_DURATION = 200;
    /**
     * 翻转动画进行中
     */
    public boolean isAnimPerforming;

    public CardFlip(Context context) {
        super(context);
    }

    public CardFlip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定一张券时回到正面（列表项复用时不保留上一张的翻面状态）
     */
    public void setmFrontView(TicketEntiy ticket) {
        // Cancelling first stops a pending end action from swapping faces after the rebind.
        // Resetting the rotation and the flag makes a reused card start flat on its front.
        animate().cancel();
        setRotationY(0);
        isAnimPerforming = false;
        showFace(true);
    }

    public void flipCard() {
        // flipCard does not check the flag itself; callers read it to avoid starting a second flip
        // mid-animation.
        isAnimPerforming = true;
        animate().rotationY(90).setDuration(HALF_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The face is toggled from whichever one is visible now: front shown gives back,
                // otherwise front.
                showFace(find(R.id.card_face).getVisibility() != View.VISIBLE);
                // -90 looks the same as 90, since the card is edge-on. Turning from -90 to 0 then
                // brings the new face in unmirrored.
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        isAnimPerforming = false;
                    }
                });
            }
        });
    }

    private void showFace(boolean face) {
        find(R.id.card_face).setVisibility(face ? View.VISIBLE : View.GONE);
        find(R.id.card_back).setVisibility(face ? View.GONE : View.VISIBLE);
    }

    /**
     * 正反面在卡片内或与卡片同在一个列表项里
     */
    private View find(int id) {
        // The lookup starts from the parent, so the card's parent must be a View, or the cast
        // fails.
        return ((View) getParent()).findViewById(id);
    }
}
