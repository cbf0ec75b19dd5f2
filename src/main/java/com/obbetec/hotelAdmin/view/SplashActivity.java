/*
 * A splash screen on the template base that supplies its layout and binds a progress panel, bar
 * and percentage label. The base uses getLayoutResId and initViews to set up the screen, then
 * onProgressUpdate to show progress. The hot-source and failure callbacks are empty, so those
 * events change nothing here.
 */
package com.obbetec.hotelAdmin.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetec.hotelAdmin.R;
import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

public class SplashActivity extends com.solneria.template.view.SplashActivity {

    public RelativeLayout progressLayout;
    public TextView progressText;
    public ProgressBar progressBar;

    @Override
    public void onSourceUpdated(String sourceType, String updateType, HotSourceVO hotSourceVO) {

    }

    @Override
    public void onSourceReady(HotSourceVO sourceVO, String filePath) {

    }

    @Override
    public void onSourceFailed(String sourceType, String updateType, HotSourceVO hotSourceVO) {

    }

    @Override
    public void onSourcesLoaded(List<HotSourceVO> failedSources) {

    }

    @Override
    public int getLayoutResId() {
        // The layout needs rl_progress, tv_progress and progressbar, or initViews leaves the
        // fields null.
        return R.layout.ac_sp;
    }

    @Override
    public void initViews() {
        progressLayout = findViewById(R.id.rl_progress);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progressbar);
    }

    // Progress is shown only while strictly between 0 and 100.
    @Override
    public void onProgressUpdate(int progress) {
        // Needs initViews to have run, since the fields are used unchecked. For example, 42 shows
        // "42%" and the panel, while 0 or 100 hides it, leaving the bar and label as they were.
        if (progress > 0 && progress < 100) {
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String code, String message) {

    }

}
