/*
 * Checks the SDK's WeChat image share without a WeChat app: the IWXAPI held by the SDK handler is
 * swapped for a proxy that records each sendReq, then shareForType is called and the main looper
 * idled so the share runs before the assertions. A second case checks only that CommonUtils
 * shrinks a large thumbnail.
 */
package com.norveno.zhzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJShareInfoType;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.utils.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Requests the proxy took, in call order; each test gets a new instance, so the count starts
     * at zero.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    /** Puts a recorder in place of the SDK's IWXAPI: no WeChat app is here to take the request. */
    private void recordWeChatRequests() throws Exception {
        // Apart from sendReq, the proxy answers false for boolean methods and null for every other
        // method, so the share path is expected to call no method returning another primitive,
        // where that null would throw.
        IWXAPI recorder = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // The private field of the handler singleton is set directly; the test calls this after
        // init, so the recorder is in place when sharing starts.
        Field api = DefaultSDKHandler.class.getDeclaredField("iwxapi");
        api.setAccessible(true);
        api.set(DefaultSDKHandler.getInstance(), recorder);
    }

    private static void share(NJSharePattern pattern, File image) {
        NJShareInfo info = new NJShareInfo();
        info.setShareInfoType(NJShareInfoType.IMAGE);
        info.setSharePattern(pattern);
        info.setImagePath(image.getPath());
        AldaNoGameSDK.getInstance().shareForType(info);
        // The share is checked only after queued main-thread tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatImageShareSendsTheFileToTheChosenScene() throws Exception {
        new GameHarness(false).init();
        recordWeChatRequests();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        // A plain 300 by 200 red PNG in the cache dir gives a real file whose path the request
        // must carry.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        share(NJSharePattern.WEIXIN, png);
        share(NJSharePattern.WEIXIN_CIRCLE, png);
        assertEquals(2, sent.size());
        SendMessageToWX.Req chat = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(png.getPath(), ((WXImageObject) chat.message.mediaObject).imagePath);
        // The thumbnail is filled from the image, not left empty.
        assertTrue(chat.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);

        // A path with no file behind it shows the toast and sends nothing, so the count stays at
        // 2.
        share(NJSharePattern.WEIXIN, new File(png.getParentFile(), "missing.png"));
        assertEquals("获取图片内容为空，请检查分享图片的路径是否正确", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent.size());
    }

    @Test
    public void aPhotoTooBigForAThumbnailIsShrunkUnder32K() {
        // a photo-like picture: shades with grain, over 32 KB as a PNG
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The fixed seed keeps the grain, and so the PNG size, the same on every run.
        Random grain = new Random(7);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Red rises with x and green with y, and blue is random in 0 to 63; the grain is
                // what keeps PNG compression from bringing the picture under the limit on its own.
                photo.setPixel(x, y, Color.rgb(x * 255 / 300, y * 255 / 300, grain.nextInt(64)));
            }
        }
        // With the second argument true, the result must be at most 32 × 1024 = 32768 bytes.
        assertTrue(CommonUtils.bitmap2Bytes(photo, true).length <= 32 * 1024);
    }
}
