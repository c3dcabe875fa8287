// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine itself
// is not rebuilt: this view shows nothing, and UnitySendMessage writes each message to standard
// output, where a run can read what the game would have received.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Empty here; in Unity, resume and pause restart and pause the engine.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + " " + message);
    }
}
