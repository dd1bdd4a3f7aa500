// Stand-in for the Bukkit API.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/**
 * Declares just two of the many methods of Bukkit's Messenger.
 */
public interface Messenger {
    PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin source, String channel, PluginMessageListener listener);
    void registerOutgoingPluginChannel(Plugin source, String channel);
}
