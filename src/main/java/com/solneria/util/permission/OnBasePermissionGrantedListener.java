package com.solneria.util.permission;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

/**
 * Answer to a PermissionManager request. onRefuse (denied, may be asked again) falls back to
 * onFail (denied for good, or nothing could be asked), which tells the user where to turn the
 * permissions on.
 */
public abstract class OnBasePermissionGrantedListener {

    protected final Activity activity;

    public OnBasePermissionGrantedListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onGranted();

    public void onRefuse(List<String> deniedList) {
        onFail(deniedList);
    }

    public void onFail(List<String> deniedList) {
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, "权限被拒绝，请在系统设置中开启", Toast.LENGTH_SHORT).show());
        }
    }
}
