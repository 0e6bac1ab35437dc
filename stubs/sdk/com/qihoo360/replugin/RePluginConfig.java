/*
 * Stand-in for RePlugin's (com.qihoo360.replugin) plug-in host library, which no registry serves:
 * the host's configuration handed over at application start.
 */
package com.qihoo360.replugin;

public class RePluginConfig {

    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    public RePluginEventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }
}
