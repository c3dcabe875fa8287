package com.norveno.zhzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry activity that only routes: it opens MainActivity on first launch and closes itself when a
 * MainActivity already exists.
 */
public class LaunchActivity extends Activity {


    /**
     * Set in onCreate and never cleared here, so it keeps pointing at the last created instance.
     */
    public static LaunchActivity launchActivity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchActivity = this;
        // MainActivity.mainActivity is non-null while a MainActivity lives, so a relaunch
        // finishes this activity and the running game stays in front.
        if(MainActivity.mainActivity == null)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }else
        {
            finish();
        }
    }

}
