/*
 * Runs one background timer that reports the game's online time. After a start, the current user
 * extra data is sent to the stats service one second later and then every minute, until a stop
 * cancels the timer and clears that data.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TimeMonitor {
    private Timer mTimer;
    private volatile static TimeMonitor instance;

    private TimeMonitor() {
    }

    public static TimeMonitor getInstance() {
        if (instance == null) {
            synchronized (TimeMonitor.class) {
                if (instance == null) {
                    instance = new TimeMonitor();
                }
            }
        }
        return instance;
    }

    public void startPingOnlineTimeTask() {
        // While a timer exists, further starts do nothing, so reports are not doubled.
        if (mTimer != null) {
            return;
        }
        LogUtil.i("启动在线时长统计定时器");
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 发送请求
                NJStatNetUtils.statGameData(NJStatConstant.ACT_GAMEDATA_ONLINE, AldaNoGameSDK.getInstance().getUserExtraData());
            }

        }, 1000, 60 * 1000);
    }

    public void stopPingOnlineTimeTask() {
        if (mTimer != null) {
            LogUtil.i("关闭在线时长统计定时器");
            mTimer.cancel();
            // Cleared so that the next start creates a new Timer, because a cancelled Timer cannot
            // be scheduled again.
            mTimer = null;
            AldaNoGameSDK.getInstance().clearUserExtraData();
        }
    }
}
