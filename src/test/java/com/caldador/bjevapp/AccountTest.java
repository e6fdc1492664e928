/*
 * Drives the account screens end to end against the ApiServer that AppTestBase starts:
 * registration, login, password reset and change, and profile edits. Results are checked through
 * toasts, the ProjectApp's stored user, JMessageClient's own user, and the server's verification
 * codes and access log. Most tests first call registerSignedIn to get a fresh random phone that is
 * already signed in. Some log straight into accounts the server already knows, without registering
 * them. Activities are started directly, and the next screen is taken from the Intent the previous
 * one started.
 */
package com.caldador.bjevapp;

import android.widget.RadioButton;

import com.caldador.bjevapp.activity.AccountInfoActivity;
import com.caldador.bjevapp.activity.AccountSettingActivity;
import com.caldador.bjevapp.activity.ChangePasswordActivity;
import com.caldador.bjevapp.activity.LoginActivity;
import com.caldador.bjevapp.activity.RegisterActivity;
import com.caldador.bjevapp.activity.forgetPasswordActivity;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void registerSignsTheNewUserIn() throws Exception {
        String phone = registerSignedIn();
        assertTrue(app().isLogin());
        assertEquals("小明", app().getCurrentUser().NickName);
        assertEquals("男", app().getCurrentUser().Gender);
        assertEquals(phone, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void registerRules() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class);
        // This number fails the phone check before any request is sent, so the toast is read right
        // after the click with no waiting.
        type(screen, R.id.txt_user_name, "2391234567");
        click(screen, R.id.btn_send_verify_code_reg);
        assertEquals(str(R.string.new_phone_error), toast());
        type(screen, R.id.txt_user_name, "13912345678");
        type(screen, R.id.txt_register_verify_code, "1");
        type(screen, R.id.txt_nick_name, "a");
        // A five-character password is rejected locally, before the verification code matters; the
        // next step supplies a longer, matching pair.
        type(screen, R.id.txt_pwd, "12345");
        click(screen, R.id.btn_Register);
        assertEquals(str(R.string.pwd_length_error), toast());
        type(screen, R.id.txt_pwd, "secret1");
        type(screen, R.id.txt_pwd1, "secret1");
        click(screen, R.id.btn_Register);
        // With every field valid, the wrong code "1" goes to the server, whose error comes back
        // asynchronously, and no default username gets saved.
        Async.until(() -> "验证码错误".equals(toast()));
        assertEquals("", app().getDefaultUsername());

        // Registering a phone the server already holds shows the duplicate message and leaves the
        // screen open instead of finishing it.
        RegisterActivity again = register("13800000001", "secret1");
        Async.until(() -> str(R.string.RegisterDuplicate).equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginAndItsFailures() throws Exception {
        // An empty account is refused locally, while a wrong password needs the server round trip,
        // hence Async.until for the second toast.
        LoginActivity screen = login("", "x");
        assertEquals(str(R.string.account_null), toast());
        login("13800000002", "wrong");
        Async.until(() -> str(R.string.user_password_error).equals(toast()));
        assertFalse(app().isLogin());

        LoginActivity ok = login("13800000002", "123456");
        waitFinished(ok);
        assertTrue(app().isLogin());
        assertEquals(1, app().getCurrentUser().UserType);
    }

    @Test
    public void loginLinksToRegisterAndForgetPassword() {
        LoginActivity screen = start(LoginActivity.class);
        // The right action-bar text opens registration and finishes the login screen; a new login
        // screen is then started to check the forgot-password link.
        click(screen, R.id.actionbar_txt_btn_right);
        assertEquals(RegisterActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        screen = start(LoginActivity.class);
        click(screen, R.id.txt_forget_password);
        assertEquals(forgetPasswordActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void forgetPasswordResetsWithTheSmsCode() throws Exception {
        String phone = registerSignedIn();
        forgetPasswordActivity screen = start(forgetPasswordActivity.class);
        type(screen, R.id.txt_forget_password_phone, phone);
        click(screen, R.id.btn_send_verify_code);
        // The send button is disabled as soon as a code is requested.
        assertFalse(screen.findViewById(R.id.btn_send_verify_code).isEnabled());
        Async.until(() -> server.verifyCode(phone) != null);
        // Types a code that is sure to differ from the real one: 111111 when the server's code
        // happens to be 000000, and 000000 otherwise.
        type(screen, R.id.txt_forget_password_verify_code, "000000".equals(server.verifyCode(phone)) ? "111111" : "000000");
        type(screen, R.id.afg_txt_new_pwd, "newpass");
        type(screen, R.id.afg_txt_new_pwd1, "newpass");
        click(screen, R.id.btn_submit);
        Async.until(() -> "验证码错误".equals(toast()));

        type(screen, R.id.txt_forget_password_verify_code, server.verifyCode(phone));
        click(screen, R.id.btn_submit);
        waitFinished(screen);
        assertEquals(str(R.string.save_success), toast());
        // The new password must not appear in any request address the server logged.
        assertTrue(server.accessLog.stream().noneMatch(address -> address.contains("newpass")));
        waitFinished(login(phone, "newpass"));
    }

    @Test
    public void changePassword() throws Exception {
        String phone = registerSignedIn();
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // The mismatched new passwords are caught locally first, and only once they match does the
        // wrong old password reach the server.
        type(screen, R.id.txt_old_pwd, "wrong1");
        type(screen, R.id.txt_new_pwd, "newpass");
        type(screen, R.id.txt_new_pwd1, "newpas");
        click(screen, R.id.btn_change_password);
        assertEquals(str(R.string.pwd_different), toast());
        type(screen, R.id.txt_new_pwd1, "newpass");
        click(screen, R.id.btn_change_password);
        Async.until(() -> str(R.string.user_old_password_error).equals(toast()));

        type(screen, R.id.txt_old_pwd, "secret1");
        click(screen, R.id.btn_change_password);
        waitFinished(screen);
        // After the change the stored default password is the new one, and a fresh login with it
        // must finish.
        assertEquals("newpass", app().getDefaultPwd());
        assertTrue(server.accessLog.stream().noneMatch(address -> address.contains("newpass")));
        waitFinished(login(phone, "newpass"));
    }

    @Test
    public void accountInfoOpensSettingsWhichSaveToTheServer() throws Exception {
        String phone = registerSignedIn();
        AccountInfoActivity info = start(AccountInfoActivity.class);
        assertEquals(phone, text(info, R.id.txt_account_info_user_name));
        assertEquals("小明", text(info, R.id.txt_account_info_nick_name));
        // Only the creation date's length, ten characters, is fixed by the test.
        assertEquals(10, text(info, R.id.txt_account_info_create).length());
        click(info, R.id.actionbar_img_btn_right);
        assertTrue(info.isFinishing());

        // follow starts whatever screen the info activity asked for, using its Intent.
        AccountSettingActivity settings = (AccountSettingActivity) follow(info);
        type(settings, R.id.et_account_nick_name, "小红");
        ((RadioButton) settings.findViewById(R.id.setting_gender2)).setChecked(true);
        click(settings, R.id.setting_save_btn);
        waitFinished(settings);
        assertEquals("小红", app().getCurrentUser().NickName);

        // Clearing the stored user and logging out of the IM client makes the next login load the
        // profile again, so the new nickname and gender must have been saved on the server.
        app().write_UserInfo(new com.caldador.bjevapp.entityOnBaseResult.UserInfo());
        JMessageClient.logout();
        waitFinished(login(phone, "secret1"));
        assertEquals("小红", app().getCurrentUser().NickName);
        assertEquals("女", app().getCurrentUser().Gender);
    }

    @Test
    public void dealerSettingsUpdateTheImProfile() throws Exception {
        // Logs in as an account the server already knows; the nickname save must also reach the
        // JMessageClient profile, which updates asynchronously.
        waitFinished(login("13800000001", "123456"));
        AccountSettingActivity settings = start(AccountSettingActivity.class);
        type(settings, R.id.et_account_nick_name, "王总");
        click(settings, R.id.setting_save_btn);
        waitFinished(settings);
        Async.until(() -> "王总".equals(JMessageClient.getMyInfo().getNickname()));
    }
}
