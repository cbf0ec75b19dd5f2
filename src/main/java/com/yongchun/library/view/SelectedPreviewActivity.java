/*
 * Shows a swipeable preview of image paths handed in by start or startWithDeleteOption, and
 * reports back which images remain. onCreate sets the layout and then calls initViews, which reads
 * the intent extras and builds the pager. bindListeners must come after that, because it attaches
 * listeners to views that initViews looks up. The page listener keeps the shared position field in
 * step with the page on screen. That way, pressing delete in finishWithResult removes the image
 * being viewed, and the method always answers with RESULT_OK.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pd.sdk.ImagePreviewFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import com.pd.sdk.DensityUtils;
import com.yongchun.library.R;
import com.yongchun.library.widget.PreviewViewPager;

import java.util.ArrayList;

/**
 * 选中图片预览
 * Selected image preview.
 *
 */

public class SelectedPreviewActivity extends ImagePreviewActivity {
    /**
     * Filled from the "previewList" extra in initViews. The adapter reads it through
     * getPreviewList, and a delete shrinks it before it is sent back.
     */
    public ArrayList<String> previewList = new ArrayList<>();
    /**
     * Zero-based index of the page on screen. It starts from the "position" extra and is updated
     * by setCurrentPosition on every page change.
     */
    public int position;
    /**
     * True when the "isShowDelete" extra is absent, so an activity opened with start shows the
     * delete button.
     */
    public boolean showDelete;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        bindListeners();
    }

    @Override
    public void initViews() {
        // The caller must supply "previewList", because the title below calls size() on it and the
        // adapter reads it.
        previewList = (ArrayList<String>) getIntent().getSerializableExtra("previewList");
        position = getIntent().getIntExtra("position", 1);
        showDelete = getIntent().getBooleanExtra("isShowDelete",true);
        barLayout = findViewById(R.id.bar_layout);
        selectBarLayout = findViewById(R.id.select_bar_layout);
        // The base layout's selection bar is hidden; this screen uses only the toolbar and the
        // delete button.
        selectBarLayout.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        // The title shows a one-based page over the total, e.g. position 0 in a list of 5 gives
        // "1/5".
        toolbar.setTitle((position + 1) + "/" + previewList.size());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        doneText = findViewById(R.id.done_text);
        // doneText serves as an icon-only delete button: it is enabled, given an image background,
        // made 22dp tall and has its text cleared.
        doneText.setEnabled(true);
        doneText.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ylsc));
        ViewGroup.LayoutParams lp1 = doneText.getLayoutParams();
        lp1.height = DensityUtils.dp2px(this, 22.0F);
        doneText.setLayoutParams(lp1);
        doneText.setText("");
        if(!showDelete){
            doneText.setVisibility(View.GONE);
        }
        // setCurrentItem runs after setAdapter so the pager opens on the requested image.
        previewPager = findViewById(R.id.preview_pager);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        previewPager.setAdapter(adapter);
        previewPager.setCurrentItem(position);
    }


    @Override
    public void finishWithResult(boolean isDone) {
        if (isDone)//if click delete, image which index is currentPosition will be deleted before finish activity
            previewList.remove(position);
        // With 4 paths and position 2, isDone true drops the third path and sends 3 back under
        // "outputList"; isDone false sends the list back unchanged.
        Intent intent = new Intent();
        intent.putExtra("outputList", previewList);
        intent.putExtra("isDone", isDone);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Opens without the delete extra, so the delete button shows by default; the caller receives
     * the outcome in onActivityResult under request code 68.
     */
    public static void start(Activity context, ArrayList<String> previewList,
                             int position) {
        Intent intent = new Intent(context, SelectedPreviewActivity.class);
        intent.putExtra("previewList", previewList);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, 68);
    }

    /**
     * Same as start, except the caller chooses whether the delete button appears.
     */
    public static void startWithDeleteOption(Activity context, ArrayList<String> previewList,
                             int position,boolean isShowDelete) {
        Intent intent = new Intent(context, SelectedPreviewActivity.class);
        intent.putExtra("previewList", previewList);
        intent.putExtra("position", position);
        intent.putExtra("isShowDelete", isShowDelete);
        context.startActivityForResult(intent, 68);
    }

    @Override
    public void bindListeners() {
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This position parameter shadows the field, so setCurrentPosition copies it into
                // the field and a later delete targets this page.
                toolbar.setTitle((position + 1) + "/" + getPreviewList(SelectedPreviewActivity.this).size());
                setCurrentPosition(SelectedPreviewActivity.this, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Toolbar navigation returns with isDone false, while the delete button returns with
        // isDone true.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    /**
     * Builds one ImagePreviewFragment per path, reading the count and the items from previewList
     * each time they are asked for.
     */
    public class PreviewPagerAdapter extends FragmentPagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.newInstance((String) getPreviewList(SelectedPreviewActivity.this).get(position));
        }

        @Override
        public int getCount() {
            return getPreviewList(SelectedPreviewActivity.this).size();
        }
    }

    /**
     * Static setter used from the anonymous listener; it returns the same index it stores.
     */
    public static int setCurrentPosition(SelectedPreviewActivity activity, int position) {
        activity.position = position;
        return position;
    }

    /**
     * barLayout, toolbar and isFullscreen are inherited from ImagePreviewActivity. When
     * isFullscreen is true on entry, the bars are hidden and the window flag is set, and false
     * does the reverse. The flag is flipped afterwards, so successive calls alternate.
     */
    @Override
    public void toggleFullscreen() {
        barLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        //通过添加标志或清除标志来显示隐藏状态栏
        if (isFullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
        isFullscreen = !isFullscreen;
    }

    /**
     * Returns the activity's own list as a raw ArrayList, so callers cast each element to String.
     */
    public static ArrayList getPreviewList(SelectedPreviewActivity activity) {
        return activity.previewList;
    }

    /**
     * 进入全屏模式
     */
    private void enterFullscreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing sets only the fullscreen bit and leaves the other window flags alone;
        // setAttributes then applies the change.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * 退出全屏模式
     */
    private void exitFullscreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND-ing with the complement clears only the fullscreen bit.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

}
