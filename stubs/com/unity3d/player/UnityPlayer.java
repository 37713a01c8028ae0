/*
 * Stand-in for Unity's UnityPlayer: the engine is not here, so each message meant for the game's
 * scripts is written to the log under the tag "Unity" as GameObject.Method(argument).
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
