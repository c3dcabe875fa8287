/*
 * Contract for an update strategy: it supplies the check result and receives one of four outcomes.
 */
package com.aldano.sdk.update;

/**
 * 更新方式，由Updater按检查结果回调
 */
public interface IUpdater {

    ICheckUpdate getCheckUpdate();

    // 强制更新
    void forciblyUpdate();

    // 静默更新
    void silentUpdate();

    // 普通更新
    void update();

    // 已是最新版本
    void noUpdate();
}
