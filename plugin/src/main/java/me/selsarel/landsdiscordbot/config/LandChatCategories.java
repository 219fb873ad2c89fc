/*
 * Looks up the land-chat category by the numeric id under categories.land-chat.id; JDA yields null
 * when no such category is cached.
 */
package me.selsarel.landsdiscordbot.config;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;

public class LandChatCategories {

    public static Category getLandChatCategory() {
        return LandsDiscordBot.getPlugin().getJda().getCategoryById(LandsDiscordBot.getPlugin().getConfiguration().getLong("categories.land-chat.id"));
    }
}
