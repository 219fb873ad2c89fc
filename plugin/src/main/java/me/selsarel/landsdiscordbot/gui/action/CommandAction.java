/*
 * Base for actions that carry one command string, fixed at construction.
 */
package me.selsarel.landsdiscordbot.gui.action;

public abstract class CommandAction implements Action {
    public final String command;

    public CommandAction(String command) {
        this.command = command;
    }
}
