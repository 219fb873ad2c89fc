// Stand-in for the Discord client API: the bot's presence status.
package me.selsarel.landsdiscordbot.jda.api;

public enum OnlineStatus { ONLINE, IDLE, DO_NOT_DISTURB, INVISIBLE, OFFLINE }
