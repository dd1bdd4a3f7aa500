// Stand-in for the Bukkit API: the class loader of a plug-in's jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    final PluginDescriptionFile description;
    final File dataFolder;

    public PluginClassLoader(File file, PluginDescriptionFile description, File dataFolder) throws MalformedURLException {
        super(new URL[] {file.toURI().toURL()});
        this.description = description;
        this.dataFolder = dataFolder;
    }

    // A plug-in's resources come from its own jar.
    @Override
    public URL getResource(String name) {
        return findResource(name);
    }
}
