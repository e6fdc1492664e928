/*
 * Shows the about screen with its title and the app version appended to a version label. The
 * current skin is applied to the container on each resume.
 */
package com.caldador.bjevapp.activity;

import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.AndroidBaseUtils;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutBJActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about_bj);
    }

    @ViewInject(R.id.about_bj_activity_container)
    LinearLayout about_bj_activity_container;

    @ViewInject(R.id.txt_current_version_about)
    TextView txt_current_version_about;

    @Override
    public void init() {
        setTitle(R.string.about);
        // If the package lookup fails, the version text stays as laid out and the stack trace is
        // printed.
        try {
            txt_current_version_about.setText(getString(R.string.version_number)
                    + AndroidBaseUtils.getAppVersion(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The skin is reapplied on every resume, not only when the screen is created.
        SkinSettingManager.initSkins(about_bj_activity_container);
        super.onResume();
    }
}
