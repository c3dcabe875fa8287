/*
 * Follows the app's start path under Robolectric: the SDK splash waits, then starts LaunchActivity
 * with the launch intent's push extra, which starts MainActivity, whose onCreate reaches the SDK's
 * activity callback. A second case opens each SDK page job in AldaNoMainActivity and recreates it,
 * as the system does on rotation or restore.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.aldano.sdk.AldaNoSplashActivity;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void splashFadesIntoLaunchThenMainAndReachesTheActivityCallBack() {
        // Cleared first, so the not-null check below proves this MainActivity set it.
        MainActivity.mainActivity = null;
        // Debug logging is turned on so the callback's log line reaches ShadowLog.
        LogUtil.isDebug = true;
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("push", "payload");
        AldaNoSplashActivity splash = Robolectric.buildActivity(AldaNoSplashActivity.class, launch).setup().get();
        // Runs the splash's delayed work up to 2.1 s, by which time it must have started the next
        // activity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent toLaunch = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), toLaunch.getComponent().getClassName());
        assertEquals("payload", toLaunch.getStringExtra("push"));
        assertTrue(splash.isFinishing());

        // Each activity is built from the intent the previous one started, as the system would
        // build it.
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        Intent toMain = shadowOf(launchActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertNotNull(MainActivity.mainActivity);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.INFO && l.msg.contains("NJActivityCallBack  onCreate")));

        // the player closes the game with back, then opens it again while the process lives on
        main.get().finish();
        // The static state outlives this destroy, and a fresh LaunchActivity must still start
        // MainActivity.
        main.pause().stop().destroy();
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everySdkPageOpensAgainWhenTheSystemRecreatesIt() {
        GameHarness harness = new GameHarness(true);
        harness.init();
        PayParams order = new PayParams();
        order.setOrder_no("recreated-order");
        order.setPay_url(harness.server.url() + "api/pay/cashier");
        Bundle args = new Bundle();
        args.putSerializable("PayParams", order);
        // Job 10 is not in the list; every listed page gets the same args, holding a PayParams
        // under "PayParams" for the pages that read one.
        for (int job : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19}) {
            ActivityController<AldaNoMainActivity> page = Robolectric.buildActivity(AldaNoMainActivity.class,
                    new Intent(harness.game, AldaNoMainActivity.class)).setup();
            page.get().goToJobFragment(new FragmentEvent(job, args));
            shadowOf(Looper.getMainLooper()).idle();
            // a rotation, or the process restored: the page is made again through its no-argument constructor
            page.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The job number in the message shows which page finished instead of rebuilding
            // itself.
            assertFalse("page " + job, page.get().isFinishing());
        }
        harness.stop();
    }
}
