package me.selsarel.landsdiscordbot.protection.hook;

/**
 * A hook named after the plug-in it reads; it listens for no events.
 */
public abstract class NamedProtectionHook extends ProtectionHook {

    protected NamedProtectionHook(String plugin) {
        super(plugin, false);
    }
}
