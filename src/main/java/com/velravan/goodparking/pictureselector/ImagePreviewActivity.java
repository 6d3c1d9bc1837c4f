/*
 * Shows a swipeable full-screen preview of a list of photo paths, started for a result through
 * show. The paths travel in the intent under PATHS and are read once in onCreate. The pager builds
 * one ImageView per page and loads it with Picasso, while a page-change listener keeps the title
 * as current/total.
 */
package com.velravan.goodparking.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片预览，左右滑动查看，标题显示第几张
 */
public class ImagePreviewActivity extends BaseActivity {
    private static final String PATHS = "paths";
    private ArrayList<String> paths;

    public static void show(Activity activity, int requestCode, ArrayList<String> paths) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(PATHS, paths);
        // The requestCode comes back to the calling activity's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The extra must be present, because a missing list makes the size call below throw. The
        // title starts at 1/N because the pager opens on the first page, so three paths give
        // "1/3".
        paths = getIntent().getStringArrayListExtra(PATHS);
        displayBackTitleBar("1/" + paths.size());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                String path = paths.get(position);
                if (path.contains("://")) {
                    Picasso.with(ImagePreviewActivity.this).load(path).into(imageView);
                } else {
                    Picasso.with(ImagePreviewActivity.this).load(new File(path)).into(imageView);
                }
                // Every page gets a new ImageView and destroyItem removes it, so only the pages
                // the pager keeps alive hold images.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of five photos gives "3/5".
                setTitle1((position + 1) + "/" + paths.size());
            }
        });
    }
}
