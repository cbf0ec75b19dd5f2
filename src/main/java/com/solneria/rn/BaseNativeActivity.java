/*
 * Records tracking events for each stage of a native screen's lifecycle through the shared
 * LogCollectorManager, and asks it to report shortly after entry and exit. onCreate moves the
 * collector's current page and params into its previous slots, then sets the new current page from
 * the router path, or from the class name when the path is empty. It then records PAGE_IN and
 * posts a delayed report message. onStart and onStop record show and hide, back press records
 * PHYSICAL_BACK, and onDestroy records PAGE_OUT and posts another delayed report. Every event
 * carries the same pageParams map.
 */
package com.solneria.rn;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pd.sdk.AppSessionState;
import com.pd.sdk.LogValidator;
import com.pd.sdk.Router;
import com.pd.sdk.ParamsConverter;
import com.pd.sdk.UrlUtils;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.rxhui.android_log_sdk.LogPageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生页面基类，负责埋点上报
 *
 */

public class BaseNativeActivity extends FragmentActivity {

    /**
     * Wait in milliseconds between recording PAGE_IN or PAGE_OUT and asking the collector to
     * report, 600 ms in both cases.
     */
    public static final int REPORT_DELAY_MS = 600;
    public static final int MSG_PAGE_IN = 0;
    public static final int MSG_PAGE_OUT = 1;

    /**
     * Filled in onCreate before PAGE_IN is recorded, then reused unchanged by every later event of
     * this page.
     */
    public HashMap<String, String> pageParams = new HashMap<>();

    // 埋点上报
    public Handler reportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message codes lead to the same noticeReport call, and other codes are ignored.
            // The no-argument Handler binds to the looper of the thread that builds the activity.
            switch (msg.what) {
                case MSG_PAGE_IN:
                case MSG_PAGE_OUT:
                    LogCollectorManager.sharedInstance().noticeReport();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back event is recorded after super.onBackPressed, which may already have begun
        // finishing the activity.
        super.onBackPressed();
        // 记录APPLICATION类型埋点中的PHYSICAL_BACK事件
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.PHYSICAL_BACK.getValue(), pageParams);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // When this path is empty, the page name below falls back to the class simple name. The
        // params parsed from the path still become the current page params.
        String openUrl = Router.getInstance().getCurrentPath(this);
        // 解析参数
        Map<String, Object> paramsMap = UrlUtils.parseParams(openUrl);

        // The current page and params must be copied into the previous slots before the set calls
        // below overwrite them.
        AppSessionState logParamsManager = LogCollectorManager.sharedInstance().getLogParamsManager();
        // 当前页面变成上一个页面
        logParamsManager.setPrevPage(logParamsManager.getCurrentPage());
        // 当前页面参数变成上一个页面参数
        logParamsManager.setPrevPageParams(logParamsManager.getCurrentPageParams());
        // 更新当前页面的地址，url 为空时使用类名
        logParamsManager.setCurrentPage(LogValidator.isNotEmpty(openUrl) ? UrlUtils.getPagePath(Uri.parse(openUrl)) : getClass().getSimpleName());
        logParamsManager.setCurrentPageParams(ParamsConverter.toParamsString(paramsMap));

        pageParams.put("name", getClass().getSimpleName());
        pageParams.put("desc", "Native页面");

        // 记录PAGE类型埋点中的PAGE_IN事件
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_IN.getValue(), pageParams);

        // The report is deferred by REPORT_DELAY_MS and is not sent inline.
        reportHandler.sendEmptyMessageDelayed(MSG_PAGE_IN, REPORT_DELAY_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 记录PAGE类型埋点中的PAGE_OUT事件
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_OUT.getValue(), pageParams);

        // Posted after super.onDestroy. The handler belongs to the activity object rather than its
        // lifecycle, so the delayed report still runs.
        reportHandler.sendEmptyMessageDelayed(MSG_PAGE_OUT, REPORT_DELAY_MS);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 记录PAGE类型埋点中的PAGE_SHOW事件
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_SHOW.getValue(), pageParams);
    }

    @Override
    public void onStop() {
        super.onStop();

        // 记录PAGE类型埋点中的PAGE_HIDE事件
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_HIDE.getValue(), pageParams);
    }
}
