/*
 * Process-wide singleton caching the stored user string. init must run before loadUserInfo, which
 * reads the string through UserStore using the saved context.
 */
package com.pd.sdk;

import android.content.Context;

/**
 * The signed-in user, loaded from UserStore at start.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private Context context;
    /**
     * Stays "" until loadUserInfo runs, and remains "" when nothing is stored.
     */
    private String userInfo = "";

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the given one, so no Activity is held by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public void loadUserInfo() {
        userInfo = UserStore.getUser(context);
    }

    public String getUserInfo() {
        return userInfo;
    }
}
