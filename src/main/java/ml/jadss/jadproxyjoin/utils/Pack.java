package ml.jadss.jadproxyjoin.utils;

// Values that a scheduled task changes: PlayerJoinListener keeps its tick count in pack1 and its BukkitTask in pack2.
public class Pack {
    public Object pack1;
    public Object pack2;
}
