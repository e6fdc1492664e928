/*
 * Drives the app's activities under Robolectric and checks what users see or start. This covers
 * list rows that open CommonWebViewActivity, up and back buttons that finish a screen, and the
 * JPush receiver's log. It also covers the about page, a skin colour that later screens reuse, the
 * car list, the share chooser and the birthday picker. The helpers start, click, follow, text, str
 * and toast come from AppTestBase. Where a click posts work, the main looper is idled before
 * results are read.
 */
package com.caldador.bjevapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldador.bjevapp.activity.AccountSettingActivity;
import com.caldador.bjevapp.activity.CarShowingRoomActivity;
import com.caldador.bjevapp.activity.ChangeThemeActivity;
import com.caldador.bjevapp.activity.CommonWebViewActivity;
import com.caldador.bjevapp.activity.FindMeActivity;
import com.caldador.bjevapp.activity.Main1Activity;
import com.caldador.bjevapp.activity.SettingsActivity;
import com.caldador.bjevapp.activity.SmartManagerActivity;
import com.caldador.bjevapp.activity.ToolboxActivity;
import com.caldador.bjevapp.example.ExampleOfStickyLayoutActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    /**
     * Clicks the row with no view, using the position as its id. It then returns the next intent
     * the screen started, or null if none was started. Each call takes that intent, so successive
     * calls see only their own.
     */
    private static Intent rowClicked(android.app.Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        list.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void findMeRowsOpenTheirPages() {
        // Row 2 of the find-me list must open the web view screen, with the page title and address
        // in the urlTitle and urlPath extras.
        Intent page = rowClicked(start(FindMeActivity.class), R.id.find_me_list, 2);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("充电桩", page.getStringExtra("urlTitle"));
        assertEquals("http://bq.maker.example/chargingStation/map?scope=10", page.getStringExtra("urlPath"));
    }

    @Test
    public void smartManagerRowsOpenTheirPagesAndUpCloses() {
        SmartManagerActivity screen = start(SmartManagerActivity.class);
        assertEquals("充电安装", rowClicked(screen, R.id.smart_manager_listView, 1).getStringExtra("urlTitle"));
        // A menu item with android.R.id.home is what the up button delivers to
        // onOptionsItemSelected.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toolboxRowsOpenTheirPagesAndBackCloses() {
        ToolboxActivity screen = start(ToolboxActivity.class);
        // Rows 1 and 2 are clicked one after the other. Because rowClicked takes each started
        // intent, the second assertion sees only row 2's page.
        assertEquals("http://203.0.113.10:9201/loan.html", rowClicked(screen, R.id.toolbox_listView, 1).getStringExtra("urlPath"));
        assertEquals("http://203.0.113.10:9201/violation.html", rowClicked(screen, R.id.toolbox_listView, 2).getStringExtra("urlPath"));
        click(screen, R.id.imageBtnBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exampleScreenShows() {
        // Only checks that the screen is created with a content view, which means starting it did
        // not throw.
        assertNotNull(start(ExampleOfStickyLayoutActivity.class).findViewById(android.R.id.content));
    }

    @Test
    public void jpushBroadcastsAreHandled() {
        JPushReceiver receiver = new JPushReceiver();
        receiver.onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新车上市")
                .putExtra(JPushInterface.EXTRA_ALERT, "EU260 到店")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        // An opened-notification broadcast with no extras follows the received one. Both must
        // leave lines under the JPUSH tag, which ShadowLog collects.
        receiver.onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        String log = ShadowLog.getLogsForTag("JPUSH").toString();
        assertTrue(log, log.contains("新车上市") && log.contains("EU260 到店") && log.contains("用户点击打开了通知"));
    }

    @Test
    public void settingsOpenAboutAndTheChosenSkinShowsEverywhere() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.txt_about);
        // The about page that the click started must show the version_number label followed by
        // 1.0.
        assertEquals(str(R.string.version_number) + "1.0", text(follow(settings), R.id.txt_current_version_about));

        click(settings, R.id.txt_change_skin);
        ChangeThemeActivity theme = (ChangeThemeActivity) follow(settings);
        ((android.widget.RadioGroup) theme.findViewById(R.id.rg_skins)).getChildAt(1).performClick();
        int blue = app().getResources().getColor(R.color.skin_blue);
        assertEquals(blue, ((ColorDrawable) theme.findViewById(R.id.activity_change_theme_container).getBackground()).getColor());
        // A Main1Activity started afterwards must show the same background, so the choice outlives
        // the theme screen.
        Main1Activity main = start(Main1Activity.class);
        assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.activity_main1_container).getBackground()).getColor());
    }

    @Test
    public void carShowingRoomShowsTheCars() {
        CarShowingRoomActivity screen = start(CarShowingRoomActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.car_showing_room_list);
        assertEquals(5, list.getAdapter().getCount());
        // getView with a null convertView builds a new row, whose image must come from the
        // banner_eu260 drawable.
        ImageView first = (ImageView) list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.banner_eu260, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOffersTheSharePage() {
        Main1Activity main = start(Main1Activity.class);
        click(main, R.id.btn_nav_gp_personCenter);
        // Idling the main looper runs work posted by the tab switch before the person centre's
        // share button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main, R.id.btn_share_in_person_center);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; its text must contain the
        // share address from ProjectConfig.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ProjectConfig.GetUrlSetting("分享")));
    }

    @Test
    public void birthdayIsPickedButNotInTheFuture() {
        AccountSettingActivity screen = start(AccountSettingActivity.class);
        click(screen, R.id.et_account_birthday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.JANUARY is 0, yet the field is expected to show month 01, so the screen adds
        // one to the zero-based month.
        dialog.updateDate(2000, Calendar.JANUARY, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2000-01-02", text(screen, R.id.et_account_birthday));

        click(screen, R.id.et_account_birthday);
        dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January of next year is always after today, so this pick must be refused with a toast
        // and must leave the earlier birthday in place.
        dialog.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("生日不能大于当前日期", toast());
        assertEquals("2000-01-02", text(screen, R.id.et_account_birthday));
    }
}
