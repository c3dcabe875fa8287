/*
 * Checks the SDK's web-backed features against one shared StandInServer: the notice and activity
 * popups, the game's H5 page, and their link rules and script callbacks. It also covers an
 * activity answer with no data, the privacy dialog before init, API reports, role data copying,
 * server time formatting, and the anti-addiction stop for a minor. Server answers are chosen by
 * name with server.set before a test starts the app. start() drops the saved LocalUserBuffer
 * instance so that each test begins with no player. Dialogs, WebViews and started activities are
 * reached through Robolectric shadows, and the page's script interface is called directly from
 * Java.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.AldaNoActivity;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.NoticeInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.DataFormatUtil;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.TimeMonitor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
    // one server for the class: the SDK keeps the hosts it read first
    private static final StandInServer server = StandInServer.start(0);
    private GameHarness harness;

    @After
    public void tearDown() {
        // the online ping's timer would outlive the test
        TimeMonitor.getInstance().stopPingOnlineTimeTask();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new start of the app, with no player in memory either (the SDK's singletons outlive a test). */
    private void start() {
        // Dropping the instance held in the field named localUserBuffer means the next
        // LocalUserBuffer.getInstance() cannot hand back the previous test's player.
        GameHarness.forget(LocalUserBuffer.class, "localUserBuffer");
        harness = new GameHarness(server);
    }

    private static WebView page(Dialog dialog) {
        // Looks the WebView up by the resource name nj_webivew through the dialog's own context; a
        // dialog without it yields null, and the callers then fail.
        return dialog.findViewById(AldaNoResourceUtil.getId(dialog.getContext(), "nj_webivew"));
    }

    /** The page's window.myFun, called as the page's script would. */
    private static NJWebViewInterface myFun(WebView page) {
        // Calling this object's methods runs the same Java code that the page's script reaches
        // through window.myFun.
        return (NJWebViewInterface) shadowOf(page).getJavascriptInterface("myFun");
    }

    /** The page's links: its own site's pages load in it, other sites go to the browser; no http in https. */
    private static void assertOnlyItsOwnSiteLoadsInside(WebView page) {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so that the next started activity read below is the browser intent from this
        // check, not one left by earlier steps.
        app.clearNextStartedActivities();
        String own = server.url() + "page/more";
        // A link under the server's own address is loaded in place, so it becomes the WebView's
        // last loaded URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // A link to another site leaves the last loaded URL unchanged and instead starts an
        // activity whose data is that link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/");
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeActivityAndH5PagesComeFromTheServer() throws Exception {
        // Both values are set before start(), so the config fetched after login already carries
        // them.
        server.set("is_small_req", "1");
        server.set("active_number", "1");
        start();
        harness.init();
        harness.registerAndLogin();
        String uid = LocalUserBuffer.getInstance().getUserInfo().getUid();
        String noticeUrl = server.url() + "page/notice?uid=" + uid;
        // The notice URL appears in the account center config once the config has arrived after
        // login, and it carries this player's uid.
        assertTrue(GameHarness.waitUntil(() -> {
            NoticeInfo notice = NJUserConfigUtils.getInstance().getAccountCenterConfigData().getNotice();
            return notice != null && noticeUrl.equals(notice.getNotice_url());
        }, 20000));
        MainActivity.ShowNotice();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(noticeUrl, shadowOf(page(notice)).getLastLoadedUrl());
        assertOnlyItsOwnSiteLoadsInside(page(notice));
        // noticeClose is the page's own close call and must dismiss the dialog.
        myFun(page(notice)).noticeClose();
        assertFalse(notice.isShowing());

        // the small activity popup, once a day (active_number 1); the page counts it on load
        MainActivity.ShowActive();
        // ShowActive first asks the server, so the popup appears later; its arrival is seen as the
        // latest dialog changing from the notice.
        assertTrue(GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != notice, 20000));
        Dialog active = ShadowDialog.getLatestDialog();
        String activeUrl = shadowOf(page(active)).getLastLoadedUrl();
        // The middle of the query varies, so only its start with this uid and its fixed ending are
        // checked.
        assertTrue(activeUrl, activeUrl.startsWith(server.url() + "page/activity?uid=" + uid + "&"));
        assertTrue(activeUrl, activeUrl.endsWith("&istodaypop=0&issmallpop=1"));
        assertOnlyItsOwnSiteLoadsInside(page(active));
        myFun(page(active)).smallImgPop();
        myFun(page(active)).activeClose();
        assertFalse(active.isShowing());
        // A second ShowActive still asks the server, two requests in all, but under the once-a-day
        // limit no new dialog appears within 2000 ms.
        MainActivity.ShowActive();
        assertTrue(GameHarness.waitUntil(() -> server.count("init/ucenterinit/initNoticeConfig") == 2, 20000));
        assertFalse(GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != active, 2000));

        // the game's own H5 page gets the player's token
        AldaNoGameSDK.getInstance().loadingWebView(server.url() + "page/notice");
        AldaNoMainActivity h5 = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        String h5Url = shadowOf((WebView) GameHarness.view(h5, "nj_webivew")).getLastLoadedUrl();
        // Only the presence of uid and token is checked, not their order in the query.
        assertTrue(h5Url, h5Url.startsWith(server.url() + "page/notice?") && h5Url.contains("uid=" + uid));
        assertTrue(h5Url, h5Url.contains("token=" + LocalUserBuffer.getInstance().getUserInfo().getToken()));
        assertOnlyItsOwnSiteLoadsInside((WebView) GameHarness.view(h5, "nj_webivew"));
    }

    @Test
    public void anActivityAnswerWithNoDataShowsNoPopupAndKillsNoThread() throws Exception {
        start();
        harness.init();
        harness.registerAndLogin();
        // OkHttp's thread rethrows what its callback throws: on a device that ends the app
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is put back in finally, because the default handler is global to
        // the JVM that runs the later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.set("empty_data", "init/ucenterinit/initNoticeConfig");
        try {
            // The latest dialog before ShowActive is kept, so assertSame proves that no popup was
            // added.
            Dialog tip = ShadowDialog.getLatestDialog();
            int asked = server.count("init/ucenterinit/initNoticeConfig");
            MainActivity.ShowActive();
            // The count rises only once the request has reached the server, so the empty answer
            // has been sent before crashes are checked.
            assertTrue(GameHarness.waitUntil(() -> server.count("init/ucenterinit/initNoticeConfig") > asked, 20000));
            // This wait's result is not asserted; it only gives a throw on the HTTP thread time to
            // reach the handler.
            GameHarness.waitUntil(() -> !crashes.isEmpty(), 1000);
            // Comparing with an empty list, rather than asserting isEmpty, prints any caught
            // exceptions in the failure message.
            assertEquals(new ArrayList<Throwable>(), crashes);
            assertSame(tip, ShadowDialog.getLatestDialog());
        } finally {
            server.set("empty_data", "");
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void roleDataAndServerTimesCopyAndPrintWhole() throws Exception {
        UserExtraData role = new UserExtraData();
        role.setRoleName("角色");
        // clone must return a distinct object that carries the same role name.
        UserExtraData copy = (UserExtraData) role.clone();
        assertNotSame(role, copy);
        assertEquals("角色", copy.getRoleName());
        // server times are in seconds: 10:00:45 in China
        String time = DataFormatUtil.convertTime2Date(1772589645L);
        // 1772589645 mod 60 = 45, and no whole-minute zone offset changes the seconds; the length
        // of 19 shows the whole date and time were printed.
        assertTrue(time, time.length() == 19 && time.endsWith(":45"));
    }

    @Test
    public void thePrivacyLinksOpenTheAgreementAndAgreeingLetsInitGoOn() throws Exception {
        start();
        AldaNoGameConfig config = new AldaNoGameConfig();
        // With this flag false, init first shows the SDK's own privacy dialog and waits for an
        // answer.
        config.setCpSurePrivate(false);
        AldaNoGameSDK.getInstance().init(harness.game, config, new AldaNoSDKCallBack());
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView links = privacy.findViewById(AldaNoResourceUtil.getId(harness.game, "tv_ys"));
        // The agreement text holds exactly two clickable spans; each one is clicked and must open
        // the agreement activity.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan link : spans) {
            link.onClick(links);
            AldaNoActivity agreement = GameHarness.startNext(harness.game, AldaNoActivity.class);
            String url = shadowOf((WebView) GameHarness.view(agreement, "nj_webivew")).getLastLoadedUrl();
            // The agreement page is served from the same server with this sdk version; the channel
            // value is left unchecked.
            assertTrue(url, url.startsWith(server.url() + "init/init/getUserprotocolZhzz?sdkver=3.0.0&channel="));
            agreement.finish();
        }
        // While the dialog is open, init has sent the game nothing.
        assertTrue(harness.messages("Init").isEmpty());
        privacy.findViewById(AldaNoResourceUtil.getId(harness.game, "tv_sure")).performClick();
        assertFalse(privacy.isShowing());
        // Agreeing is saved in LocalUserBuffer, and only then does init go on to send its Init
        // message.
        assertTrue(LocalUserBuffer.getInstance().getSurePrivate());
        harness.await("Init", "100001");
    }

    @Test
    public void apiReportsSendTheirActs() throws Exception {
        start();
        harness.init();
        // Each report arrives on the server as its own stat, gameApi_login for reportApiInfoApi
        // and gameApi_creatRole for the create variant, counted once each.
        harness.game.reportApiInfoApi(0, "login ok");
        harness.game.reportApiInfoApiCreate(1, "name taken");
        assertTrue(GameHarness.waitUntil(() -> server.count("gameApi_login") == 1
                && server.count("gameApi_creatRole") == 1, 20000));
    }

    @Test
    public void aMinorOutOfHoursIsStoppedByTheOnlinePingAndTheQueryReachesTheGame() throws Exception {
        // These answers are set before start(), so init and the later login already see them.
        server.set("open_aps", "1");
        server.set("style_aps", "1");
        server.set("now", "1772589600");   // Wednesday 2026-03-04 10:00 in China: no play time for minors
        start();
        harness.init();
        AldaNoGameSDK.getInstance().queryAntiAddiction();   // nobody logged in: refused
        // With nobody logged in, the query is answered with code 1000115 before any server
        // exchange about the player.
        harness.await("AntiAddiction", "1000115");
        harness.registerAndLogin();
        // InvokeUserAuth(2) opens the real-name form, filled with a birth date that makes the
        // player a minor at the server's time.
        MainActivity.InvokeUserAuth(2);
        AldaNoMainActivity auth = GameHarness.startNext(harness.game, AldaNoMainActivity.class);
        GameHarness.type(auth, "nj_input_name", "张小明");
        GameHarness.type(auth, "nj_input_Idcord", "110101201506010010");   // born 2015-06-01
        GameHarness.click(auth, "nj_commit_button");
        harness.await("UserAuth", "200");
        AldaNoGameSDK.getInstance().queryAntiAddiction();
        // Both the answer code and its arg0 are fixed values that the game receives.
        assertEquals("1000120", harness.await("AntiAddiction", "1000114").getString("arg0"));   // a minor

        // Reporting the role online sends gameData_roleOnline, and the server's answer for this
        // player brings up the fatigue dialog.
        harness.game.reportGameRoleInfoApi("1", "r1", "角色", "10", "s1", "一区", "0", "1", "战士",
                "100", "0", "0", "0", "1", "", "");
        int desc = AldaNoResourceUtil.getId(harness.game, "nj_dialog_view_desc");
        // The fatigue dialog is recognised by having the desc view, since another dialog may be
        // latest until it appears.
        assertTrue(GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(desc) != null, 20000));
        assertEquals(1, server.count("gameData_roleOnline"));
        Dialog fatigue = ShadowDialog.getLatestDialog();
        assertTrue(fatigue.isShowing());
        // The text is compared with the SDK's string resource, not with a literal.
        assertEquals(harness.game.getString(AldaNoResourceUtil.getString(harness.game, "nj_fatigue_experience_notTime")),
                ((TextView) fatigue.findViewById(desc)).getText().toString());
    }
}
