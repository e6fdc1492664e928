package com.caldador.bjevapp.utils;

import android.content.Context;
import android.view.View;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.SharePreferencesUtils;

/**
 * 换肤: the skin chosen on ChangeThemeActivity is saved by its index and given to each screen's
 * container as its background.
 */
public class SkinSettingManager {

    private static final String SKIN_KEY = "skin";
    private static final int[] SKINS = {R.color.skin_default, R.color.skin_blue, R.color.skin_green};

    public static int getSkin(Context context) {
        String skin = SharePreferencesUtils.readStrConfig(SKIN_KEY, context, "0");
        return Integer.parseInt(skin);
    }

    public static void setSkin(Context context, int skin) {
        SharePreferencesUtils.writeStrConfig(SKIN_KEY, String.valueOf(skin), context);
    }

    public static void initSkins(View container) {
        container.setBackgroundResource(SKINS[getSkin(container.getContext())]);
    }
}
