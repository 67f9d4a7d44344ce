/*
 * Lets the user pick a navbar background colour. It previews the stored colour (0 is previewed as
 * black). ColorPattleView callbacks tint the preview while the finger moves but record the colour
 * only when it is picked. Confirming, from either the menu item or the button, sets the style and
 * show-background prefs, sends "IMAGE_REFRESH" with the colour in "colorValue", and finishes. Only
 * the menu path clears the local custom image. A banner ad follows the lifecycle, and an
 * interstitial is tried at creation and on every exit.
 */
package org.velvelin.melody.navbars.navbar.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.widget.ColorPattleView;

/**
 * 选择颜色界面
 */
public class ColorPattleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as the stored colour and changes only in onColorPicked; the refresh broadcast carries
     * it.
     */
    private int selectedColor;
    /**
     * Holds a bitmap that onDestroy releases through clearBitmap.
     */
    private ColorPattleView colorPad;
    private ImageView colorPreview;
    private AdView adView;
    private InterstitialAd popupAd;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view lookup below, because they search this content
        // view.
        setContentView(R.layout.color_pattle_layout);
        initPopupAd();
        initBannerAd();
        findViewById(R.id.btn_select_color).setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_showtime);
        colorPreview = (ImageView) findViewById(R.id.navbar_selected);
        colorPad = (ColorPattleView) findViewById(R.id.color_padview);
        int color = NavbarPrefs.getColor(ColorPattleActivity.this);
        // Keeps the raw stored value: a stored 0 is previewed as black but would still be sent as
        // 0 if the user confirms without picking.
        selectedColor = color;
        ColorStateList stateList;
        if (color == 0) {
            stateList = ColorStateList.valueOf(Color.BLACK);
        } else {
            stateList = ColorStateList.valueOf(color);
        }
        colorPreview.setBackgroundTintList(stateList);
        colorPad.setOnColorPickingListener(new ColorPattleView.OnColorPickingListener() {
            @Override
            public void onColorChanged(int selectedColor, float rPlanePosX, float rPlanePosY) {
                // Only the preview changes here. selectedColor is left alone, so a colour seen
                // while dragging is not sent unless onColorPicked follows.
                colorPreview.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
            }

            @Override
            public void onColorPicked(int selectedColor, float normalizedPosX, float normalizedPosY) {
                ColorPattleActivity.this.selectedColor = selectedColor;
                colorPreview.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
            }

            @Override
            public void onTouchReleased() {
            }
        });
        setupActionBar();
        // Called right after initPopupAd starts a load. If the ad is not loaded yet, this only
        // reaches loadPopupAd, which skips while a load is in progress.
        showPopupAd();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_as_up_common_normal);
    }

    /**
     * 初始化bannerAd
     */
    private void initBannerAd() {
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.confirm_ok:
                showPopupAd();
                // Clearing the custom image happens only on this menu path; the button in onClick
                // skips it.
                NavbarPrefs.setLocalCustomImage(ColorPattleActivity.this, "");
                NavbarPrefs.setStyle(ColorPattleActivity.this, 1);
                NavbarPrefs.setShowBgNavbar(ColorPattleActivity.this, true);
                //发送消息通知更换
                Intent intent = new Intent("IMAGE_REFRESH");
                // The chosen colour travels only in this broadcast extra; this activity does not
                // write it to NavbarPrefs.
                intent.putExtra("colorValue", selectedColor);
                sendBroadcast(intent);
                finish();
                break;
            case android.R.id.home:
                showPopupAd();
                finish();
                break;
        }
        // Both the confirm and home branches also reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorPad != null) {
            // Frees the pad's bitmap when the screen is destroyed; the null check covers a view
            // that was never found.
            colorPad.clearBitmap();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    private void initPopupAd() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_id));
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("MAIN", "onAdload.....");
            }

            @Override
            public void onAdClosed() {
                Log.e("MAIN", "onAdClose...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("MAIN", "onAdFailed.....");
            }
        });
        loadPopupAd();
    }

    private void loadPopupAd() {
        // Sends a new request only when no load is in progress and none is already loaded, so
        // repeated calls do not stack requests.
        if (popupAd != null && !popupAd.isLoading() && !popupAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            popupAd.loadAd(adRequest);
        }
    }

    public void showPopupAd() {
        if (popupAd != null && popupAd.isLoaded()) {
            popupAd.show();
        } else {
            loadPopupAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_color:
                showPopupAd();
                // Same broadcast as the confirm menu item, but without clearing the local custom
                // image.
                NavbarPrefs.setStyle(ColorPattleActivity.this, 1);
                NavbarPrefs.setShowBgNavbar(ColorPattleActivity.this, true);
                //发送消息通知更换
                Intent intent = new Intent("IMAGE_REFRESH");
                intent.putExtra("colorValue", selectedColor);
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    private void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTimeMillis);
        // HOUR is 0 to 11, and 0 is shown as 12. Only a "24" setting switches to HOUR_OF_DAY. For
        // example, at 09:03 the text reads "09:03" in either mode.
        int h = mCalendar.get(Calendar.HOUR);
        if (h == 0) {
            h = 12;
        }
        int min = mCalendar.get(Calendar.MINUTE);
        String clock = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        if (!TextUtils.isEmpty(clock)) {
            if (clock.equals("24")) {
                h = mCalendar.get(Calendar.HOUR_OF_DAY);
            }
        }
        String minStr = String.valueOf(min);
        if (min < 10) {
            minStr = "0" + min;
        }
        String hourStr = String.valueOf(h);
        if (h < 10) {
            hourStr = "0" + h;
        }
        timeText.setText(hourStr + ":" + minStr);
    }
}
