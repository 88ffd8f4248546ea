/*
 * Provides the page shown for each image in the chat previewer. Once the view is created it reads
 * the PhotourlBean given by the preview library. A long press on the image opens ImgBottomToTopPop
 * with that bean's URL, anchored to the page view.
 */
package com.sc.hanfumenbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.previewlibrary.view.BasePhotoFragment;
import com.sc.hanfumenbusiness.bean.PhotourlBean;
import com.sc.hanfumenbusiness.widget.pop.ImgBottomToTopPop;

public class MyPhotoViewFragment extends BasePhotoFragment {
    private PhotourlBean photourlBean;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photourlBean = (PhotourlBean) getBeanViewInfo();
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ImgBottomToTopPop(getContext(), photourlBean.getPhotourl()).setShowWithView(view);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
