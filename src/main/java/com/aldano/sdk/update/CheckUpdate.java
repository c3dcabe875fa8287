/*
 * Immutable carrier of one update check result: the constructor fixes all four values, and the
 * ICheckUpdate getters only return them.
 */
package com.aldano.sdk.update;

public class CheckUpdate implements ICheckUpdate {
    private boolean forciblyUpdate;
    private int versionCode;
    private String updateDesc;
    private String downloadUrl;

    /**
     * No argument is checked, so a null description or URL passes straight through to the getters.
     */
    public CheckUpdate(boolean forciblyUpdate, int versionCode, String updateDesc, String downloadUrl) {
        this.forciblyUpdate = forciblyUpdate;
        this.versionCode = versionCode;
        this.updateDesc = updateDesc;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public boolean isForciblyUpdate() {
        return forciblyUpdate;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getUpdateDesc() {
        return updateDesc;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
