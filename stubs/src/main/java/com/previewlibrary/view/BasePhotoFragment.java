package com.previewlibrary.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * Stand-in for GPreview (not served here), written from the app's calls:
 * one page of the preview, the picture loaded into imageView with Glide. With single fling,
 * a tap on the picture closes the preview.
 */
public class BasePhotoFragment extends Fragment {
    public static final String KEY_ITEM = "key_item", KEY_SINGLE_FLING = "isSingleFling";
    protected ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(this).load(getBeanViewInfo().getUrl()).into(imageView);
        if (getArguments().getBoolean(KEY_SINGLE_FLING)) {
            imageView.setOnClickListener(v -> getActivity().finish());
        }
    }

    public IThumbViewInfo getBeanViewInfo() {
        return getArguments().getParcelable(KEY_ITEM);
    }
}
