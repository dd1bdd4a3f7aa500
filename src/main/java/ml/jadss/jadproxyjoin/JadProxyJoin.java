/*
 * Holds the one shared plugin core for the process. init builds it once from a PluginInstance: it
 * loads the configuration through that instance and creates the Encryptor from the configured key.
 * enable then asks the platform to register its channel and listeners. Listeners reach shared
 * state through getInstance: the config, the encryptor and a synchronized list of packet UUIDs
 * already seen, which rejects replays and steers new packet IDs. getInstance returns null until
 * init has run, and a second init throws.
 */
package ml.jadss.jadproxyjoin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ml.jadss.jadproxyjoin.packets.utils.Encryptor;
import ml.jadss.jadproxyjoin.utils.Configuration;
import ml.jadss.jadproxyjoin.utils.PluginInstance;

public class JadProxyJoin {
    private static JadProxyJoin instance;

    public static JadProxyJoin getInstance() {
        return instance;
    }

    public static String getChannel() {
        return "jad:proxyjoin";
    }
    private final PluginInstance pInstance;
    private Configuration config;

    private List<UUID> pastPacketUUIDs = Collections.synchronizedList(new ArrayList<>());
    private Encryptor encryptor;

    public List<UUID> getPastPacketUUIDs() {
        return pastPacketUUIDs;
    }

    /**
     * Draws random UUIDs until one is absent from the seen list; the result is not added to the
     * list here, so reserving it is up to the caller.
     */
    public UUID getNonUsedUUID() {
        UUID uuid = UUID.randomUUID();
        while(pastPacketUUIDs.contains(uuid)) uuid = UUID.randomUUID();

        return uuid;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public PluginInstance getPluginInstance() {
        return pInstance;
    }

    public Configuration getConfig() {
        return config;
    }

    public static void init(PluginInstance instance) {
        // Guards the static singleton so listeners never see two cores with different keys or
        // seen-ID lists.
        if(JadProxyJoin.instance != null) throw new RuntimeException("Already Initiated!");
        JadProxyJoin.instance = new JadProxyJoin(instance);
    }

    private JadProxyJoin(PluginInstance instance) {
        pInstance = instance;
        config = pInstance.loadConfiguration();
        encryptor = new Encryptor(config.key);

        pInstance.sendConsoleMessage("&3&lJadProxyJoin &7>> &eInitiating &3&lJadProxyJoin &av" + instance.getVersion());
    }

    public void enable() {
        pInstance.register();
        pInstance.sendConsoleMessage("&3&lJadProxyJoin &7>> &3&lJadProxyJoin &ehas been &b&lEnabled&e.");
    }
}
