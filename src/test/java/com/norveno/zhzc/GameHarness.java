package com.norveno.zhzc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.AldaNoSplashActivity;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.fragment.AldaNoAutoLoginFragment;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Test helper that plays the Unity game's part: it starts the stand-in server, points the SDK at
 * it, launches the app as the launcher does and reads every UnitySendMessage the stand-in
 * UnityPlayer prints.
 */
public class GameHarness {

    public StandInServer server;
    public MainActivity game;
    private final List<String> messages = new ArrayList<>();

    /** Starts the server (unless withServer is false: then nothing answers) and the app. */
    public GameHarness(boolean withServer) {
        this(withServer ? StandInServer.start(0) : null);
    }

    /**
     * Starts the app against this running server (null: nothing answers). The SDK keeps the hosts
     * it read first for the whole JVM, so tests of one class that need a server share one.
     */
    public GameHarness(StandInServer server) {
        this.server = server;
        System.setProperty("aldano.server", server != null ? server.url() : "http://127.0.0.1:9/");
        captureUnityMessages();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity.mainActivity = null;
        AldaNoSplashActivity splash = Robolectric.buildActivity(AldaNoSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        game = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
    }

    /** InitSDK as the game calls it, waiting for Unity's "Init" 100001. */
    public void init() {
        game.InitSDK();
        await("Init", "100001");
    }

    private void captureUnityMessages() {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                out.write(b);
                if (b == '\n') {
                    String text = line.toString();
                    line.reset();
                    if (text.startsWith("UnitySendMessage ")) {
                        synchronized (messages) {
                            messages.add(text.substring(text.indexOf('{') < 0 ? text.length() : text.indexOf('{')).trim());
                        }
                    }
                } else {
                    line.write(b);
                }
            }
        }, true));
    }

    /** The Unity messages of this callbackType received so far, as JSON objects. */
    public List<JSONObject> messages(String callbackType) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (messages) {
            for (String m : messages) {
                try {
                    JSONObject o = new JSONObject(m);
                    if (callbackType.equals(o.optString("callbackType"))) {
                        found.add(o);
                    }
                } catch (Exception ignored) {
                    // a raw (non-JSON) message
                }
            }
        }
        return found;
    }

    /** How many Unity "Login" 100003 (logged in) messages arrived so far. */
    public int logins() {
        return (int) messages("Login").stream().filter(m -> "100003".equals(m.optString("code"))).count();
    }

    /** Waits for a Unity message of this type and code and returns it. */
    public JSONObject await(String callbackType, String code) {
        final JSONObject[] hit = new JSONObject[1];
        waitUntil(() -> {
            for (JSONObject o : messages(callbackType)) {
                if (code.equals(o.optString("code"))) {
                    hit[0] = o;
                    return true;
                }
            }
            return false;
        }, 20000);
        if (hit[0] == null) {
            fail("no Unity message " + callbackType + " " + code + "; got " + messages);
        }
        return hit[0];
    }

    /** Runs the main looper (and lets network threads answer) until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets the app's clock run on (delayed posts such as auto-login and retries). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates and shows the activity that `from` started last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The view with this id name (R.id.<idName>) shown in the activity. */
    public static View view(Activity activity, String idName) {
        View v = activity.findViewById(AldaNoResourceUtil.getId(activity, idName));
        if (v == null) {
            fail("no view " + idName + " in " + activity);
        }
        return v;
    }

    /** Taps the view with this id name once the SDK's 800 ms tap guard (real clock) has passed. */
    public static void click(Activity activity, String idName) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            fail("interrupted");
        }
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the field with this id name. */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /**
     * After init(): the player gets a new account through the real screens (Login(false), "change
     * account" if a saved user is being auto-logged in, the "other ways" page, account login,
     * register, OK on the saved-account tip) and is logged in with it: ends with Unity "Login"
     * 100003 and the AldaNoMainActivity closed.
     * Returns {account, password}. The register page's snapshot goes through
     * MediaStore.insertImage, so the test class needs @GraphicsMode(GraphicsMode.Mode.NATIVE).
     */
    public String[] registerAndLogin() {
        // the account fields are sent encrypted with the seckey that init's answer brings
        waitUntil(() -> !TextUtils.isEmpty(AldaNoGameSDK.getInstance().getSecKey()), 20000);
        game.Login(false);
        AldaNoMainActivity main = startNext(game, AldaNoMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        if (main.getSupportFragmentManager().getFragments().get(0) instanceof AldaNoAutoLoginFragment) {
            click(main, "changeAccount"); // a user saved earlier in this JVM: switch account
        }
        click(main, "iv_privateCheckbox");
        click(main, "nj_main_otherlogin_nj");
        click(main, "nj_registaccount");
        String[] account = {((TextView) view(main, "nj_input_account")).getText().toString(),
                ((TextView) view(main, "nj_input_pwd")).getText().toString()};
        click(main, "nj_regist_button");
        await("Login", "100003");
        waitUntil(() -> {
            advance(500);
            return main.isFinishing();
        }, 20000);
        if (!main.isFinishing()) {
            fail("AldaNoMainActivity still open after registering");
        }
        // the tip that the account is saved in the gallery, over the game: the player taps OK
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(AldaNoResourceUtil.getId(game, "nj_btn_confirm")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /** Drops an SDK singleton (its static field), which would otherwise live on into the next test's app. */
    public static void forget(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
