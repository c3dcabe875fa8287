package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.aldano.sdk.AldaNoSplashActivity;
import com.aldano.sdk.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void splashFadesIntoLaunchThenMainAndReachesTheActivityCallBack() {
        MainActivity.mainActivity = null;
        LogUtil.isDebug = true;
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("push", "payload");
        AldaNoSplashActivity splash = Robolectric.buildActivity(AldaNoSplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent toLaunch = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), toLaunch.getComponent().getClassName());
        assertEquals("payload", toLaunch.getStringExtra("push"));
        assertTrue(splash.isFinishing());

        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, toLaunch).setup().get();
        Intent toMain = shadowOf(launchActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertNotNull(MainActivity.mainActivity);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.INFO && l.msg.contains("NJActivityCallBack  onCreate")));
        main.finish();
    }
}
