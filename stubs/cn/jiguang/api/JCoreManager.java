// Stand-in for JiGuang's JCore JCoreManager: only the location switch the one-key sign-in calls
// before init. Nothing here uses location, so it is a no-op.
package cn.jiguang.api;

import android.content.Context;

public class JCoreManager {

    /**
     * Both values are ignored here, while JCore's real call switches its location collection on or
     * off.
     */
    public static void setLBSEnable(Context context, boolean enable) {
    }
}
