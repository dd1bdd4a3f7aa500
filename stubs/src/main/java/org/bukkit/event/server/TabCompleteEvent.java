// Stand-in for the Bukkit API.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class TabCompleteEvent extends Event {
    private final CommandSender sender;

    /**
     * Bukkit's constructor also takes the buffer and completions.
     */
    public TabCompleteEvent(CommandSender sender) {
        this.sender = sender;
    }

    public CommandSender getSender() {
        return sender;
    }
}
