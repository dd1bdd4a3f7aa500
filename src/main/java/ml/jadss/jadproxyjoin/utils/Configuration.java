/*
 * Immutable settings holder built by PluginInstance.loadConfiguration. Every field is public final
 * and set once by the constructor. One instance carries both the proxy-side messages and the
 * Bukkit-side options.
 */
package ml.jadss.jadproxyjoin.utils;

public class Configuration {

    public final boolean logMessages;
    public final String key;

    // Bungee stuff
    public final String requestSent;
    public final String verifiedBySpigot;

    // Bukkit
    public final boolean warnVerifiedConnection;
    public final String verifiedConnectionMessage;
    /**
     * Server ticks; on Bukkit this is both the join wait and the lifetime of an allowance.
     */
    public final int delay;
    public final String kickMessage;
    public final String connectedDirectly;
    public final String connectionVerified;

    /**
     * Parameters must be passed in this order; loadConfiguration passes delay before kickMessage.
     */
    public Configuration(boolean logMessages, String key, String requestSent, String verifiedBySpigot, boolean warnVerifiedConnection, String verifiedConnectionMessage, int delay, String kickMessage, String connectedDirectly, String connectionVerified) {
        this.logMessages = logMessages;
        this.key = key;
        this.requestSent = requestSent;
        this.verifiedBySpigot = verifiedBySpigot;
        this.warnVerifiedConnection = warnVerifiedConnection;
        this.verifiedConnectionMessage = verifiedConnectionMessage;
        this.delay = delay;
        this.kickMessage = kickMessage;
        this.connectedDirectly = connectedDirectly;
        this.connectionVerified = connectionVerified;
    }
}
