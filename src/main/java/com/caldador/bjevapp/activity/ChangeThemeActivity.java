/*
 * Lists the skins as radio buttons, with the saved one checked when the screen opens. Each pick
 * saves the skin's index and repaints this screen at once. Other screens pick up the change in
 * their own onResume.
 */
package com.caldador.bjevapp.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

/**
 * 换肤: the chosen skin is saved at once, and every screen shows it from its next resume.
 */
public class ChangeThemeActivity extends BaseActivity {

    @ViewInject(R.id.activity_change_theme_container)
    private LinearLayout activity_change_theme_container;
    @ViewInject(R.id.rg_skins)
    private RadioGroup rg_skins;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_theme);
    }

    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_change_theme_container);
        super.onResume();
    }

    @Override
    public void init() {
        setTitle(R.string.change_skin);
        ((RadioButton) rg_skins.getChildAt(SkinSettingManager.getSkin(this))).setChecked(true);
    }

    @OnRadioGroupCheckedChange(R.id.rg_skins)
    public void onSkinChanged(RadioGroup group, int checkedId) {
        // The saved value is the button's position in the group, not its view id. For example, the
        // third button saves 2.
        SkinSettingManager.setSkin(this, group.indexOfChild(group.findViewById(checkedId)));
        // Repaints this screen at once, since its onResume has already run.
        SkinSettingManager.initSkins(activity_change_theme_container);
    }
}
