/*
 * Tests the sign-in screens: SMS-code login, the code entry screen, registration, password login
 * and reset, setting a password, and logout. When `Const.IdentityType` is 0 they cover the trader
 * role, otherwise the driver role. Each test types into fields, taps, waits for endpoint names on
 * the test `server`, then checks server state, the stored tokens (`Shareference` statics and
 * default SharedPreferences), the toast and the next started activity. `Const.IdentityType` is
 * static and is switched partway through some tests, and `smsLogin` reads it to choose which
 * endpoint to wait for.
 */
package com.zalvivik.ange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.activity.AnGePaperActivity;
import com.zalvivik.ange.activity.ForgetCodeActivity;
import com.zalvivik.ange.activity.GetCodeActivity;
import com.zalvivik.ange.activity.HomeActivity;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.LoginWithPasswordActivity;
import com.zalvivik.ange.activity.RegisteTipActivity;
import com.zalvivik.ange.activity.RegisterActivity;
import com.zalvivik.ange.activity.SettingActivity;
import com.zalvivik.ange.activity.SettingCodeActivity;
import com.zalvivik.ange.activity.SettingSuccessActivity;
import com.zalvivik.ange.activity.VerifyActivity;
import com.zalvivik.ange.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J05–J11: SMS-code login, the code entry screen, registration, password login and reset, set password, logout. */
public class SignInTest extends AppTest {

    /**
     * The cast to `TextView` lets this fill EditText fields too, since EditText is a TextView.
     * Some screens react to the text change alone.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String started(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Fills phone and code on LoginActivity (asking the server for a code first when sendCode) and taps login. */
    private LoginActivity smsLogin(String phone, boolean sendCode, String code) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_codeLogin_phone, phone);
        if (sendCode) {
            click(a, R.id.tv_code_tips);
            waitFor(() -> server.lastSmsCode(phone) != null);
            idle();
        }
        type(a, R.id.et_codeLogin_code, code != null ? code : server.lastSmsCode(phone));
        ((CheckBox) a.findViewById(R.id.cb_codeLogin_paper)).setChecked(true);
        click(a, R.id.tv_login);
        // The endpoint waited for depends on the role read at call time: "trade/login" for role 0,
        // "driver/phone_login" for any other.
        waitForRequest(Const.IdentityType == 0 ? "trade/login" : "driver/phone_login");
        return a;
    }

    @Test
    public void smsCodeLoginSavesTheTokenAndOpensTheHomeOfEachRole() {
        LoginActivity a = smsLogin("13800000001", true, null);
        waitForRequest("common/bind_device");
        // `me` on the recorded request is the signed-in account, so id 101 shows that the device
        // was bound for the driver the phone belongs to. The server keeps `Const.DeviceId` for it.
        assertEquals(101, server.lastRequest("common/bind_device").me.get("id").getAsInt());
        assertEquals(Const.DeviceId, server.state.driver(101).get("device_id").getAsString());
        // The token is kept in two places that must agree: the static `Shareference.TOKEN` and the
        // "TOKEN" entry in default preferences.
        assertEquals(Shareference.TOKEN, PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", ""));
        assertEquals("登录成功", toast());
        assertEquals(HomeActivity.class.getName(), started(nextStarted(a)));
        assertTrue(a.isFinishing());

        // Switching to role 0 sends the next login to the trader endpoint. An unknown phone
        // creates a trader with `enterprise_id` 0 and fills `TOKEN2`.
        Const.IdentityType = 0;
        LoginActivity t = smsLogin("13900000077", true, null);
        JsonObject trader = server.state.traderByPhone("13900000077");
        assertEquals(0, trader.get("enterprise_id").getAsInt());
        assertFalse(Shareference.TOKEN2.isEmpty());
        assertEquals(HomeTradingActivity.class.getName(), started(nextStarted(t)));
    }

    @Test
    public void codeScreenCountsDownResendsAndLogsInWhenSixDigitsAreEntered() {
        Intent from = new Intent().putExtra("click_from", "mRegisterActivity").putExtra("loginPhone", "13800000002");
        GetCodeActivity a = start(GetCodeActivity.class, from);
        assertEquals("验证码已发送至手机 +86 13800000002", text(a, R.id.tv_code_intro));
        // One second in, the tips view counts down and the resend button is hidden. After 31 more
        // seconds the resend button can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(a, R.id.tv_code_tips).endsWith("秒后重新发送"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_code_getCode).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click(a, R.id.tv_code_getCode);
        waitFor(() -> server.lastSmsCode("13800000002") != null);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_code_tips).getVisibility());
        String code = server.lastSmsCode("13800000002");
        // The wrong code is picked so that it always differs from the real one: 111111 when the
        // server sent 000000, otherwise 000000. Typing six digits starts login by itself, with no
        // button tap.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        waitForRequest("driver/phone_login");
        assertEquals("验证码错误", toast());
        // The right code logs in driver 102. Since that account has no password yet, the next
        // screen is `SettingCodeActivity` with the phone passed along.
        type(a, R.id.et_code, code);
        waitForRequest("common/bind_device");
        assertEquals(102, server.lastRequest("common/bind_device").me.get("id").getAsInt());
        Intent next = nextStarted(a);
        assertEquals(SettingCodeActivity.class.getName(), started(next));
        assertEquals("13800000002", next.getStringExtra("phoneNum"));
    }

    @Test
    public void registrationSendsTheEnteredPhoneToTheCodeScreenWhichOpensANewAccount() {
        RegisterActivity r = start(RegisterActivity.class);
        click(r, R.id.tv_register_paper);
        assertEquals(AnGePaperActivity.class.getName(), started(nextStarted(r)));
        click(r, R.id.iv_register_image);
        pickPictures(r, png("me.png"));
        click(r, R.id.tv_register_upload);
        waitForRequest("common/upload");
        assertEquals("图片上传成功", toast());
        // Asking for a code with an empty phone still sends `send_msg_code`, and the server's
        // reply appears as the toast. The code screen opens only after a code exists for the
        // entered phone.
        click(r, R.id.tv_register_code);
        waitForRequest("common/send_msg_code");
        assertEquals("请输入手机号码", toast());
        type(r, R.id.et_register_phone, "13700000055");
        click(r, R.id.tv_register_code);
        waitFor(() -> server.lastSmsCode("13700000055") != null);
        settle();
        Intent code = nextStarted(r);
        assertEquals(GetCodeActivity.class.getName(), started(code));

        GetCodeActivity a = start(GetCodeActivity.class, code);
        assertEquals("验证码已发送至手机 +86 13700000055", text(a, R.id.tv_code_intro));
        type(a, R.id.et_code, server.lastSmsCode("13700000055"));
        waitForRequest("driver/phone_login");
        JsonObject d = server.state.driverByPhone("13700000055");
        // A phone that was not known creates a driver with `driver_status` 0 and `is_set_password`
        // 0. That sends the user on to set a password.
        assertEquals(0, d.get("driver_status").getAsInt());
        assertEquals(0, d.get("is_set_password").getAsInt());
        Intent next = nextStarted(a);
        assertEquals(SettingCodeActivity.class.getName(), started(next));
        assertEquals("13700000055", next.getStringExtra("phoneNum"));
    }

    @Test
    public void passwordLoginOpensHomeOrAsksANewPasswordByTheAccountState() {
        LoginWithPasswordActivity a = start(LoginWithPasswordActivity.class);
        type(a, R.id.et_codeLogin_phone, "13800000001");
        type(a, R.id.et_codeLogin_psw, "abc12345");
        ((CheckBox) a.findViewById(R.id.cb_codeLogin_paper)).setChecked(true);
        click(a, R.id.tv_codeLogin_code);
        waitForRequest("common/bind_device");
        assertEquals(101, server.lastRequest("common/bind_device").me.get("id").getAsInt());
        assertEquals(HomeActivity.class.getName(), started(nextStarted(a)));
        assertTrue(a.isFinishing());

        // Driver 102 is given a password that the platform issued. Logging in with it finishes the
        // login screen and asks for a new password instead of opening home.
        server.state.driver(102).addProperty("password", "start2024");  // an initial password the platform gave
        LoginWithPasswordActivity b = start(LoginWithPasswordActivity.class);
        type(b, R.id.et_codeLogin_phone, "13800000002");
        type(b, R.id.et_codeLogin_psw, "start2024");
        ((CheckBox) b.findViewById(R.id.cb_codeLogin_paper)).setChecked(true);
        click(b, R.id.tv_codeLogin_code);
        waitFor(() -> b.isFinishing());
        Intent next = nextStarted(b);
        assertEquals(SettingCodeActivity.class.getName(), started(next));
        SettingCodeActivity s = start(SettingCodeActivity.class, next);
        assertEquals("当前手机号 +86 13800000002", text(s, R.id.tv_setting_intro));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginWithPasswordActivity login = start(LoginWithPasswordActivity.class);
        click(login, R.id.tv_codeLogin_forget);
        // The reset screen is started for a result, so `getNextStartedActivityForResult` is used.
        // The same intent is later given to `receiveResult`.
        Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ForgetCodeActivity.class.getName(), started(forget));

        ForgetCodeActivity a = start(ForgetCodeActivity.class, forget);
        type(a, R.id.et_forget_phone, "13800000001");
        click(a, R.id.tv_code);
        waitForRequest("common/send_msg_code");
        type(a, R.id.et_code, server.lastSmsCode("13800000001"));
        type(a, R.id.et_psw, "new54321");
        click(a, R.id.tv_register_code);
        waitForRequest("common/bind_device");
        assertEquals("new54321", server.state.driver(101).get("password").getAsString());
        assertEquals("修改成功", toast());
        // A successful reset stores the new password, bound by the following `bind_device`, and
        // returns `RESULT_OK`. Receiving that result makes the password login screen finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        shadowOf(login).receiveResult(forget, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void setPasswordLeadsThroughTheTipToVerification() {
        signInDriver(102);
        SettingCodeActivity a = start(SettingCodeActivity.class, new Intent().putExtra("phoneNum", "13800000002"));
        type(a, R.id.et_setting_code, "ange2024");
        type(a, R.id.et_setting_code_two, "ange2024");
        click(a, R.id.tv_setting_code);
        waitForRequest("driver/set_password");
        assertEquals("ange2024", server.state.driver(102).get("password").getAsString());
        // Setting the password also flips `is_set_password` to 1. The flow then goes to the tip
        // screen, whose button opens verification and closes the tip.
        assertEquals(1, server.state.driver(102).get("is_set_password").getAsInt());
        assertTrue(a.isFinishing());
        Intent tip = nextStarted(a);
        assertEquals(RegisteTipActivity.class.getName(), started(tip));

        RegisteTipActivity t = start(RegisteTipActivity.class, tip);
        click(t, R.id.tv_go);
        assertEquals(VerifyActivity.class.getName(), started(nextStarted(t)));
        assertTrue(t.isFinishing());

        SettingSuccessActivity done = start(SettingSuccessActivity.class);
        assertEquals("成功注册", text(done, R.id.tv_top_title));
        click(done, R.id.tv_setting_code);
        // The success screen's button sets result code 500 and finishes.
        assertEquals(500, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
    }

    @Test
    public void logoutUnbindsTheDeviceAndClearsTheTokenOfEachRole() {
        signInDriver(101);
        // A known `device_id` is planted first, so its clearing to "" after the unbind proves the
        // logout reached the server.
        server.state.driver(101).addProperty("device_id", "dev-101");
        SettingActivity s = start(SettingActivity.class);
        waitForRequest("driver/get_info");
        assertEquals("王建国", text(s, R.id.tv_name));
        click(s, R.id.tv_quit);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("common/un_bind_device");
        assertEquals("", server.state.driver(101).get("device_id").getAsString());
        assertEquals("", Shareference.TOKEN);
        assertEquals(HomeActivity.class.getName(), started(nextStarted(s)));
        assertTrue(s.isFinishing());

        Const.IdentityType = 0;
        signInTrader(201);
        server.state.trader(201).addProperty("device_id", "dev-201");
        HomeTradingActivity h = start(HomeTradingActivity.class);
        ((RadioGroup) h.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        idle();
        h.findViewById(R.id.tv_logout).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The driver's earlier `un_bind_device` request is still recorded, so the wait checks that
        // the latest one is for trader 201.
        waitFor(() -> server.lastRequest("common/un_bind_device").me.get("id").getAsInt() == 201);
        idle();
        assertEquals("", server.state.trader(201).get("device_id").getAsString());
        // The default "x" makes this check tell apart a stored empty `TOKEN2` from a missing
        // entry, since only a stored "" returns "".
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN2", "x"));
        assertEquals(HomeTradingActivity.class.getName(), started(nextStarted(h)));
    }

    @Test
    public void smsLoginRefusesAWrongOrUnrequestedCodeAndAnUnagreedForm() {
        // A five-digit code with a letter is sent to the server anyway and refused there. No token
        // is saved.
        smsLogin("13800000001", true, "99999x");
        assertEquals("验证码错误", toast());
        assertEquals("", Shareference.TOKEN);

        // No code was requested for this phone, so any code is reported as expired, and no screen
        // opens.
        LoginActivity b = smsLogin("13800000002", false, "123456");
        assertEquals("验证码已失效，请重新获取", toast());
        assertNull(nextStarted(b));

        LoginActivity c = start(LoginActivity.class);
        type(c, R.id.et_codeLogin_phone, "13800000001");
        type(c, R.id.et_codeLogin_code, "123456");
        // With the agreement box not ticked, the login is refused with a toast before any request
        // is sent.
        click(c, R.id.tv_login);
        assertEquals("请同意安鸽平台服务协议", toast());
    }

    @Test
    public void passwordLoginAndResetRefuseWrongInputWithTheServersMessage() {
        LoginWithPasswordActivity a = start(LoginWithPasswordActivity.class);
        type(a, R.id.et_codeLogin_phone, "13800000001");
        type(a, R.id.et_codeLogin_psw, "wrong999");
        ((CheckBox) a.findViewById(R.id.cb_codeLogin_paper)).setChecked(true);
        click(a, R.id.tv_codeLogin_code);
        waitForRequest("driver/password_login");
        assertEquals("手机号或密码错误", toast());
        type(a, R.id.et_codeLogin_phone, "13800000002");
        click(a, R.id.tv_codeLogin_code);
        // The account without a password gets the server's message. The toast is polled because
        // the previous toast is still showing, and the screen stays open.
        waitFor(() -> "该账号未设置密码，请使用验证码登录".equals(toast()));
        assertFalse(a.isFinishing());

        ForgetCodeActivity f = start(ForgetCodeActivity.class);
        type(f, R.id.et_forget_phone, "13700000001");
        click(f, R.id.tv_code);
        waitForRequest("common/send_msg_code");
        // An unregistered phone is refused on the code request itself. The wrong code below leaves
        // the stored password unchanged.
        assertEquals("该手机号尚未注册", toast());
        type(f, R.id.et_forget_phone, "13800000001");
        click(f, R.id.tv_code);
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        idle();
        type(f, R.id.et_code, "00000x");
        type(f, R.id.et_psw, "new54321");
        click(f, R.id.tv_register_code);
        waitForRequest("driver/reset_password");
        assertEquals("验证码错误", toast());
        assertEquals("abc12345", server.state.driver(101).get("password").getAsString());
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndALeftScreenIgnoresItsReply() {
        ActivityController<LoginWithPasswordActivity> c = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup();
        LoginWithPasswordActivity a = c.get();
        type(a, R.id.et_codeLogin_phone, "13800000001");
        type(a, R.id.et_codeLogin_psw, "abc12345");
        click(a, R.id.tv_codeLogin_code);
        assertEquals("请同意安鸽平台服务协议", toast());
        // Settling before the check proves that the refusal came from the screen itself: no
        // `password_login` request was sent.
        settle();
        assertNull(server.lastRequest("driver/password_login"));
        ((CheckBox) a.findViewById(R.id.cb_codeLogin_paper)).setChecked(true);
        click(a, R.id.tv_codeLogin_code);
        // Destroying the screen after the click but before the reply: the request still arrives,
        // but the reply must not save a token for a screen already gone.
        c.pause().stop().destroy();  // the user goes back before the reply
        waitForRequest("driver/password_login");
        assertEquals("", Shareference.TOKEN);
    }

    @Test
    public void registrationClosesItsLoadingDialogWhenAnswered() {
        RegisterActivity r = start(RegisterActivity.class);
        click(r, R.id.iv_register_image);
        pickPictures(r, png("me.png"));
        click(r, R.id.tv_register_upload);
        waitForRequest("common/upload");
        // The loading dialog shown while uploading is no longer showing once the upload is
        // answered. The same holds after the code request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(r, R.id.tv_register_code);
        waitForRequest("common/send_msg_code");
        assertEquals("请输入手机号码", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setPasswordRefusesMismatchedOrWeakPasswordsLocally() {
        signInDriver(102);
        SettingCodeActivity a = start(SettingCodeActivity.class, new Intent().putExtra("phoneNum", "13800000002"));
        type(a, R.id.et_setting_code, "ange2024");
        type(a, R.id.et_setting_code_two, "ange2025");
        click(a, R.id.tv_setting_code);
        assertEquals("两次密码输入不一致", toast());
        type(a, R.id.et_setting_code, "12345678");
        type(a, R.id.et_setting_code_two, "12345678");
        click(a, R.id.tv_setting_code);
        // An all-digit eight-character password is refused on the device. `assertNull` after
        // idling shows that neither refusal reached the server.
        assertEquals("请输入6-20位的数字与字母组合的密码", toast());
        idle();
        assertNull(server.lastRequest("driver/set_password"));
    }
}
