/*
 * Router hands out Postcards that collect a path, parameters and an optional transition.
 * navigation resolves the path to an activity class, stores the path and each parameter as extras,
 * and starts that activity. Only "/" resolves, to the first declared activity whose class name
 * ends in ".MainActivity"; any other path returns false without starting anything.
 */
package com.pd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages by path. The home page "/" is the app's MainActivity. The path and the
 * parameters travel as Intent extras, where getCurrentPath reads them back.
 */
public class Router {
    public static final String TARGET_PAGE_KEY = "__TARGET_PAGE_KEY__";
    public static final String TARGET_PAGE_URL_KEY = "__target_page_url";
    public static final String HOME_PATH = "/";
    public static final String HOME_ACTIVITY_NAME = "MainActivity";

    public static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    /** The page URL this activity was opened with, or null when it was not opened by path. */
    public String getCurrentPath(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.getStringExtra(TARGET_PAGE_URL_KEY);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The app activity of a path: "/" is the declared activity named MainActivity. */
    public static String resolveActivity(Context context, String path) {
        // Any path other than "/", null included, returns null here.
        if (!HOME_PATH.equals(path)) {
            return null;
        }
        try {
            // GET_ACTIVITIES is needed for info.activities to be filled. The leading dot in the
            // suffix lets "com.app.MainActivity" match but not "com.app.OtherMainActivity".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    if (activityInfo.name.endsWith("." + HOME_ACTIVITY_NAME)) {
                        return activityInfo.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /** One navigation: path, parameters and transition. */
    public static class Postcard {
        public final String path;
        public final Map<String, Object> params = new HashMap<>();
        /**
         * -1 means no transition; navigation overrides the transition only when both values are 0
         * or more.
         */
        public int enterAnim = -1;
        public int exitAnim = -1;

        public Postcard(String path) {
            this.path = path;
        }

        /**
         * Merges into the existing parameters, so a repeated key takes the later value; a null map
         * is ignored.
         */
        public Postcard withParams(Map<String, Object> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public Postcard withTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        /** Starts the page from the activity; false when the path leads nowhere. */
        public boolean navigation(Activity activity) {
            String className = resolveActivity(activity, path);
            if (className == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(activity, className);
            // The path is stored under both keys; getCurrentPath reads only TARGET_PAGE_URL_KEY.
            intent.putExtra(TARGET_PAGE_KEY, path);
            intent.putExtra(TARGET_PAGE_URL_KEY, path);
            // Parameters are added after the path extras, so a parameter with either key's name
            // replaces the path there.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
            activity.startActivity(intent);
            // overridePendingTransition has to follow startActivity to apply to this launch.
            if (enterAnim >= 0 && exitAnim >= 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            return true;
        }

        /**
         * Bundle, Integer, Long, Double and Boolean values are put as they are. Any other value is
         * stored as its text, e.g. Float 1.5f becomes "1.5", and null is stored as a null String.
         */
        public static void putExtra(Intent intent, String key, Object value) {
            if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else {
                intent.putExtra(key, value == null ? null : String.valueOf(value));
            }
        }
    }
}
