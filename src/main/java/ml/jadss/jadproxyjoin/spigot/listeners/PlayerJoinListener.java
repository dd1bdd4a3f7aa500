/*
 * On each join, starts a task that runs every tick and waits for the player's name to appear in
 * the allowed list filled by PMessageListener. On a match it may message the player, sends a
 * PlayerVerifiedPacket back over the channel, clears the name from both lists and stops. If delay
 * ticks pass first, it kicks the player and logs the direct connection. Pack carries the tick
 * count and the task handle between runs.
 */
package ml.jadss.jadproxyjoin.spigot.listeners;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.packets.PacketPackage;
import ml.jadss.jadproxyjoin.packets.PlayerVerifiedPacket;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;
import ml.jadss.jadproxyjoin.spigot.BukkitPlugin;
import ml.jadss.jadproxyjoin.utils.Pack;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        final Player player = e.getPlayer();

        // A mutable holder is needed because the lambda cannot reassign locals and must reach its
        // own task to cancel it.
        final Pack pack = new Pack();
        pack.ticks = 0;
        final int maxTicks = JadProxyJoin.getInstance().getConfig().delay;
        // Initial delay 1 and period 1: the first run is one tick after join, then one run per
        // tick.
        pack.task = Bukkit.getScheduler().runTaskTimer(((JavaPlugin) JadProxyJoin.getInstance().getPluginInstance()), () -> {
            // The counter rises before the checks, so with delay 100 the kick happens on the 100th
            // run.
            pack.ticks = pack.ticks + 1;

            // Checked before the kick branch, so a verification seen on the last tick still wins.
            if(((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersAllowed().contains(player.getName())) { // is allowed
                if(JadProxyJoin.getInstance().getConfig().warnVerifiedConnection)
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', JadProxyJoin.getInstance().getConfig().verifiedConnectionMessage));

                // getNonUsedUUID supplies the packet ID that receivers use for their seen-ID
                // check.
                JadProxyJoin.getInstance().getPluginInstance().sendData(PacketUtils.getBytes(new PacketPackage(new PlayerVerifiedPacket(JadProxyJoin.getInstance().getNonUsedUUID(), player.getName()), JadProxyJoin.getInstance().getEncryptor())));

                // Loops remove every copy, since List.remove(Object) drops only the first and the
                // name may have been added more than once.
                while (((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().contains(player.getName()))
                    ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().remove(player.getName());
                while (((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersAllowed().contains(player.getName()))
                    ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersAllowed().remove(player.getName());

                // Cancelling stops the timer; otherwise the verified branch would run again on
                // every tick.
                pack.task.cancel();
            } else if(pack.ticks == maxTicks) { //kick
                player.kickPlayer(ChatColor.translateAlternateColorCodes('&', JadProxyJoin.getInstance().getConfig().kickMessage));
                if(JadProxyJoin.getInstance().getConfig().logMessages)
                    JadProxyJoin.getInstance().getPluginInstance().sendConsoleMessage(JadProxyJoin.getInstance().getConfig().connectedDirectly.replace("%player%", player.getName()));
                pack.task.cancel();
            }
        }, 1, 1);
    }
}
