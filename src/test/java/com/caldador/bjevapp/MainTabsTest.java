/*
 * Exercises Main1Activity's bottom tabs and the screens reachable from them, with weather and
 * limit data coming from the ApiServer. shown idles the main looper before reading the fragment in
 * main_content, because tab switches are posted, while tab only clicks the navigation button. The
 * city is kept through SharePreferencesUtils under the city_name_key string. Tests either write it
 * beforehand or let location fill it in through the ShanghaiGeocoder shadow. Where a test needs
 * pause, resume or restart, it keeps the ActivityController.
 */
package com.caldador.bjevapp;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.caldador.bjevapp.activity.AccountInfoActivity;
import com.caldador.bjevapp.activity.CarShowingRoomActivity;
import com.caldador.bjevapp.activity.ChangePasswordActivity;
import com.caldador.bjevapp.activity.CommonListViewActivity;
import com.caldador.bjevapp.activity.CommonWebViewActivity;
import com.caldador.bjevapp.activity.LoginActivity;
import com.caldador.bjevapp.activity.Main1Activity;
import com.caldador.bjevapp.activity.SettingsActivity;
import com.caldador.bjevapp.commons.SharePreferencesUtils;
import com.caldador.bjevapp.fragment.CustomerServiceFragment;
import com.caldador.bjevapp.fragment.HomeFragment;
import com.caldador.bjevapp.fragment.LoginFragment;
import com.caldador.bjevapp.fragment.PersonCenterFragment;
import com.caldador.bjevapp.fragment.ToolboxFragment;
import com.caldador.bjevapp.widget.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {

    private static Fragment shown(Main1Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static void tab(Main1Activity main, int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void eachTabShowsItsFragmentAndBackReturnsHome() throws Exception {
        // The city is stored before the activity starts, so the final check can wait for the
        // weather to show 北京.
        SharePreferencesUtils.writeStrConfig(str(R.string.city_name_key), "北京", app());
        Main1Activity main = start(Main1Activity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(str(R.string.app_name), text(main, R.id.action_bar_title));
        tab(main, R.id.btn_nav_gp_customer);
        // While logged out, the customer tab shows LoginFragment rather than the dealer list.
        assertTrue(shown(main) instanceof LoginFragment);
        assertEquals(str(R.string.customer_service), text(main, R.id.action_bar_title));
        tab(main, R.id.btn_nav_gp_personCenter);
        assertTrue(shown(main) instanceof PersonCenterFragment);
        tab(main, R.id.btn_nav_gp_toolbox);
        assertTrue(shown(main) instanceof ToolboxFragment);
        android.widget.ListView tools = (android.widget.ListView) main.findViewById(R.id.toolbox_fragment_list);
        // Clicks the third toolbox row, which must start the web page screen with that tool's
        // title and address as extras.
        tools.performItemClick(tools.getAdapter().getView(2, null, tools), 2, 2);
        android.content.Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("违章查询", page.getStringExtra("urlTitle"));
        assertEquals("http://203.0.113.10:9201/violation.html", page.getStringExtra("urlPath"));
        // Keys other than back are not consumed, so onKeyDown returns false for volume up.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back from a tab other than home returns to HomeFragment instead of leaving the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(main) instanceof HomeFragment);
        // The limit text and the weather location both arrive asynchronously, so the test waits
        // for both.
        Async.until(() -> !text(main, R.id.txt_imited_Car_No).isEmpty() && text(main, R.id.bd_v_weather_location).equals("北京"));
    }

    @Test
    public void loginFromTheCustomerTabSwapsInTheDealerList() throws Exception {
        registerSignedIn();
        app().logout();
        // The controller is kept so the activity can be paused and resumed after login, as when
        // the user returns from LoginActivity.
        ActivityController<Main1Activity> controller = Robolectric.buildActivity(Main1Activity.class).setup();
        Main1Activity main = controller.get();
        tab(main, R.id.btn_nav_gp_customer);
        shown(main).getView().findViewById(R.id.btn_goto_login).performClick();
        LoginActivity login = (LoginActivity) follow(main);
        type(login, R.id.edt_account, app().getDefaultUsername());
        type(login, R.id.edt_password, "secret1");
        click(login, R.id.btn_login);
        waitFinished(login);
        // On resume the tab sees the new login and swaps LoginFragment for
        // CustomerServiceFragment.
        controller.pause().resume();
        assertTrue(shown(main) instanceof CustomerServiceFragment);
    }

    @Test
    public void homeTilesAndBannerOpenTheirScreens() throws Exception {
        Main1Activity main = start(Main1Activity.class);
        View home = shown(main).getView();
        // nextScreen only names the started class; follow is used where the started screen itself
        // must be checked.
        home.findViewById(R.id.layout_carShowingRoom).performClick();
        assertEquals(CarShowingRoomActivity.class.getName(), nextScreen(main));

        home.findViewById(R.id.layout_chargeBattery).performClick();
        CommonListViewActivity list = (CommonListViewActivity) follow(main);
        assertEquals("我要充电", text(list, R.id.actionbar_title));
        // The list screen receives the URLs for the three named entries, resolved in that order
        // through ProjectConfig.
        assertArrayEquals(ProjectConfig.GetUrlSetting(new String[]{"充电吧", "充电安装", "授权充电服务商"}),
                list.getIntent().getStringArrayExtra("urlStr"));
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.list_in_common_activity);
        // Position 1 is the second entry, so the web screen must be titled and loaded with the
        // 充电安装 URL.
        rows.performItemClick(null, 1, 1);
        CommonWebViewActivity web = (CommonWebViewActivity) follow(list);
        assertEquals("充电安装", text(web, R.id.actionbar_title));
        assertEquals(ProjectConfig.GetUrlSetting("充电安装"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.common_web_view)).getLastLoadedUrl());

        home.findViewById(R.id.layout_companyInfo).performClick();
        assertEquals(ProjectConfig.GetUrlSetting("公司介绍"), shadowOf(main).getNextStartedActivity().getStringExtra("urlPath"));
        ((android.view.ViewGroup) home.findViewById(R.id.vp)).getChildAt(0).performClick();
        assertEquals("EU260", shadowOf(main).getNextStartedActivity().getStringExtra("urlTitle"));
    }

    @Test
    public void bannerScrollsByItselfAndMovesTheDot() {
        Main1Activity main = start(Main1Activity.class);
        View home = shown(main).getView();
        AutoScrollViewPager pager = (AutoScrollViewPager) home.findViewById(R.id.vp);
        assertEquals(0, pager.getCurrentItem());
        // Moving the looper clock on by 3.1 seconds lets the pager's timed scroll fire, which
        // moves it to page 1 and gives v_dot1 the focused drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.xml_dot_focused,
                shadowOf(home.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void weatherDropDownShowsAndHidesTheDetail() throws Exception {
        SharePreferencesUtils.writeStrConfig(str(R.string.city_name_key), "北京", app());
        Main1Activity main = start(Main1Activity.class);
        View home = shown(main).getView();
        Async.until(() -> text(main, R.id.bd_v_weather_location).equals("北京"));
        assertEquals("-6℃~3℃", text(main, R.id.txt_weather_city));
        assertEquals("洗车指数:适宜", text(main, R.id.bd_v_weather_wash_car));
        // For this city the limit text is not 无限行, and the header and the drop-down detail show
        // the same value.
        assertNotEquals("无限行", text(main, R.id.txt_imited_Car_No));
        assertEquals(text(main, R.id.txt_imited_Car_No), text(main, R.id.bd_txt_limited_number1));

        // Each click on the temperature toggles the small broadcast, and the one-second idle lets
        // the posted work finish before visibility is read.
        home.findViewById(R.id.txt_weather_city).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.findViewById(R.id.small_broadcast).getVisibility());
        home.findViewById(R.id.txt_weather_city).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.small_broadcast).getVisibility());
    }

    /** The device's geocoder, which finds 上海市 wherever it is asked. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Under this test's Config it replaces Geocoder.getFromLocation, ignoring the coordinates
         * and the limit, so any location resolves to 上海市.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void locationSetsTheCityOfTheWeather() throws Exception {
        // Grants the location permissions and sets a last known GPS fix, so the activity has a
        // location to geocode.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<Main1Activity> controller = Robolectric.buildActivity(Main1Activity.class).setup();
        Main1Activity main = controller.get();
        // The stored city is 上海 although the geocoder gave 上海市, so the locality is shortened
        // before it is saved.
        Async.until(() -> "上海".equals(SharePreferencesUtils.readStrConfig(str(R.string.city_name_key), app())));
        // Back on the main screen after another one, the city is located again.
        controller.pause().stop();
        // The city is cleared while the activity is stopped, and it must come back once the
        // activity restarts and resumes.
        SharePreferencesUtils.writeStrConfig(str(R.string.city_name_key), "", app());
        controller.restart().resume();
        Async.until(() -> "上海".equals(SharePreferencesUtils.readStrConfig(str(R.string.city_name_key), app())));
        // Leaving and re-entering the home tab brings up the home fragment again, whose weather
        // must then show the located city.
        tab(main, R.id.btn_nav_gp_toolbox);
        tab(main, R.id.btn_nav_gp_home);
        shown(main);
        Async.until(() -> text(main, R.id.bd_v_weather_location).equals("上海"));
        assertEquals("4℃~10℃", text(main, R.id.txt_weather_city));
        // The server's data for 上海 gives no limit, so the header reads 无限行.
        assertEquals("无限行", text(main, R.id.txt_imited_Car_No));
    }

    @Test
    public void personCenterShowsTheUserUntilLogout() throws Exception {
        String phone = registerSignedIn();
        Main1Activity main = start(Main1Activity.class);
        tab(main, R.id.btn_nav_gp_personCenter);
        View center = shown(main).getView();
        // The person center shows the registered phone as the username.
        assertEquals(phone, ((android.widget.TextView) center.findViewById(R.id.txt_person_center_username)).getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_after_login).getVisibility());
        center.findViewById(R.id.btn_person_center_info).performClick();
        assertEquals(AccountInfoActivity.class.getName(), nextScreen(main));
        center.findViewById(R.id.btn_person_center_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextScreen(main));
        center.findViewById(R.id.btn_settings_in_person_center).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen(main));
        // Logout takes effect in place: the signed-in block hides and the login button appears
        // without a new screen.
        center.findViewById(R.id.btn_logout).performClick();
        assertEquals(View.GONE, center.findViewById(R.id.ll_after_login).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.btn_person_center_login).getVisibility());
        center.findViewById(R.id.btn_person_center_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }
}
