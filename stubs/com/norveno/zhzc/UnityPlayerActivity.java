// Stand-in for the activity that Unity's build generates for the game: it makes the (stand-in)
// UnityPlayer in onCreate and shows it as its content.
package com.norveno.zhzc;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Unlike Unity's, it never forwards resume, pause or focus.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
