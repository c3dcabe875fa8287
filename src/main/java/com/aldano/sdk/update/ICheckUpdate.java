/*
 * Read-only view of an update check result; CheckUpdate is one implementation.
 */
package com.aldano.sdk.update;

/**
 * 服务端返回的更新信息
 */
public interface ICheckUpdate {

    boolean isForciblyUpdate();

    int getVersionCode();

    String getUpdateDesc();

    String getDownloadUrl();
}
