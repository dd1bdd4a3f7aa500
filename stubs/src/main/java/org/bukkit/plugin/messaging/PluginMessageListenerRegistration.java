// Stand-in for the Bukkit API.
package org.bukkit.plugin.messaging;

public final class PluginMessageListenerRegistration {
    private final String channel;
    private final PluginMessageListener listener;

    /**
     * Bukkit's constructor also takes the messenger and plugin and rejects nulls; this one does
     * neither.
     */
    public PluginMessageListenerRegistration(String channel, PluginMessageListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public String getChannel() {
        return channel;
    }

    public PluginMessageListener getListener() {
        return listener;
    }
}
