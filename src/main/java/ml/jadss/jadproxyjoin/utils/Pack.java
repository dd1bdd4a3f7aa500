package ml.jadss.jadproxyjoin.utils;

import org.bukkit.scheduler.BukkitTask;

// Values that a scheduled task changes: PlayerJoinListener keeps its tick count and its own task here.
public class Pack {
    public int ticks;
    public BukkitTask task;
}
