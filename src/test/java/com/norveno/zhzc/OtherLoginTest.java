/*
 * Covers the ways of logging in other than the account form: an SMS code, one-key carrier login,
 * QQ and WeChat, all against one StandInServer shared by the class. openLogin gives each test a
 * fresh harness with no saved user, opens the login and ticks the privacy box. sendCode requests a
 * code and reads it back from the server. assertLoggedIn waits for the page to close and checks
 * the saved user's source and mobile. WeChat's answer is delivered by building WXEntryActivity
 * with the intent the WeChat app sends.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.common.AldaNoPhoneHelper;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.norveno.zhzc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {
    private static final StandInServer SERVER = StandInServer.start(0);
    private GameHarness harness;

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    /** A player with no saved user opens the login: no pre-login, so the one-key page hands over to page 18. */
    private AldaNoMainActivity openLogin() {
        harness = new GameHarness(SERVER);
        LocalUserBuffer.getInstance().getUserList().clear();   // the buffer outlives the app between tests
        harness.init();
        harness.game.Login(false);
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        // The page is returned with the privacy box already ticked, as every test here needs it
        // before pressing a login button.
        GameHarness.click(main, "iv_privateCheckbox");
        return main;
    }

    private String sendCode(AldaNoMainActivity main, String mobile) {
        GameHarness.type(main, "nj_input_phone", mobile);
        GameHarness.click(main, "nj_getcode");
        // lastCode stays null until the server has handled a send for that number, so the wait
        // proves the request arrived.
        assertTrue(GameHarness.waitUntil(() -> SERVER.lastCode(mobile) != null, 10000));
        return SERVER.lastCode(mobile);
    }

    private static void assertLoggedIn(AldaNoMainActivity main, int source, String mobile) {
        // Waits for the login page to close itself, which happens only after a successful login.
        assertTrue(GameHarness.waitUntil(main::isFinishing, 10000));
        AldaNoUserModel user = LocalUserBuffer.getInstance().getUserInfo();
        // The tests below expect source 4 for SMS and one-key, 1 for QQ and 2 for WeChat.
        assertEquals(source, user.getSource());
        assertEquals(mobile, user.getMobile());
    }

    @Test
    public void smsLoginWithTheServersCodeAndTheCountdown() {
        AldaNoMainActivity main = openLogin();
        String code = sendCode(main, "13912345678");
        TextView button = (TextView) GameHarness.view(main, "nj_getcode");
        // The countdown starts at 60 seconds with the button disabled; 61000 ms takes it past
        // zero, so the button resets.
        assertEquals("60 S", button.getText().toString());
        assertFalse(button.isClickable());
        GameHarness.advance(61000);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
        // The code is typed only after the countdown has run out, and it is still accepted.
        GameHarness.type(main, "nj_input_code", code);
        GameHarness.click(main, "nj_main_phoneloginbtn");
        harness.await("Login", "100003");
        assertLoggedIn(main, 4, "13912345678");
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        AldaNoMainActivity main = openLogin();
        String code = sendCode(main, "13912340000");
        // Any code but the real one: 000000, or 111111 if the server happened to send 000000.
        GameHarness.type(main, "nj_input_code", code.equals("000000") ? "111111" : "000000");
        GameHarness.click(main, "nj_main_phoneloginbtn");
        harness.await("Login", "100004");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyOrShortPhoneIsRefusedBeforeAnyRequest() {
        AldaNoMainActivity main = openLogin();
        // Counted before any click, so the final equality shows that neither refusal sent a code
        // request.
        int sent = SERVER.count("login/safeauth/sendCodeV2");
        GameHarness.click(main, "nj_getcode");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one fewer than the other numbers in this class, fail the length check.
        GameHarness.type(main, "nj_input_phone", "1391234567");
        GameHarness.click(main, "nj_getcode");
        assertEquals("手机号位数错误", ShadowToast.getTextOfLatestToast());
        // The login button applies the same phone check before it looks at the code.
        GameHarness.type(main, "nj_input_code", "123456");
        GameHarness.click(main, "nj_main_phoneloginbtn");
        assertEquals("手机号位数错误", ShadowToast.getTextOfLatestToast());
        // This wait always runs its full 300 ms, so any request sent by mistake has time to be
        // counted.
        GameHarness.waitUntil(() -> false, 300);
        assertEquals(sent, SERVER.count("login/safeauth/sendCodeV2"));
        assertEquals(0, SERVER.count("login/reglogin/mobileRegLogin"));
    }

    @Test
    public void oneKeyLoginWithTheCarrierToken() {
        // The properties select the one-key path and the number it yields; finally clears them so
        // later tests in this JVM do not see them.
        System.setProperty("jverify.enable", "true");
        System.setProperty("jverify.phone", "13700001111");
        try {
            harness = new GameHarness(SERVER);
            LocalUserBuffer.getInstance().getUserList().clear();
            harness.init();
            harness.game.Login(false);
            AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
            // No button is pressed: the one-key login completes by itself once the page opens.
            harness.await("Login", "100003");
            assertLoggedIn(main, 4, "13700001111");
        } finally {
            System.clearProperty("jverify.enable");
            System.clearProperty("jverify.phone");
            // the helper singleton keeps its pre-login for the JVM: the next test's app starts without one
            GameHarness.forget(AldaNoPhoneHelper.class, "phoneHelper");
        }
    }

    @Test
    public void qqLoginThroughTheStandIn() {
        AldaNoMainActivity main = openLogin();
        // Pressing the QQ button alone completes the login, with source 1 and an empty mobile.
        GameHarness.click(main, "nj_main_otherlogin_qq");
        harness.await("Login", "100003");
        assertLoggedIn(main, 1, "");
    }

    /**
     * The WeChat app's part: its SendAuth answer reaches WXEntryActivity in the intent that
     * IWXAPI.handleIntent reads (token, content, sdk version, WeChat's package and their checksum).
     */
    private static void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle answer = new Bundle();
        // toBundle writes the response fields as extras, alongside the message fields added below.
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // setup creates the activity, which reads the WeChat answer from this intent.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void wechatLoginSwapsTheCodeForAUserOfItsOwn() {
        AldaNoMainActivity main = openLogin();
        // A response with errCode -2 and no code ends in a cancel toast, with no login and the
        // page left open.
        wechatAnswers(-2, null);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        // This wait always runs the full 300 ms, so a late login would have time to show in the
        // count.
        GameHarness.waitUntil(() -> false, 300);
        assertEquals(0, harness.logins());
        assertFalse(main.isFinishing());
        wechatAnswers(0, "code-of-player-a");
        harness.await("Login", "100003");
        assertLoggedIn(main, 2, "");
        String first = LocalUserBuffer.getInstance().getUserInfo().getUid();
        // login pages of this class's earlier tests, finished but never destroyed here, log in too
        GameHarness.waitUntil(() -> false, 500);

        harness.game.Logout();
        harness.await("Logout", "1000116");
        harness.game.Login(false);
        AldaNoMainActivity again = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        wechatAnswers(0, "code-of-player-b");
        assertTrue(GameHarness.waitUntil(() -> LocalUserBuffer.getInstance().getLoginStatus()
                && !first.equals(LocalUserBuffer.getInstance().getUserInfo().getUid()), 20000));
        assertLoggedIn(again, 2, "");
        // Each WeChat code was exchanged for a token once, two exchanges in all.
        assertEquals(2, SERVER.count("sns/oauth2/access_token"));
    }
}
