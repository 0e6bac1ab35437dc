/*
 * Stand-in for RePlugin's (com.qihoo360.replugin) plug-in host library, which no registry serves:
 * the description of an installed plug-in.
 */
package com.qihoo360.replugin.model;

public class PluginInfo {

    public final String name;
    public final String version;
    public final String path;

    public PluginInfo(String name, String version, String path) {
        this.name = name;
        this.version = version;
        this.path = path;
    }
}
