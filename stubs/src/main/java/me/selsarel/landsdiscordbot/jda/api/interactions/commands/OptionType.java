// Stand-in for the Discord client API: the type of a slash-command option.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands;

public enum OptionType { STRING, INTEGER, BOOLEAN }
