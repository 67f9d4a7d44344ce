package org.velvelin.melody.navbars.navbar.manager;

import android.app.AlertDialog;
import android.content.Context;

import org.velvelin.melody.navbars.navbar.widget.ColorPattleView;

/**
 * Colour pad dialog of the home screen; picked colours go to the given listener.
 */
public class PaletteManager {

    private AlertDialog dialog;

    public PaletteManager(Context context, ColorPattleView.OnColorPickingListener listener) {
        ColorPattleView colorPad = new ColorPattleView(context);
        colorPad.setOnColorPickingListener(listener);
        dialog = new AlertDialog.Builder(context).setView(colorPad).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
