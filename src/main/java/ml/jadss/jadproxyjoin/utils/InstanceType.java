/*
 * Tells which side the plugin runs on; the Bukkit plugin's getMode returns BUKKIT.
 */
package ml.jadss.jadproxyjoin.utils;

public enum InstanceType {
    BUNGEE,
    BUKKIT
}
