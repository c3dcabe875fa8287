/*
 * Fragment base with an overridable back-press hook that defaults to false.
 */
package com.aldano.sdk.fragment;

import android.support.v4.app.Fragment;

public class AldaNoBaseFragment extends Fragment {
    /**
     * fragment返回键事件处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
