// Stand-in for the Bukkit API: a YAML configuration read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> root;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(InputStream stream) throws IOException {
        try(InputStream in = stream) {
            // A list or scalar at the top is accepted, and every lookup then comes back empty,
            // where Bukkit rejects it.
            root = new Yaml().load(in);
        }
    }

    public FileConfigurationOptions options() {
        return options;
    }

    private Object get(String path) {
        Object value = root;
        for(String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
