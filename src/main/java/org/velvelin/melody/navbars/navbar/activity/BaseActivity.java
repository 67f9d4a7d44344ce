package org.velvelin.melody.navbars.navbar.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
