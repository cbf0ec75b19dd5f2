/*
 * Shows one preview image: the path travels in the fragment arguments, and onCreateView builds a
 * black, full-size ImageView that Glide loads the path into. A tap on the image is passed to the
 * hosting ImagePreviewActivity, where it toggles full-screen mode.
 */
package com.pd.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.yongchun.library.view.ImagePreviewActivity;

/**
 * One page of the image preview: the image at the given path, fitted to the screen. A tap toggles
 * the preview screen's full-screen mode.
 */
public class ImagePreviewFragment extends Fragment {

    public static final String PATH_KEY = "path";

    /**
     * The path goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(PATH_KEY, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> {
            // The type check means a tap does nothing when the fragment sits in any other
            // activity, or after it has been detached and getActivity() is null.
            if (getActivity() instanceof ImagePreviewActivity) {
                ((ImagePreviewActivity) getActivity()).toggleFullscreen();
            }
        });
        // requireArguments() throws IllegalStateException for a fragment that was not made by
        // newInstance. Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(requireArguments().getString(PATH_KEY)).into(imageView);
        return imageView;
    }
}
