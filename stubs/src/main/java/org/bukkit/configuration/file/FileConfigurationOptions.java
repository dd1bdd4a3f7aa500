// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    // Nothing here sets it.
    public boolean copyDefaults() {
        return copyDefaults;
    }
}
