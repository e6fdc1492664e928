/*
 * Settings screen that opens the about screen and the theme-change screen from two entries.
 */
package com.caldador.bjevapp.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingsActivity extends BaseActivity {

    @ViewInject(R.id.activity_settings_container)
    LinearLayout  activity_settings_container;

    @Override
    protected void onResume() {
        // The skin is applied on every resume rather than once, so a change made on the theme
        // screen shows when the user comes back here.
        SkinSettingManager.initSkins(activity_settings_container);
        super.onResume();
    }

    @OnClick(R.id.txt_about)
    public void onClick_about(View v) {
        // The second argument, false, is passed unchanged to BaseActivity.startActivity for both
        // entries.
        startActivity(AboutBJActivity.class, false);
    }

    @OnClick(R.id.txt_change_skin)
    public void onClick_change_skin(View v) {
        startActivity(ChangeThemeActivity.class, false);
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_settings);
    }

    @Override
    public void init() {
        this.setTitle(R.string.Settings);
    }


}
