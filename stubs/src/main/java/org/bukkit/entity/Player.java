// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    // The player leaves the server with this reason.
    void kickPlayer(String message);
}
