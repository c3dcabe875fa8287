/*
 * Shares a local image to WeChat or QQ, and a null share info makes either method do nothing.
 * shareWeiXin accepts only image-type share info under 10 MiB. It builds a WXImageObject with a
 * 120x120 PNG thumbnail, picks the chat or timeline scene from the share pattern and sends the
 * request through the SDK handler's WeChat API. shareQQ accepts files under 5 MiB and calls
 * shareToQQ or publishToQzone according to the pattern, passing a BaseUiListener that toasts on
 * empty results and errors.
 */
package com.aldano.sdk.p.view.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJShareInfoType;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class NJShareUtils {


    /**
     * 微信分享
     *
     * @param njShareInfo
     */
    public static void shareWeiXin(NJShareInfo njShareInfo) {
        if (njShareInfo != null) {
            LogUtil.d("微信分享 分享信息：" + njShareInfo.toString());
            if (njShareInfo.getShareInfoType() == NJShareInfoType.IMAGE) {
                // File.length returns 0 for a missing path, so a wrong path passes the size check
                // and is caught later when decodeFile returns null.
                File file = new File(njShareInfo.getImagePath());
                // 10 * 1024 * 1024 = 10485760 bytes, and a file of exactly that size is rejected
                // because the test is strict.
                if (file != null && file.length() < 10 * 1024 * 1024) {
                    LogUtil.d("微信分享 图片大小：" + file.length());
                    //创建图片对象
                    WXImageObject imgObj = new WXImageObject();
                    //设置分享图片路径
                    imgObj.setImagePath(njShareInfo.getImagePath());
                    //微信媒体消息
                    WXMediaMessage msg = new WXMediaMessage();
                    //添加媒体对象
                    msg.mediaObject = imgObj;
                    //添加设置缩略图
                    Bitmap bmp = BitmapFactory.decodeFile(njShareInfo.getImagePath());
                    if (bmp != null) {
                        // The thumbnail is stretched to 120x120 whatever the source aspect ratio.
                        // The full bitmap is recycled at once, and the thumbnail is recycled
                        // inside bmpToByteArray.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        bmp.recycle();
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                    } else {
                        AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "获取图片内容为空，请检查分享图片的路径是否正确");
                        return;
                    }
                    //创建消息请求对象
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    //用于区分请求的唯一标识
                    req.transaction = buildTransaction("img");
                    //消息
                    req.message = msg;
                    // Patterns other than WEIXIN and WEIXIN_CIRCLE stop with a toast before any
                    // request is sent.
                    if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN) {
                        //分享到微信会话
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN_CIRCLE) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种分享方式");
                        return;
                    }
                    //发起请求
                    boolean sent = DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
                    // The boolean from sendReq is only logged, and a false result is not shown to
                    // the user.
                    LogUtil.d("微信分享 调用微信界面结果：" + sent);
                } else {
                    LogUtil.d("微信分享 图片过大！");
                }
            } else {
                AldaNoToast.showToastLong(AldaNoGameSDK.getInstance().getContext(), "暂不支持此种内容的分享");
            }
        }
    }

    /**
     * Compresses the bitmap to PNG bytes. When needRecycle is true the source bitmap is recycled
     * after compressing, so callers must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * QQ分享
     *
     * @param njShareInfo
     */
    public static void shareQQ(NJShareInfo njShareInfo) {
        if (njShareInfo != null) {
            LogUtil.d("QQ分享 分享信息：" + njShareInfo.toString());
            String localPath = njShareInfo.getImagePath();
            File file = new File(localPath);
            // 5 * 1024 * 1024 = 5242880 bytes, and as with WeChat a missing file has length 0 and
            // passes.
            if (file != null && file.length() < 5 * 1024 * 1024) {
                LogUtil.d("QQ分享 图片大小：" + file.length());
                // Patterns other than QQ and QQZONE fall through with only the size log, and no
                // toast is shown.
                if (njShareInfo.getSharePattern() == NJSharePattern.QQ) {
                    Bundle params = new Bundle();
                    params.putString("imageLocalUrl", njShareInfo.getImagePath());
                    params.putString("appName", "战之刃：幸存者");
                    params.putInt("req_type", 5);
                    params.putInt("cflag", 2);
                    DefaultSDKHandler.getInstance().getQQTencent().shareToQQ(AldaNoGameSDK.getInstance().getContext(), params, new BaseUiListener());
                } else if (njShareInfo.getSharePattern() == NJSharePattern.QQZONE) {
                    // publishToQzone takes a list of image paths, which here always holds the
                    // single local path.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(njShareInfo.getImagePath());
                    Bundle params = new Bundle();
                    params.putInt("req_type", 3);
                    params.putStringArrayList("imageUrl", imageUrls);
                    DefaultSDKHandler.getInstance().getQQTencent().publishToQzone(AldaNoGameSDK.getInstance().getContext(), params, new BaseUiListener());
                }
            }else{
                LogUtil.d("QQ分享 图片过大！");
            }
        }
    }

    /**
     * 构建一个用作唯一标示的请求标示字符串
     *
     * @param type 表示请求的类型，如文本、图片等
     * @return 一个标示请求的唯一标示字符串
     */
    private static String buildTransaction(final String type) {
        // A null type gives just the milliseconds, so two calls in the same millisecond produce
        // the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
