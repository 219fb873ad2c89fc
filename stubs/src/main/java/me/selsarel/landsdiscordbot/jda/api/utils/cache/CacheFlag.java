// Stand-in for the Discord client API: the optional caches a bot can turn off (no effect in memory).
package me.selsarel.landsdiscordbot.jda.api.utils.cache;

public enum CacheFlag { ACTIVITY, VOICE_STATE, CLIENT_STATUS, EMOJI, ONLINE_STATUS, STICKER, SCHEDULED_EVENTS }
