package me.selsarel.landsdiscordbot.lib.gui.config;

import java.util.Locale;

import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.locale.LocaleBase;

/**
 * The GUI file of one language. Its menus, items and texts are read by {@link #load()}.
 */
public abstract class GuiConfigBase<M, I, T, P> extends LocaleBase {

    protected GuiConfigBase(Locale l) {
        super(l);
    }

    public abstract void load();

    public String getKey() {
        return BankIds.toLocaleKey(locale.toString());
    }
}
