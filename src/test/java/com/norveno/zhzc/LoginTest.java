/*
 * Exercises account login under Robolectric against one StandInServer shared by the whole class.
 * The tests cover registering, logging out and back in through the form, automatic login on a
 * second start, the login exception page after a login elsewhere, a server answer with no data,
 * and the exit dialog. Each test builds a GameHarness on that server and runs init, then drives
 * the SDK's pages by view name. Results are read from the server's request counts, the latest
 * toast and the messages the game receives. The user list in LocalUserBuffer carries over between
 * tests unless a test clears it.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.fragment.AldaNoAutoLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoLoginExceptionFragment;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    // one server for the class: the SDK keeps the hosts it read first
    private static final StandInServer server = StandInServer.start(0);
    private GameHarness harness;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registerLogoutThenLogInThroughTheForm() throws Exception {
        harness = new GameHarness(server);
        harness.init();
        // registerAndLogin returns the new account as {username, password}, and both are reused
        // below to fill the form.
        String[] account = harness.registerAndLogin();
        AldaNoUserModel registered = LocalUserBuffer.getInstance().getUserInfo();
        assertEquals(account[0], registered.getUsername());

        harness.game.Logout();
        // The login status is checked only after the game has received the Logout message with
        // this code.
        harness.await("Logout", "1000116");
        assertFalse(LocalUserBuffer.getInstance().getLoginStatus());

        harness.game.Login(false);
        // startNext returns the activity that Login(false) launched, so the form can be driven
        // directly.
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        // The privacy checkbox is ticked first; the other-login entry then opens the account form.
        GameHarness.click(main, "iv_privateCheckbox");
        GameHarness.click(main, "nj_main_otherlogin_nj");
        // empty account, then empty password: refused on the page, nothing sent
        int sent = server.count("login/reglogin/login");
        GameHarness.click(main, "nj_accountlogin_button");
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());
        GameHarness.type(main, "nj_input_account", account[0]);
        GameHarness.click(main, "nj_accountlogin_button");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.count("login/reglogin/login"));
        // a wrong password: the server's message, the form stays
        GameHarness.type(main, "nj_input_pwd", account[1] + "9");
        GameHarness.click(main, "nj_accountlogin_button");
        assertTrue(GameHarness.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(main.isFinishing());
        // The count is still 1, the login from registerAndLogin, so the refused attempt added
        // none.
        assertEquals(1, harness.logins());

        GameHarness.type(main, "nj_input_pwd", account[1]);
        GameHarness.click(main, "nj_accountlogin_button");
        // A correct password raises the login count to 2 and closes the login page.
        assertTrue(GameHarness.waitUntil(() -> harness.logins() == 2 && main.isFinishing(), 20000));
        MainActivity.GetUserInfo();
        JSONObject info = new JSONObject(harness.await("GetUserInfo", "1").getString("arg0"));
        assertEquals(registered.getUid(), info.getString("Uid"));
        // Logging in again keeps the same uid but issues a new token, so the token saved at
        // registration must differ.
        assertNotEquals(registered.getToken(), info.getString("Token"));
    }

    @Test
    public void secondStartLogsInByItselfWithoutTheForm() {
        harness = new GameHarness(server);
        harness.init();
        harness.registerAndLogin();
        // the game is closed and started again; the saved user and auto-login stay on the device
        harness.game.finish();
        // A new MainActivity plays the restarted game, while the LocalUserBuffer singleton still
        // holds the saved user.
        harness.game = Robolectric.buildActivity(MainActivity.class).setup().get();
        harness.game.InitSDK();
        // Both counts are taken before Login, so the differences checked below belong to this
        // start alone.
        int checks = server.count("login/reglogin/checkLoginV2");
        int forms = server.count("login/reglogin/login");
        harness.game.Login(false);
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.advance(100);
        // After 100 ms the auto-login page is showing, but it has not yet checked the login with
        // the server: the check count is unchanged.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof AldaNoAutoLoginFragment);
        assertEquals(checks, server.count("login/reglogin/checkLoginV2"));
        // Only after the clock moves 3000 ms does the check reach the server, exactly once, and
        // the form is never posted.
        GameHarness.advance(3000);
        assertTrue(GameHarness.waitUntil(() -> harness.logins() == 2 && main.isFinishing(), 20000));
        assertEquals(checks + 1, server.count("login/reglogin/checkLoginV2"));
        assertEquals(forms, server.count("login/reglogin/login"));
    }

    @Test
    public void aLoginElsewhereSendsTheNextStartToTheLoginExceptionPage() throws Exception {
        harness = new GameHarness(server);
        harness.init();
        String[] account = harness.registerAndLogin();
        // the same account logs in on another device, so the login saved here is no longer current
        String key = CommonUtils.getParamsEncryptKey();
        FormBody form = new FormBody.Builder().add("username", CommonUtils.aesEncrypt(account[0], key))
                .add("password", CommonUtils.aesEncrypt(account[1], key)).build();
        try (Response answer = new OkHttpClient().newCall(
                new Request.Builder().url(server.url() + "login/reglogin/login").post(form).build()).execute()) {
            // try-with-resources closes the response; a status of 200 confirms that the other
            // login was accepted before the restart.
            assertEquals(200, new JSONObject(answer.body().string()).getInt("status"));
        }
        harness.game.finish();
        harness.game = Robolectric.buildActivity(MainActivity.class).setup().get();
        harness.game.InitSDK();
        harness.game.Login(false);
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        // Moving the clock 3000 ms lets the auto-login check run; its answer now leads to the
        // exception page instead of a login.
        GameHarness.advance(3000);
        assertTrue(GameHarness.waitUntil(() ->
                main.getSupportFragmentManager().getFragments().get(0) instanceof AldaNoLoginExceptionFragment, 20000));
        Fragment page = main.getSupportFragmentManager().getFragments().get(0);
        // The page is given the last login type, 3 here, and shows the matching icon, which is
        // compared below by the resource id it was created from.
        assertEquals(3, page.getArguments().getInt("lastLoginType"));
        ImageView way = (ImageView) GameHarness.view(main, "nj_main_lastLogin");
        assertEquals(AldaNoResourceUtil.getDrawable(main, "nj_account_nj_x"), shadowOf(way.getDrawable()).getCreatedFromResId());
        // Tapping the last-login icon opens the account form, where the same credentials log in
        // again and close the page.
        GameHarness.click(main, "nj_main_lastLogin");
        GameHarness.type(main, "nj_input_account", account[0]);
        GameHarness.type(main, "nj_input_pwd", account[1]);
        GameHarness.click(main, "nj_accountlogin_button");
        assertTrue(GameHarness.waitUntil(() -> harness.logins() == 2 && main.isFinishing(), 20000));
    }

    @Test
    public void anAnswerWithNoUserFailsTheLoginAndTheRegisterForm() {
        harness = new GameHarness(server);
        LocalUserBuffer.getInstance().getUserList().clear();   // no saved user: the form, not auto-login
        harness.init();
        // The result is not asserted; the wait only lets the secret key arrive before Login is
        // called.
        GameHarness.waitUntil(() -> !TextUtils.isEmpty(AldaNoGameSDK.getInstance().getSecKey()), 20000);
        harness.game.Login(false);
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.click(main, "iv_privateCheckbox");
        GameHarness.click(main, "nj_main_otherlogin_nj");
        // The path named under empty_data gets answers with no data; finally resets it, because
        // later tests share this server.
        server.set("empty_data", "login/reglogin/login");
        try {
            GameHarness.type(main, "nj_input_account", "player01");
            GameHarness.type(main, "nj_input_pwd", "secret01");
            GameHarness.click(main, "nj_accountlogin_button");
            // The empty answer must fail the login toward the game with this code, not only on the
            // page.
            harness.await("Login", "100004");
            assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
            server.set("empty_data", "login/reglogin/reg");
            // The register page posts to login/reglogin/reg, which is now also answered with no
            // data.
            GameHarness.click(main, "nj_registaccount");
            GameHarness.click(main, "nj_regist_button");
            // A second Login message, from the failed register, ends the wait, and the page must
            // still be open.
            assertTrue(GameHarness.waitUntil(() -> harness.messages("Login").size() == 2, 20000));
            assertFalse(main.isFinishing());
        } finally {
            server.set("empty_data", "");
        }
    }

    @Test
    public void exitDialogCancelsOrExits() {
        harness = new GameHarness(server);
        harness.init();
        // Exit shows its dialog once the clock moves; cancelling hides it and sends the game
        // nothing.
        harness.game.Exit();
        GameHarness.advance(10);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(AldaNoResourceUtil.getId(harness.game, "nj_btn_cancel")).performClick();
        assertFalse(exit.isShowing());
        harness.game.Exit();
        GameHarness.advance(10);
        // The second Exit shows the same dialog object again, so the first reference is the one
        // checked.
        assertTrue(exit.isShowing());
        assertEquals(0, harness.messages("Exit").size());
        exit.findViewById(AldaNoResourceUtil.getId(harness.game, "nj_btn_confirm")).performClick();
        // Only confirming sends an Exit message, with code -1, and it also closes the dialog.
        harness.await("Exit", "-1");
        assertFalse(exit.isShowing());
    }
}
