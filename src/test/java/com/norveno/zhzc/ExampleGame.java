package com.norveno.zhzc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.aldano.sdk.AldaNoSplashActivity;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start of the program: does the Unity game's part, and at login the player's few taps that
 * register an account. It launches the app as the launcher does, then calls MainActivity's
 * Unity-facing methods in a game's order; the stand-in UnityPlayer prints every UnitySendMessage.
 * Run it with -Dtest=ExampleGame and -Daldano.server pointing at the stand-in server (see
 * README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the register page saves a snapshot to the gallery
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // the player has granted the app's permissions on this device before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AldaNoSplashActivity splash = Robolectric.buildActivity(AldaNoSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle(2100);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        MainActivity game = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();

        game.InitSDK();
        idle(5000);
        game.GetGameInfo();

        game.Login(false);
        // the player's part, as little as gets a login: no account yet, so register one on the
        // login screens ("other ways" page, account login, register with the offered name)
        AldaNoMainActivity login = GameHarness.startNext(game, AldaNoMainActivity.class);
        GameHarness.click(login, "iv_privateCheckbox");
        GameHarness.click(login, "nj_main_otherlogin_nj");
        GameHarness.click(login, "nj_registaccount");
        GameHarness.click(login, "nj_regist_button");
        idle(5000);
        MainActivity.GetUserInfo();
    }

    /** Lets the app's main thread and its network answers run for the given time. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(100));
        }
    }
}
