/*
 * Loads every Web API and web page address from the raw properties resource into one shared
 * Properties table, then looks them up by name. init must run once before any GetUrlSetting call.
 * Otherwise every lookup finds an empty table and returns null.
 */
package com.caldador.bjevapp;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 项目配置: the URL of each Web API and web page by name, from res/raw/url_settings.properties.
 */
public class ProjectConfig {

    /**
     * Shared by all callers and filled only by init. Names that are never loaded stay absent.
     */
    private static final Properties URL_SETTINGS = new Properties();

    public static void init(Context context) {
        try {
            // The Reader decodes the resource as UTF-8, so non-ASCII values load as written rather
            // than as Latin-1.
            Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.url_settings), "UTF-8");
            URL_SETTINGS.load(reader);
            reader.close();
        } catch (IOException e) {
            // A read failure stops startup rather than leaving the table half empty.
            throw new RuntimeException(e);
        }
    }

    public static String GetUrlSetting(String name) {
        // Returns null for a name the resource does not define.
        return URL_SETTINGS.getProperty(name);
    }

    public static String[] GetUrlSetting(String[] names) {
        // Each result sits at the same index as its name. An unknown name leaves null at that
        // slot.
        String[] urls = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            urls[i] = GetUrlSetting(names[i]);
        }
        return urls;
    }
}
