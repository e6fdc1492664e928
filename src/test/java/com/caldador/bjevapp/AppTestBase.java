/*
 * Base for the Robolectric tests: starts a new ApiServer before each test and offers the steps the
 * tests share, from starting an activity through setup to typing, clicking, reading toasts and
 * following started Intents. register and login only press the buttons and return the screen, so
 * callers wait on it with waitFinished or Async.until. registerSignedIn combines register with
 * waiting for the screen to finish.
 */
package com.caldador.bjevapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldador.bjevapp.activity.LoginActivity;
import com.caldador.bjevapp.activity.RegisterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app on the API server stand-in, and the user steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set anew by startServer before every test; subclasses read verification codes and the access
     * log from it.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    protected static ProjectApp app() {
        return (ProjectApp) RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the activity asked for, as Android would. */
    protected static Activity follow(Activity from) throws Exception {
        // Waits, while running the main looper, until the activity has started something, then
        // builds that class with the same Intent so its extras carry over.
        Intent next = Async.nextStartedActivity(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(screen, next);
    }

    protected static String nextScreen(Activity from) {
        // Unlike follow it does not wait, so it returns null when nothing was started yet; each
        // call takes one started Intent off the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id) {
        return app().getString(id);
    }

    protected static String newPhone() {
        // Zero-pads a random number below 100000000 to eight digits, so nextInt returning 42 gives
        // 13900000042, and each test most likely gets a phone that is not yet registered.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    protected static void waitFinished(final Activity screen) throws Exception {
        Async.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Registers the phone through RegisterActivity, which then signs the user in. */
    protected RegisterActivity register(String phone, String password) throws Exception {
        RegisterActivity screen = start(RegisterActivity.class);
        type(screen, R.id.txt_user_name, phone);
        click(screen, R.id.btn_send_verify_code_reg);
        // The code exists on the server only after the send request, so the test waits for it
        // before typing it in.
        Async.until(() -> server.verifyCode(phone) != null);
        type(screen, R.id.txt_register_verify_code, server.verifyCode(phone));
        type(screen, R.id.txt_nick_name, "小明");
        type(screen, R.id.txt_pwd, password);
        type(screen, R.id.txt_pwd1, password);
        click(screen, R.id.btn_Register);
        return screen;
    }

    protected String registerSignedIn() throws Exception {
        String phone = newPhone();
        // The register screen finishes once the user is signed in, so after this wait the session
        // is ready for use.
        waitFinished(register(phone, "secret1"));
        return phone;
    }

    protected LoginActivity login(String phone, String password) {
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.edt_account, phone);
        type(screen, R.id.edt_password, password);
        click(screen, R.id.btn_login);
        return screen;
    }
}
