/* Stand-in for Bukkit's FileConfiguration: not the real class. SnakeYAML reads the file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Map<String, Object> values = new HashMap<>();

    public FileConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) values = loaded;
        } catch (IOException e) {
            // a missing file reads as empty, as on a server
        }
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number value ? value.intValue() : 0;
    }
}
