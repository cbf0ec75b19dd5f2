/*
 * Static helpers that set an activity's theme and title and style its platform action bar.
 * setActivityTitle sets the window title, and setupActionBar then gives the action bar a
 * background, a title, white title text and an optional icon. Since isActionBarAvailable and
 * useHoloTheme both return true, the action-bar and Holo branches are the ones that run.
 */
package dalravex.bankcard;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

class ActivityHelper
{
    public ActivityHelper() {
    }

    public static boolean isActionBarAvailable() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableActionBarOverlay(Activity act) {
        // Android requires requestWindowFeature to be called before setContentView, so callers
        // must call this first.
        if (isActionBarAvailable()) {
            act.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        }
    }

    public static boolean useHoloTheme() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setActionBarIcon(ActionBar bar, Drawable icon) {
        bar.setIcon(icon);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setupActionBar(Activity activity, String title, Drawable icon) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setBackgroundDrawable(Appearance.backgroundDrawable);
        actionBar.setTitle(title);
        // Looks up the framework's own action bar title view by name; if no such view is found,
        // the null check skips recoloring. The color -1 is 0xFFFFFFFF, opaque white.
        int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

        TextView abTitle = activity.findViewById(id);
        if (abTitle != null) {
            abTitle.setTextColor(-1);
        }

        actionBar.setDisplayHomeAsUpEnabled(false);
        // A null icon hides the home area entirely instead of showing a default icon.
        if (icon != null) {
            setActionBarIcon(actionBar, icon);
        } else {
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyTheme(Activity act,boolean theme) {
        // A theme id of 0 means the app declares no theme, so Holo Light is used then, and also
        // whenever theme is false.
        if (theme && act.getApplicationInfo().theme != 0) {
            act.setTheme(act.getApplicationInfo().theme);
        } else {
            if (useHoloTheme()) {
                act.setTheme(android.R.style.Theme_Holo_Light);
            } else {
                act.setTheme(android.R.style.Theme_Light);
            }
        }
    }

    public static void setActivityTitle(Activity act, TextView headerText, String title, String prefix,Drawable icon) {
        // A null prefix becomes empty. For example, prefix "Bank: " and title "Card" give the
        // window title "Bank: Card", while the action bar shows only "Card".
        String fullTitle = (prefix == null ? "" : prefix) + title;
        act.setTitle(fullTitle);
        if (isActionBarAvailable()) {
            setupActionBar(act, title, icon);
            // headerText is hidden because the action bar now carries the title.
            if (headerText != null) {
                headerText.setVisibility(View.GONE);
            }
        } else {
            if (headerText != null) {
                headerText.setText(title);
            }
        }
    }
}
