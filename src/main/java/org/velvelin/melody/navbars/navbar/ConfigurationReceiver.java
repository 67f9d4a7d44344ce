package org.velvelin.melody.navbars.navbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-lays the overlay out for the display's new rotation and redraws it for that orientation.
 */
class ConfigurationReceiver extends BroadcastReceiver {

    private final ColoringNavigationBarService service;

    ConfigurationReceiver(ColoringNavigationBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.rotation = service.windowManager.getDefaultDisplay().getRotation();
        service.applyRotation();
        service.updateNavBar();
    }
}
