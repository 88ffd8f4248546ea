/*
 * Pages appear and close here without GPreview's zoom from the thumbnail's bounds, since getBounds
 * is never read.
 */
package com.previewlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

/**
 * Stand-in for GPreview (not served here), written from the app's calls: the preview screen.
 * Pages through the pictures with the app's BasePhotoFragment subclass, starting at the given
 * index, with an "n/size" counter for the Number indicator.
 */
public class GPreviewActivity extends FragmentActivity {
    static final String KEY_DATA = "imagePaths", KEY_INDEX = "position", KEY_FRAGMENT = "className",
            KEY_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(KEY_DATA);
        final String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        final TextView counter = new TextView(this);
        counter.setTextColor(0xffffffff);
        // With the Dot type this stub shows no indicator at all, where GPreview draws a row of
        // dots.
        boolean number = getIntent().getSerializableExtra(KEY_TYPE) == GPreviewBuilder.IndicatorType.Number;
        counter.setVisibility(number ? View.VISIBLE : View.GONE);
        root.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putParcelable(BasePhotoFragment.KEY_ITEM, data.get(position));
                args.putBoolean(BasePhotoFragment.KEY_SINGLE_FLING,
                        getIntent().getBooleanExtra(BasePhotoFragment.KEY_SINGLE_FLING, false));
                return Fragment.instantiate(GPreviewActivity.this, fragmentClass, args);
            }

            @Override
            public int getCount() {
                return data.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + data.size());
            }
        });
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        pager.setCurrentItem(index);
        counter.setText((index + 1) + "/" + data.size());
    }
}
