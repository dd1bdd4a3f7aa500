// Stand-in for the Bukkit API: the base of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File configFile;
    private FileConfiguration config;

    // As on a real server, the jar's class loader hands the plug-in its description and data folder before a subclass's constructor runs.
    public JavaPlugin() {
        PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
        description = loader.description;
        configFile = new File(loader.dataFolder, "config.yml");
    }

    @Override
    public void onEnable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    // The data folder's config.yml, else the jar's.
    public FileConfiguration getConfig() {
        try {
            if(config == null) config = new FileConfiguration(configFile.exists() ? new FileInputStream(configFile) : getClass().getClassLoader().getResourceAsStream("config.yml"));
        } catch(IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return config;
    }

    // Copies the jar's config.yml into the data folder when none is there.
    public void saveDefaultConfig() {
        if(configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch(IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
