package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.widget.FloatService;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    // one server for the class: the SDK keeps the hosts it read first
    private static final StandInServer server = StandInServer.start(0);
    private GameHarness harness;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void start() {
        harness = new GameHarness(server);
        harness.init();
    }

    /** The float button shown on the game, or null. */
    private View floatIcon() {
        for (View w : ((ShadowWindowManagerImpl) Shadow.extract(harness.game.getWindowManager())).getViews()) {
            View icon = w.findViewById(AldaNoResourceUtil.getId(harness.game, "nj_fw_icon"));
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        GameHarness.advance(10);
    }

    private View menuItem(String idName) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(AldaNoResourceUtil.getId(harness.game, idName));
    }

    private static String text(AldaNoMainActivity page, String idName) {
        return ((TextView) GameHarness.view(page, idName)).getText().toString();
    }

    /** On the SMS page: types the mobile, asks for a code and confirms with the one the server sent. */
    private static void confirmBySms(AldaNoMainActivity page, String mobile) {
        GameHarness.type(page, "nj_input_phone", mobile);
        int sent = server.count("login/safeauth/sendCodeV2");
        GameHarness.click(page, "nj_getcode");
        assertTrue(GameHarness.waitUntil(() -> server.count("login/safeauth/sendCodeV2") > sent, 20000));
        GameHarness.type(page, "nj_input_code", server.lastCode(mobile));
        GameHarness.click(page, "nj_phone_button");
    }

    /** Logged out: Login, then the account form of the "other ways" page. */
    private AldaNoMainActivity accountForm() {
        harness.game.Login(false);
        AldaNoMainActivity main = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.click(main, "iv_privateCheckbox");
        GameHarness.click(main, "nj_main_otherlogin_nj");
        return main;
    }

    private void logIn(AldaNoMainActivity form, String account, String password) {
        GameHarness.type(form, "nj_input_account", account);
        GameHarness.type(form, "nj_input_pwd", password);
        GameHarness.click(form, "nj_accountlogin_button");
    }

    /** The user centre opened as the float menu opens it, with its item at this position tapped. */
    private AldaNoMainActivity centerItem(int position) {
        AldaNoMainActivity center = Robolectric.buildActivity(AldaNoMainActivity.class,
                new Intent(harness.game, AldaNoMainActivity.class).putExtra("action", 12)).setup().get();
        GameHarness.advance(100);
        ((GridView) GameHarness.view(center, "nj_usercenter_gv")).performItemClick(null, position, position);
        GameHarness.advance(100);
        return center;
    }

    /** Waits until the page shows the view with this id name. */
    private static boolean shows(AldaNoMainActivity page, String idName) {
        return GameHarness.waitUntil(() -> page.findViewById(AldaNoResourceUtil.getId(page, idName)) != null, 20000);
    }

    private static void newPassword(AldaNoMainActivity page, String password) {
        GameHarness.type(page, "nj_input_newpwd", password);
        GameHarness.type(page, "nj_input_confirmpwd", password);
        GameHarness.click(page, "nj_next_button");
    }

    @Test
    public void floatMenuShowsOnlyAfterLoginAndItsItemsWork() {
        start();
        // under Robolectric bindService starts no service: the real one's binder is handed over
        FloatService service = Robolectric.buildService(FloatService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(harness.game, FloatService.class), service.onBind(null));
        harness.game.showFloatMenu();
        GameHarness.advance(100);
        assertNull(floatIcon());

        harness.registerAndLogin();
        assertTrue(GameHarness.waitUntil(() -> NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray() != null, 20000));
        harness.game.showFloatMenu();
        GameHarness.advance(100);
        tap(floatIcon());
        menuItem("nj_ll_fw_menuItem_02").performClick();
        AldaNoMainActivity center = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.advance(100);
        GridView grid = (GridView) GameHarness.view(center, "nj_usercenter_gv");
        assertEquals(3, grid.getAdapter().getCount());
        // 公告 is an H5 item; back, then 客服中心 shows the QQ number from the config
        grid.performItemClick(null, 0, 0);
        GameHarness.advance(100);
        assertEquals("公告", text(center, "tv_title"));
        assertTrue(shadowOf((WebView) GameHarness.view(center, "nj_webivew")).getLastLoadedUrl().startsWith(server.url() + "page/notice?"));
        center.onBackPressed();
        GameHarness.advance(100);
        ((GridView) GameHarness.view(center, "nj_usercenter_gv")).performItemClick(null, 2, 2);
        GameHarness.advance(100);
        assertEquals("800012345", text(center, "tv_stylename01"));

        menuItem("nj_ll_fw_menuItem_01").performClick();
        harness.await("Logout", "1000116");
        tap(floatIcon());
        Intent login = shadowOf(harness.game).getNextStartedActivity();
        assertEquals(AldaNoMainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("action", 0));
    }

    @Test
    public void bindPhoneForTheGameAnswersUserAuthAndTheQuery() {
        start();
        harness.registerAndLogin();
        int[] status = new int[1];
        AldaNoGameSDK.getInstance().queryAuthPhone(s -> status[0] = s);
        assertEquals(AuthUser.Status.AUTH_STATUS_NOT_BIND, status[0]);

        MainActivity.InvokeUserAuth(1);
        AldaNoMainActivity page = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.advance(100);
        GameHarness.type(page, "nj_input_phone", "13800000002");
        GameHarness.click(page, "nj_getcode");
        assertTrue(GameHarness.waitUntil(() -> server.lastCode("13800000002") != null, 20000));
        // a code that doesn't match is refused and the page stays
        GameHarness.type(page, "nj_input_code", "12345");
        GameHarness.click(page, "nj_phone_button");
        assertTrue(GameHarness.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(page.isFinishing());
        assertEquals(0, harness.messages("UserAuth").size());

        GameHarness.type(page, "nj_input_code", server.lastCode("13800000002"));
        GameHarness.click(page, "nj_phone_button");
        harness.await("UserAuth", "200");
        assertTrue(page.isFinishing());
        assertEquals("13800000002", LocalUserBuffer.getInstance().getUserInfo().getMobile());
        AldaNoGameSDK.getInstance().queryAuthPhone(s -> status[0] = s);
        assertEquals(AuthUser.Status.AUTH_STATUS_BIND, status[0]);
        // bound already: 200 at once, no page
        MainActivity.InvokeUserAuth(1);
        assertEquals(2, harness.messages("UserAuth").size());
        assertNull(shadowOf(harness.game).getNextStartedActivity());
        // nobody logged in: neither is bound
        harness.game.Logout();
        harness.await("Logout", "1000116");
        status[0] = -1;
        AldaNoGameSDK.getInstance().queryAuthPhone(s -> status[0] = s);
        assertEquals(AuthUser.Status.AUTH_STATUS_NOT_BIND, status[0]);
        status[0] = -1;
        AldaNoGameSDK.getInstance().queryAuthID(s -> status[0] = s);
        assertEquals(AuthUser.Status.AUTH_STATUS_NOT_BIND, status[0]);
    }

    @Test
    public void aBindAnsweredWithNoDataStillClosesThePageForTheGame() {
        start();
        harness.registerAndLogin();
        MainActivity.InvokeUserAuth(1);
        AldaNoMainActivity page = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.advance(100);
        server.set("empty_data", "login/safeauth/bind");
        try {
            confirmBySms(page, "13800000005");
            harness.await("UserAuth", "200");
            assertTrue(page.isFinishing());
        } finally {
            server.set("empty_data", "");
        }
    }

    @Test
    public void protectionChangesPhoneAndPasswordAndSmsResetsAForgottenOne() {
        start();
        String[] account = harness.registerAndLogin();
        assertTrue(GameHarness.waitUntil(() -> NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray() != null, 20000));
        // 账号保护 with no phone: the bind page
        AldaNoMainActivity bind = centerItem(1);
        confirmBySms(bind, "13800000003");
        assertTrue(GameHarness.waitUntil(bind::isFinishing, 20000));
        // 账号保护 with a phone: protection; change phone = the old number's code, then the new one's
        AldaNoMainActivity phone = centerItem(1);
        assertEquals("138****0003", text(phone, "nj_account_phonenumber"));
        GameHarness.click(phone, "nj_changephone_button");
        assertEquals("验证手机号：138****0003", text(phone, "nj_common_tips"));
        confirmBySms(phone, "13800000003");
        assertTrue(GameHarness.waitUntil(() -> GameHarness.view(phone, "rl_phone").getVisibility() == View.VISIBLE, 20000));
        confirmBySms(phone, "13800000004");
        assertTrue(GameHarness.waitUntil(phone::isFinishing, 20000));
        assertEquals("13800000004", LocalUserBuffer.getInstance().getUserInfo().getMobile());
        // change password: the bound number's code, then the new password
        AldaNoMainActivity pwd = centerItem(1);
        GameHarness.click(pwd, "nj_changepwd_button");
        confirmBySms(pwd, "13800000004");
        assertTrue(shows(pwd, "nj_input_newpwd"));
        newPassword(pwd, "changed1");
        assertTrue(GameHarness.waitUntil(pwd::isFinishing, 20000));

        harness.game.Logout();
        AldaNoMainActivity form = accountForm();
        logIn(form, account[0], account[1]);
        assertTrue(GameHarness.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        logIn(form, account[0], "changed1");
        assertTrue(GameHarness.waitUntil(form::isFinishing, 20000));

        // forgotten: the phone's code on the login page's link, then a new password
        harness.game.Logout();
        AldaNoMainActivity lost = accountForm();
        GameHarness.click(lost, "nj_lost_pwd");
        confirmBySms(lost, "13800000004");
        assertTrue(shows(lost, "nj_input_newpwd"));
        newPassword(lost, "reset22");
        // reset: back on the "other ways" page
        assertTrue(shows(lost, "nj_main_otherlogin_nj"));
        GameHarness.click(lost, "iv_privateCheckbox");
        GameHarness.click(lost, "nj_main_otherlogin_nj");
        logIn(lost, account[0], "reset22");
        assertTrue(GameHarness.waitUntil(lost::isFinishing, 20000));
        assertEquals(3, harness.logins());
    }
}
