/*
 * Keeps at most one FloatView for its bound clients. The binder methods create, update, collapse
 * and remove it, and all of them except createFloat do nothing while no float exists. Both unbind
 * and destroy remove the float, so it goes away together with the binding.
 */
package com.aldano.sdk.p.view.widget;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.LogUtil;

/**
 * 悬浮窗服务
 * Bound by FloatPresentImpl; holds the FloatView and does the work asked through FloatBinder.
 * The float is removed when the last client unbinds.
 */
public class FloatService extends Service {

    /**
     * Null until createFloat runs and again after removeFloat; the other binder methods check for
     * this.
     */
    private FloatView mFloatView;
    /**
     * One binder object is returned for every bind, so all clients act on the same float.
     */
    private final FloatBinder mFloatBinder = new FloatBinder();

    public class FloatBinder extends Binder {

        /**
         * Builds a new float button on the given activity, replacing any earlier one.
         */
        public void createFloat(Activity activity, AldaNoUserModel userModel) {
            LogUtil.d("FloatService  createFloat");
            // Removing first destroys the old view's window before the field is overwritten.
            removeFloat();
            mFloatView = new FloatView(activity);
            // The menu is filled with the user model right away, so the float starts in the
            // current user's state.
            mFloatView.updateMenuItemView(userModel);
        }

        public void registerMenuItemClickListener(IViewMenuItem iViewMenuItem) {
            if (mFloatView != null) {
                mFloatView.registerMenuItemClickListener(iViewMenuItem);
            }
        }

        public void updateMenuItemView(AldaNoUserModel userModel) {
            if (mFloatView != null) {
                mFloatView.updateMenuItemView(userModel);
            }
        }

        /**
         * 关闭弹出菜单
         */
        public void closeBigWindow() {
            if (mFloatView != null) {
                mFloatView.removeBigWindow();
            }
        }

        /**
         * 移除悬浮窗
         */
        public void removeFloat() {
            if (mFloatView != null) {
                mFloatView.destroyFloat();
                mFloatView = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d("FloatService  onBind");
        return mFloatBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d("FloatService  onUnbind");
        mFloatBinder.removeFloat();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("FloatService  onDestroy");
        mFloatBinder.removeFloat();
        super.onDestroy();
    }
}
