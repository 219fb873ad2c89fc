// Stand-in for WorldGuard: the custom flags by name.
package com.sk89q.worldguard.protection.flags.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldguard.protection.flags.StateFlag;

public class FlagRegistry {
    private final Map<String, StateFlag> flags = new ConcurrentHashMap<>();

    /**
     * Fails for a name already taken.
     */
    public void register(StateFlag flag) {
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new IllegalStateException("A flag named " + flag.getName() + " already exists.");
        }
    }

    public StateFlag get(String name) {
        return flags.get(name.toLowerCase());
    }
}
