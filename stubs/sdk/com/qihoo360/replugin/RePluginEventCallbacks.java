/*
 * Stand-in for RePlugin's (com.qihoo360.replugin) plug-in host library, which no registry serves:
 * the host's event hooks, called before a plug-in activity starts.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginEventCallbacks {

    protected final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    /**
     * @param raw    the intent the caller asked for (the plug-in's activity)
     * @param pitted the host's intent that carries it
     */
    public void onPrepareStartPitActivity(Context context, Intent raw, Intent pitted) {
    }
}
