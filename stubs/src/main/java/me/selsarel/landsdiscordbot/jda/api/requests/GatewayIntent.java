// Stand-in for the Discord client API: the gateway intents a bot asks for at login.
package me.selsarel.landsdiscordbot.jda.api.requests;

public enum GatewayIntent { GUILD_MEMBERS, GUILD_MESSAGES, GUILD_MESSAGE_REACTIONS, DIRECT_MESSAGES, MESSAGE_CONTENT }
