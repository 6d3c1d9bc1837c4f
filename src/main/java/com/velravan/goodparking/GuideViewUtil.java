/*
 * Drives step-by-step highlight overlays, built with GuideBuilder, over given views of an
 * activity. In the first path, show() resets index and posts the guide for views[0]; each guide
 * closes itself, and its dismiss callback shows the next view, so the guides appear one after
 * another until the array runs out. The resource list for each step is looked up in hashMap by the
 * same position. In the second path, setGuide shows one guide with a custom component that stays
 * open until the component reports a status change. Its dismissal increments the shared index and
 * passes it to GuideViewDismissListener.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.view.View;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.velravan.goodparking.guideviewcontent.GuideViewStatusListener;
import com.velravan.goodparking.guideviewcontent.MutiComponent;

import java.util.HashMap;
import java.util.List;

public class GuideViewUtil {


    /**
     * Position of the next view to show. Both paths change it: the first path advances it before
     * each step, and the component path advances it on dismissal.
     */
    int index = 0;
    /**
     * Keyed by position in views. Each list must hold at least three ids, since viewShow reads
     * entries 0 to 2.
     */
    private HashMap<Integer, List<Integer>> hashMap;
    private View views[];
    private Activity activity;

    /**
     * Filled from entries 0, 1 and 2 of the current list each time a step's guide is built.
     */
    int hintRes = 0;
    int imageRes = 0;
    int imageButtonRes = 0;
    /**
     * Kept as a field only for the component guide, so that its status listener can dismiss it
     * later.
     */
    private Guide guide;//指引控件
    public GuideViewUtil(Activity activity, View[] views, HashMap<Integer, List<Integer>> hashMap) {
        this.activity = activity;
        this.views = views;
        this.hashMap = hashMap;
    }

    /**
     * Leaves views null, so show() returns at once; only setGuide is usable with this instance.
     */
    public GuideViewUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     *显示指引图标
     */
    public void show(){
        //没有可指引的view就直接返回
        index = 0;
        // With index just reset to 0, this only rejects a null or empty array.
        if(views == null || views.length < 1 ||  views.length < index + 1){
            return ;
        }
        // Read before the increment, so views[0] is paired with hashMap key 0, and index is left
        // at 1 for the dismiss callback.
        View view = views[index];
        List<Integer> list = hashMap.get(index);
        index++;
        setGuideView(view, list);
    }

    /**
     *设置显示的view
     * @param view 显示的view
     * @param list 资源素材id
     */
    private void setGuideView(final View view , final List<Integer> list){

        // Runs the build later from the view's message queue instead of inside the caller.
        view.post(new Runnable() {
            @Override
            public void run() {
                viewShow(view , list);
            }
        });
    }

    /**
     * 显示指引
     * @param view
     * @param list
     */
    private void viewShow(final View view , List<Integer> list){
        GuideBuilder builder = new GuideBuilder();
        builder.setExitAnimationId(android.R.anim.fade_out);
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        // The guide closes itself, and that fires onDismiss below, which drives the next step.
        builder.setAutoDismiss(true);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Example with three views: show() displays view 0 (index becomes 1). Each
                // dismissal then shows view 1 (index 2) and view 2 (index 3). The last dismissal
                // finds index equals length and stops.
                if(views == null || views.length < 1 || index >= views.length){
                    return ;
                }
                View view = views[index];
                List<Integer> list = hashMap.get(index);
                index++;
                setGuideView(view, list);
            }
        });
        hintRes = list.get(0);
        imageRes = list.get(1);
        imageButtonRes = list.get(2);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(activity);
    }
    //显示带组件的指引
    public void setGuide(final View view ,final MutiComponent mutiComponent){
        view.post(new Runnable() {
            @Override
            public void run() {
                viewShow(view , mutiComponent);
            }
        });
    }

    private void viewShow(final View view ,final MutiComponent mutiComponent){
        GuideBuilder builder = new GuideBuilder();
        builder.setExitAnimationId(android.R.anim.fade_out);
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setHighTargetPaddingBottom(3)
                .setHighTargetPaddingLeft(3)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(false);//设置不消失

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }
            @Override
            public void onDismiss() {//通知外部指引已消失
                // index only advances when a listener is set, so with no listener the count does
                // not change.
                if (guideViewDismissListener != null) {
                    index++;
                    guideViewDismissListener.guideviewDismiss(index);
                }
            }
        });
        builder.addComponent(mutiComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(activity);

        if (mutiComponent != null) {
            // A status change in the component dismisses the guide, which in turn runs onDismiss
            // above.
            mutiComponent.setmGuideViewStatusListener(new GuideViewStatusListener() {
                @Override
                public void onStatusChange() {
                    if (guide != null) {
                        guide.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Receives the index after it has been incremented for the dismissed guide.
     */
    public interface GuideViewDismissListener {
        void guideviewDismiss(int index);
    }
    public GuideViewDismissListener guideViewDismissListener;
    public void setGuideViewDismissListener(GuideViewDismissListener guideViewDismissListener){
        this.guideViewDismissListener = guideViewDismissListener;
    }
}
