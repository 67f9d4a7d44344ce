/*
 * Shows a screen tinted with the primary dark status bar colour, whose close control finishes the
 * activity.
 */
package org.velvelin.melody.navbars.navbar.activity;

import android.os.Bundle;
import android.view.View;

import org.velvelin.melody.navbars.navbar.R;

public class NotFoundNavbarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notfond_navbar);
        // Window.setStatusBarColor exists only from API level 21 onward.
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        findViewById(R.id.tv_closeapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
