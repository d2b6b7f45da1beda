package com.teltevan.christmaslwp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for the screen going off, it calls its listener then, so the scene can change unseen.
 */
final class SceneUpdater extends BroadcastReceiver {
    interface Listener {
        void onUpdate();
    }

    private final Listener listener;

    SceneUpdater(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onUpdate();
    }
}
