/*
 * Lets callers remove a floating UI without knowing its concrete class.
 */
package com.aldano.sdk.p.view.widget;

public interface IFloatUI {
    void destroyFloat();    // 关闭悬浮窗
}
