package me.selsarel.landsdiscordbot.commands.nation;

import me.selsarel.landsdiscordbot.commands.land.LandCommands;

/**
 * The "nation" slash command, with the same subcommands as the land one.
 */
public class NationCommands extends LandCommands {

    public NationCommands() {
        super("nation");
    }
}
