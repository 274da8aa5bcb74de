package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity engine's player view, which the engine supplies in a real build. It only
 * records the activity it runs in and the messages sent to the game's scripts: each message is
 * printed as one line and kept, in order, in {@link #sentMessages} as {gameObject, method, message}.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(\"" + message + "\")");
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
