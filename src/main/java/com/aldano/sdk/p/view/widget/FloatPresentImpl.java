/*
 * Shows and removes the floating button by binding FloatService and forwarding requests to its
 * FloatBinder, held as one shared instance from getInstance. The first showFloatBtn binds with
 * BIND_AUTO_CREATE; the binder arrives later in onServiceConnected, which creates the float with
 * the activity and the buffered user info and registers the menu listener. Later calls relay
 * refresh and close through the binder once it exists, and destroyFloat unbinds and clears the
 * connection so the next show binds again. lastPosX and lastPosY hold the button position across
 * float instances.
 */
package com.aldano.sdk.p.view.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 * 悬浮窗
 */
public class FloatPresentImpl {

    /**
     * Set only in onServiceConnected; each relay checks it for null because binding completes
     * asynchronously.
     */
    private FloatService.FloatBinder mFloatBinder;
    private ServiceConnection floatSConnection;
    private Intent floatServiceIntent;

    private Activity mActivity;
    private boolean isCreateFloat = false;
    static FloatPresentImpl sInstance;
    
    // 悬浮窗位置
    public static int lastPosX = 0;
    public static int lastPosY = 0;

    public static synchronized FloatPresentImpl getInstance() {
        if (sInstance == null) {
            sInstance = new FloatPresentImpl();
        }
        return sInstance;
    }

    public void showFloatBtn(Activity activity, IViewMenuItem iViewMenuItem){
        mActivity = activity;
        if(floatSConnection==null){
            LogUtil.e("FloatPresentImpl  第一次显示");
            floatServiceIntent = new Intent(activity, FloatService.class);
            floatSConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if(mFloatBinder!=null){
                        mFloatBinder.removeFloat();
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mFloatBinder = (FloatService.FloatBinder) service;
                    mFloatBinder.createFloat(mActivity, LocalUserBuffer.getInstance().getUserInfo());
                    mFloatBinder.registerMenuItemClickListener(iViewMenuItem);
                }
            };
            // Bound through the application context and unbound through the same context in
            // destroyFloat, since unbindService must be called on the context that bound.
            mActivity.getApplicationContext().bindService(floatServiceIntent, floatSConnection, Context.BIND_AUTO_CREATE);
            isCreateFloat = true;
        }else if (!isCreateFloat){
            LogUtil.e("FloatPresentImpl  隐藏后再次显示");
            // Returns before touching the menu if the binder has not been delivered yet.
            if(mFloatBinder==null) return;
            mFloatBinder.createFloat(mActivity, LocalUserBuffer.getInstance().getUserInfo());
            mFloatBinder.registerMenuItemClickListener(iViewMenuItem);
        }
        updateFloatMenuItemView();
    }

    public void hiddenFloat(){
        destroyFloat();
    }

    public void updateFloatMenuItemView(){
        if(floatSConnection==null) return ;
        if(mFloatBinder==null) return;
        mFloatBinder.updateMenuItemView(LocalUserBuffer.getInstance().getUserInfo());
    }

    /**
     * 关闭 大的弹出窗口
     */
    public void closeBigWindow(){
        if(floatSConnection!=null && mFloatBinder!=null){
            mFloatBinder.closeBigWindow();
        }
    }

    public void destroyFloat(){
        LogUtil.e("FloatPresentImpl  destroyFloat");
        // A null connection means nothing is bound, so repeated calls skip unbindService instead
        // of calling it twice.
        if(floatSConnection!=null){
            mActivity.getApplicationContext().unbindService(floatSConnection);
            floatSConnection = null;
            isCreateFloat = false;
        }
    }

}
