package org.velvelin.melody.navbars.navbar;

import android.content.Intent;

import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.widget.ColorPattleView;

/**
 * Sends a colour picked on the home screen's colour pad to the bar, as the colour palette screen's
 * select button does.
 */
class PaletteSelectListener implements ColorPattleView.OnColorPickingListener {

    private final MainActivity activity;

    PaletteSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int pickedColor, float x, float y) {
    }

    @Override
    public void onColorPicked(int pickedColor, float x, float y) {
        NavbarPrefs.setStyle(activity, 1);
        NavbarPrefs.setShowBgNavbar(activity, true);
        Intent intent = new Intent("IMAGE_REFRESH");
        intent.putExtra("colorValue", pickedColor);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onTouchReleased() {
    }
}
