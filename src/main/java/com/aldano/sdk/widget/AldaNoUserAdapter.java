/*
 * Gives IUser a base in which every method except isSupportMethod does nothing, so a subclass
 * overrides only the calls it actually handles.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.model.IUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.UserExtraData;

/**
 * IUser 的空实现，子类只需重写需要的方法
 */
public abstract class AldaNoUserAdapter implements IUser {

    /**
     * Left abstract so that each subclass still has to state which method names it supports.
     */
    @Override
    public abstract boolean isSupportMethod(String methodName);

    @Override
    public void login(boolean is_auto) {

    }

    @Override
    public boolean showAccountCenter() {
        // Reports false unless a subclass overrides it.
        return false;
    }

    @Override
    public void queryAntiAddiction(boolean b) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void shareForType(NJShareInfo info) {

    }

    @Override
    public void submitExtraData(NJApiInfo info, UserExtraData data) {

    }

    @Override
    public void showFloatMenu(int posX, int posY) {

    }

    @Override
    public void showFloatMenu() {

    }

    @Override
    public void hideFloatMenu() {

    }

    @Override
    public void showNotice() {

    }

    @Override
    public void showActive() {

    }

    @Override
    public void exit() {

    }
}
