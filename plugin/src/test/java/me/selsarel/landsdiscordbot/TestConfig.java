package me.selsarel.landsdiscordbot;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.common.config.ConfigType;
import me.selsarel.landsdiscordbot.core.LandsPlugin;

/**
 * The core started as {@link TestCore} does, with the shipped config.yml as its configuration, and
 * the plug-in's log collected.
 */
public final class TestConfig {
    public static final List<LogRecord> log = new CopyOnWriteArrayList<>();

    private TestConfig() {
    }

    public static ConfigBase start() {
        TestCore.start();
        ConfigBase config = new ConfigBase(TestCore.plugin, TestCore.plugin.getDataFolder().getAbsolutePath(), "config", "[Config]") {
            @Override
            public ConfigType getConfigType() {
                return ConfigType.NORMAL;
            }

            @Override
            public void addPlaceholders(ImmutableMap.Builder<String, Object> builder) {
            }

            @Override
            protected void loadSettings(boolean isInitial) {
            }
        };
        config.reload();
        LandsPlugin.initialize(TestCore.plugin, "landsdiscordbot", LandsPlugin.getScheduler(), config, null, null, null, 0);
        log.clear();
        TestCore.plugin.getLogger().setFilter(log::add);
        return config;
    }

    public static boolean logged(String start) {
        return log.stream().anyMatch(r -> r.getMessage().startsWith(start));
    }
}
