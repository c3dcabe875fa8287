/*
 * Drives the SDK's init through GameHarness under Robolectric in two ways. With a running
 * StandInServer, it checks the secret key exchange, the start and active stats, and the config the
 * game reads back. With no server, it checks that init reports failure only after all its retries
 * and then shows a prompt dialog.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private GameHarness harness;

    /**
     * Runs after every test, so each test must assign harness before anything else or this line
     * throws.
     */
    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void initAndGameInfoAgainstTheStandInServer() throws Exception {
        harness = new GameHarness(true);
        harness.init();
        // the seckey the server sent encrypted for this pubkey and timestamp, decrypted by the client
        assertEquals(true, GameHarness.waitUntil(() -> harness.server.secKey().equals(AldaNoGameSDK.getInstance().getSecKey()), 20000));
        // the start stat, sent unsigned before the seckey came, and the active stat 1500 ms after the config
        assertTrue(GameHarness.waitUntil(() -> {
            // Each check moves the clock 500 ms, so three checks carry it past the 1500 ms delay;
            // both stats must have been sent exactly once, not repeated.
            GameHarness.advance(500);
            return harness.server.count("sdkAPi_start") == 1 && harness.server.count("stat/log/active") == 1;
        }, 5000));
        harness.game.GetGameInfo();
        // The config comes back through the game's message channel, with arg0 holding it as a JSON
        // string that is parsed here.
        JSONObject info = new JSONObject(harness.await("GetConfigInfo", "1").getString("arg0"));
        assertEquals("zhzc_stand_in_pubkey_2026", info.getString("Pubkey"));
        assertEquals("1001", info.getString("ChannelId"));
        // The key is read as DevicedId, exactly as the config spells it; only its presence is
        // checked, since the value depends on the device.
        assertEquals(false, info.getString("DevicedId").isEmpty());
    }

    @Test
    public void withNoServerInitFailsAfterItsRetriesAndShowsThePrompt() {
        harness = new GameHarness(false);
        harness.game.InitSDK();
        long start = SystemClock.uptimeMillis();
        // each refused request fails on OkHttp's thread; the retries wait 0, 2000, 4000 and 6000 ms
        assertTrue(GameHarness.waitUntil(() -> {
            GameHarness.advance(500);
            return harness.messages("Init").stream().anyMatch(o -> "100002".equals(o.optString("code")));
        }, 30000));
        // The retry delays sum to 0 + 2000 + 4000 + 6000 = 12000 ms, so on the advanced clock the
        // failure cannot arrive earlier.
        assertTrue(SystemClock.uptimeMillis() - start >= 12000);
        TextView content = ShadowDialog.getLatestDialog().findViewById(
                AldaNoResourceUtil.getId(harness.game, "tv_dialogcontent"));
        assertEquals("获取初始化配置失败，请检查网络状态是否正常并重新启动游戏", content.getText().toString());
    }
}
