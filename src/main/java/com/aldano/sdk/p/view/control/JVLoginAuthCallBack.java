/*
 * Callback base whose three hooks do nothing until a subclass overrides them.
 */
package com.aldano.sdk.p.view.control;

public  class JVLoginAuthCallBack {
    public void onFinish(int code) {

    }

    public void oneKeyPhoneLogin() {

    }

    public void otherPhone() {
    }

}
