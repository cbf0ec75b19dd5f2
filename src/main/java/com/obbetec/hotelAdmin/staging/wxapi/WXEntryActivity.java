/*
 * Handles WeChat callbacks entirely through the Umeng social library's activity.
 */
package com.obbetec.hotelAdmin.staging.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
