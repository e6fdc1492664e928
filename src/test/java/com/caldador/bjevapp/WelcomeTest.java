/*
 * Starts WelcomeActivity and checks that, in each case tested, it moves on to Main1Activity, while
 * the sign-in state depends on the saved account. With no saved account the app stays signed out.
 * A saved valid account signs in both the app and JMessage. A saved wrong password signs out and
 * clears the stored password.
 */
package com.caldador.bjevapp;

import com.caldador.bjevapp.activity.Main1Activity;
import com.caldador.bjevapp.activity.WelcomeActivity;
import com.caldador.bjevapp.applicationManager.ProjectExceptionHandler;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WelcomeTest extends AppTestBase {

    @Test
    public void withoutSavedUserOpensMainScreen() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(Main1Activity.class.getName(), Async.nextStartedActivity(welcome).getComponent().getClassName());
        assertFalse(app().isLogin());
    }

    @Test
    public void startInstallsTheCrashHandler() {
        // Reads the process-wide default handler, so this checks what app setup installed, not
        // anything this method does.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ProjectExceptionHandler);
    }

    @Test
    public void savedUserIsSignedInAgain() throws Exception {
        String phone = registerSignedIn();
        // Logging out of JMessage first means the later getMyInfo check passes only if the welcome
        // screen signed in again.
        JMessageClient.logout();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(Main1Activity.class.getName(), Async.nextStartedActivity(welcome).getComponent().getClassName());
        assertTrue(app().isLogin());
        assertEquals(phone, app().getCurrentUser().UserName);
        assertEquals(phone, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void wrongSavedPasswordLogsOut() throws Exception {
        String phone = registerSignedIn();
        // Overwrites the saved password so the saved pair no longer matches the registered
        // account.
        app().write_default_userName_password(phone, "changed");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(Main1Activity.class.getName(), Async.nextStartedActivity(welcome).getComponent().getClassName());
        assertFalse(app().isLogin());
        assertEquals("", app().getDefaultPwd());
    }
}
