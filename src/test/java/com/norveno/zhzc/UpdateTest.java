package com.norveno.zhzc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.update.DefaultPackageInstaller;
import com.aldano.sdk.update.DownloadTask;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.IOUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    // one server for the class: the SDK keeps the hosts it read first
    private static StandInServer server;
    private GameHarness harness;

    /**
     * Dismissing the last dialog after each case lets the next case's init show a fresh one.
     */
    @After
    public void tearDown() {
        // DownloadDialog is a singleton that shows no second dialog while its last one shows
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {   // the plain helper cases start none
            server.stop();
        }
    }

    /** Inits against the server answering a forced update to a newer version; returns its dialog. */
    private Dialog initWithForcedUpdate() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        server.set("update", "1");
        server.set("force_update", "1");
        // One above the installed code makes the announced version newer; if the installed code is
        // 5, the server announces 6 and the dialog reads 版本 1.0.6.
        int code = DefaultPackageInstaller.getVersionCode(RuntimeEnvironment.getApplication()) + 1;
        server.set("version_code", String.valueOf(code));
        harness = new GameHarness(server);
        harness.init();
        // The dialog appears only once the config answer is handled, so the case waits for it
        // instead of checking right after init.
        assertTrue(GameHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本 1.0." + code + " 已发布，请下载更新", text(dialog, "nj_dialog_download_view_desc"));
        return dialog;
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(AldaNoResourceUtil.getId(RuntimeEnvironment.getApplication(), id));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndStartsTheInstaller() {
        Dialog dialog = initWithForcedUpdate();
        // A forced update hides cancel, so confirm is the only way on.
        assertEquals(View.GONE, view(dialog, "nj_dialog_download_btn_cancel").getVisibility());
        view(dialog, "nj_dialog_download_btn_confirm").performClick();
        // A one-element array lets the lambda hand the started intent out.
        final Intent[] started = new Intent[1];
        assertTrue(GameHarness.waitUntil(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        }, 20000));
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertEquals(64 * 1024, new File(DownloadTask.getInstance().getTargetPath()).length());
        assertEquals("64.0KB/64.0KB", text(dialog, "nj_dialog_download_file_size"));
        assertEquals("100%", text(dialog, "nj_dialog_download_percent"));
        assertEquals(View.VISIBLE, view(dialog, "nj_dialog_download_layer_middle").getVisibility());
    }

    @Test
    public void aFailedDownloadAbortsAndShowsTheButtonsAgain() {
        Dialog dialog = initWithForcedUpdate();
        // Set before the click and reset in finally, since later cases share the server.
        server.failDownloads(true);
        try {
            view(dialog, "nj_dialog_download_btn_confirm").performClick();
            // The buttons hide as soon as the download starts and come back when it fails, with
            // the progress layer hidden and the dialog still up.
            assertEquals(View.GONE, view(dialog, "nj_dialog_download_layer_bottom").getVisibility());
            assertTrue(GameHarness.waitUntil(() -> view(dialog, "nj_dialog_download_layer_bottom").getVisibility() == View.VISIBLE, 20000));
            assertEquals(View.GONE, view(dialog, "nj_dialog_download_layer_middle").getVisibility());
            assertTrue(dialog.isShowing());
        } finally {
            server.failDownloads(false);
        }
    }

    @Test
    public void anAnswerWithoutUpdateInfoShowsNoDialog() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        server.set("update", "0");
        harness = new GameHarness(server);
        harness.init();
        // the active stat goes 1500 ms after the config answer was taken in
        int active = server.count("stat/log/active");
        // Each poll moves the clock 500 ms; a rise in the active-stat count shows the config
        // answer was fully handled, so no dialog can still be coming.
        assertTrue(GameHarness.waitUntil(() -> {
            GameHarness.advance(500);
            return server.count("stat/log/active") > active;
        }, 20000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSliceOfADownloadPastItsEndHoldsOnlyItsBytes() throws Exception {
        byte[] apk = {'P', 'K', 3, 4};
        // From offset 2, the call asks for more than the four-byte stream still holds; the result
        // holds only the two bytes left, with no zero padding.
        assertArrayEquals(new byte[]{3, 4}, IOUtil.readBytes(new ByteArrayInputStream(apk), 2, 4));
    }
}
