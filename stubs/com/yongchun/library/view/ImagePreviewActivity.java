// Stand-in for the image selector library's ImagePreviewActivity: the base of the image preview
// screen. It holds the views and declares the steps; a subclass inflates its layout and does them.
package com.yongchun.library.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.yongchun.library.widget.PreviewViewPager;

public abstract class ImagePreviewActivity extends AppCompatActivity {
    public LinearLayout barLayout;
    public RelativeLayout selectBarLayout;
    public Toolbar toolbar;
    public TextView doneText;
    public PreviewViewPager previewPager;
    public boolean isFullscreen;

    public abstract void initViews();

    public abstract void bindListeners();

    public abstract void finishWithResult(boolean isDone);

    public abstract void toggleFullscreen();
}
