package com.solneria.template.view;

import com.facebook.react.ReactActivity;

/**
 * The React Native host screen. The launch options JavaScript receives are the intent's extras.
 */
public class MyReactActivity extends ReactActivity {

    public static final String MAIN_COMPONENT_NAME = "main";

    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT_NAME;
    }
}
