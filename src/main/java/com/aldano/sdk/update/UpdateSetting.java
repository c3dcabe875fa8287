/*
 * Base for updater settings; it keeps the ICheckUpdate passed to the constructor and returns it
 * unchanged.
 */
package com.aldano.sdk.update;

public abstract class UpdateSetting implements IUpdater {
    private ICheckUpdate checkUpdate;

    public UpdateSetting(ICheckUpdate checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public ICheckUpdate getCheckUpdate() {
        return checkUpdate;
    }

}
