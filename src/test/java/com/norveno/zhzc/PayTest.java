package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.fragment.AldaNoPayFragment;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.DataFormatUtil;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    // one server for the class: the SDK keeps the hosts it read first
    private static StandInServer server;
    /**
     * Made anew by each start; it holds the game activity and the Unity messages the SDK sent
     * during the case.
     */
    private GameHarness harness;

    @AfterClass
    public static void stopServer() {
        if (server != null) {   // the plain helper cases start none
            server.stop();
        }
    }

    /** Starts and inits the app against the server with these settings (pairs), the rest off. */
    private void start(String... settings) {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // Values set by an earlier case stay on the shared server, so every case begins with these
        // off; start("open_fcm", "1") then turns only that one back on.
        for (String key : new String[]{"open_fcm", "open_aps", "style_aps"}) {
            server.set(key, "0");
        }
        // Settings come as key, value pairs, so an odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < settings.length; i += 2) {
            server.set(settings[i], settings[i + 1]);
        }
        // a new start: no user (nor login) in memory either, the SDK's singletons live on between tests
        GameHarness.forget(LocalUserBuffer.class, "localUserBuffer");
        // Compared by reference below: a different SDKSetting object means the config carrying
        // this case's settings has replaced the one held before.
        SDKSetting before = SDKConfigManager.getInstance().getGlobalSDKSetting();
        harness = new GameHarness(server);
        harness.init();
        // Init is answered before the config (with these settings) has come
        assertTrue(GameHarness.waitUntil(() -> SDKConfigManager.getInstance().getGlobalSDKSetting() != before, 20000));
    }

    /** Pay as the game calls it, with the stand-in cashier as pay_url. */
    private void pay(int status, String amount, String orderNo) {
        harness.game.Pay(status, amount, "0", server.url() + "api/pay/cashier", orderNo,
                "1001", "role", "10", "s1", "server 1", "100", "0");
        GameHarness.advance(0);
    }

    /** Waits for Unity "Pay" with this code for this order. */
    private void awaitPay(String code, String orderNo) {
        // Matches both the code and the order number at the head of the JSON msg, so a reply left
        // over from an earlier order in the same case cannot end the wait.
        assertTrue("no Pay " + code + " for " + orderNo, GameHarness.waitUntil(() -> harness.messages("Pay").stream().anyMatch(
                m -> code.equals(m.optString("code")) && m.optString("msg").startsWith("{\"order_no\":\"" + orderNo + "\"")), 20000));
    }

    /**
     * Fills and submits the real-name form of an open SDK page; the name is fixed, so cases differ
     * only in the id number.
     */
    private void realName(AldaNoMainActivity page, String idCard) {
        GameHarness.type(page, "nj_input_name", "张三");
        GameHarness.type(page, "nj_input_Idcord", idCard);
        GameHarness.click(page, "nj_commit_button");
    }

    @Test
    public void gameOrderRefusedBeforeLoginAndWhenItsStatusIsNot200() throws Exception {
        start();
        // No one is logged in yet, so this order is refused with 1000010 and no page opens.
        pay(200, "600", "before-login");
        awaitPay("1000010", "before-login");
        harness.registerAndLogin();
        pay(500, "600", "failed-order");
        awaitPay("1000010", "failed-order");
        // Neither refused order started an activity on the game.
        assertNull(shadowOf(harness.game).getNextStartedActivity());
    }

    @Test
    public void unverifiedPlayerGivesAnIdCardFirstThenGetsThePayPageAndLeavesIt() throws Exception {
        start("open_fcm", "1");
        harness.registerAndLogin();
        pay(200, "600", "idcard-order");
        AldaNoMainActivity idPage = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        realName(idPage, "110105199003070018");
        // The first number is refused with a toast and the page stays open; the second differs
        // only in its last digit, is accepted, and sets the user's fcm to 1.
        assertTrue(GameHarness.waitUntil(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(idPage.isFinishing());
        realName(idPage, "110105199003070017");
        assertTrue(GameHarness.waitUntil(idPage::isFinishing, 20000));
        assertEquals(1, LocalUserBuffer.getInstance().getUserInfo().getFcm());
        // The pay page is expected only after the harness has advanced 800 ms past the id page
        // closing.
        GameHarness.advance(800);
        AldaNoMainActivity payPage = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        WebView cashier = (WebView) GameHarness.view(payPage, "nj_pay_webivew");
        assertTrue(shadowOf(cashier).getLastLoadedUrl().startsWith(server.url() + "api/pay/cashier?"));
        assertTrue(shadowOf(cashier).getLastLoadedUrl().contains("order_no=idcard-order"));

        // Leaving the cashier counts as a failed pay: exactly one 1000010 reply comes back and the
        // page finishes.
        GameHarness.click(payPage, "nj_back");
        awaitPay("1000010", "idcard-order");
        assertEquals(1, harness.messages("Pay").size());
        assertTrue(payPage.isFinishing());
    }

    @Test
    public void minorOverTheLimitIsBlockedWhenTheDialogCloses() throws Exception {
        start("open_aps", "1", "style_aps", "1");
        harness.registerAndLogin();
        // Opens the real-name page outside any payment; the UserAuth 200 reply confirms the id was
        // taken before the order is placed.
        MainActivity.InvokeUserAuth(2);
        AldaNoMainActivity idPage = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        realName(idPage, "110105201503070013");
        harness.await("UserAuth", "200");
        pay(200, "6000", "minor-order");
        // With open_aps and style_aps on, an amount of 6000 for this player shows a dialog instead
        // of a page, and no Pay reply is sent until that dialog closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(harness.messages("Pay").isEmpty());
        dialog.findViewById(AldaNoResourceUtil.getId(harness.game, "nj_btn_cancel")).performClick();
        awaitPay("1000010", "minor-order");
        assertNull(shadowOf(harness.game).getNextStartedActivity());
    }

    @Test
    public void orderPaidThroughAlipayAndMarkedPaidReportsSuccess() throws Exception {
        start();
        harness.registerAndLogin();
        pay(200, "600", "paid-order");
        AldaNoMainActivity payPage = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        // the cashier page's part: the player picks Alipay
        ShadowWebView cashier = shadowOf((WebView) GameHarness.view(payPage, "nj_pay_webivew"));
        ((NJWebViewInterface) cashier.getJavascriptInterface("myFun")).gotoPay("paid-order", "12");
        // the order (api/pay/pay) comes back as an Alipay H5 URL, loaded in the fragment's hidden WebView
        assertTrue(GameHarness.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
        // The hidden WebView is a private field of the fragment, so it is read by reflection from
        // the pay page's first fragment.
        Field f = AldaNoPayFragment.class.getDeclaredField("pay_webview");
        f.setAccessible(true);
        WebView hidden = (WebView) f.get(payPage.getSupportFragmentManager().getFragments().get(0));
        // the web engine's part: it hands the URL to the client, which gives it to the Alipay stand-in
        server.markPaid("paid-order");
        // 9000 is Alipay's success result; with the order also marked paid on the server, the SDK
        // reports 100009 and finishes the page.
        PayTask.setTestResult("9000");
        shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, shadowOf(hidden).getLastLoadedUrl());
        awaitPay("100009", "paid-order");
        assertTrue(payPage.isFinishing());
    }

    @Test
    public void amountsInCentsFormatAsYuanToTheCent() {
        // 1999 cents gives 19.99, and 12.5 cents gives 0.12, so the half cent is dropped, not
        // rounded up.
        assertEquals("19.99", DataFormatUtil.formatMoneyYuan(1999));
        assertEquals("0.12", DataFormatUtil.formatMoneyYuan(12.5));
    }
}
