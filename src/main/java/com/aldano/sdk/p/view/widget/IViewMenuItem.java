/*
 * Callback interface the float menu calls with the index of the tapped entry.
 */
package com.aldano.sdk.p.view.widget;

/**
 * Click callback of the float menu. FloatView reports 0 when a logged-out user taps the button,
 * and 1 / 2 for the two popup items.
 */
public interface IViewMenuItem {
    void onMenuItemClick(int position);
}
