// Stand-in for the Bukkit API: a configuration read from a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends MemorySection {

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * Gives each path the file lacks its default value.
     */
    public void addDefaults(Map<String, Object> defaults) {
        defaults.forEach((path, value) -> {
            if (get(path) == null) {
                set(path, value);
            }
        });
    }

    private final Options options = new Options();

    public Options options() {
        return options;
    }

    /**
     * Writes the values as YAML, below the header as comment lines.
     */
    public void save(File file) throws IOException {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null || options.header.isEmpty() ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(map), StandardCharsets.UTF_8);
    }

    public static class Options {
        private String header;

        public Options header(String header) {
            this.header = header;
            return this;
        }
    }
}
