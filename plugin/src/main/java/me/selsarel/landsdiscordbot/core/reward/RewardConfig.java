package me.selsarel.landsdiscordbot.core.reward;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The configured play-time rewards by id; null while none are loaded.
 */
public final class RewardConfig {
    public static Map<String, Object> rewards;
    public static Collection<String> rewardIds = Collections.emptyList();

    private RewardConfig() {
    }
}
