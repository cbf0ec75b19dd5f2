package com.obbetec.hotelAdmin.view;

import android.os.Bundle;

/**
 * Extends the template MainActivity only to drop restored state.
 */
public class MainActivity extends com.solneria.template.view.MainActivity {

    // The saved state is ignored; an empty bundle is passed on instead.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(Bundle.EMPTY);
    }
}
