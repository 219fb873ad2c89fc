/*
 * Starts the core through TestCore and records its plug-in's log so tests can check for a message
 * prefix.
 */
package me.selsarel.landsdiscordbot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;

/**
 * The core started as {@link TestCore} does, and the plug-in's log collected.
 */
public final class TestConfig {
    public static final List<LogRecord> log = new CopyOnWriteArrayList<>();

    private TestConfig() {
    }

    public static ConfigBase start() {
        TestCore.start();
        // Clearing first drops records of an earlier start; since add always returns true, each
        // record is kept and still logged.
        log.clear();
        TestCore.plugin.getLogger().setFilter(log::add);
        return TestCore.config;
    }

    public static boolean logged(String start) {
        return log.stream().anyMatch(r -> r.getMessage().startsWith(start));
    }
}
