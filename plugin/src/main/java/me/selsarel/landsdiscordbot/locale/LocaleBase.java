package me.selsarel.landsdiscordbot.locale;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.lib.gui.config.GuiConfigBase;

import org.apache.commons.lang.StringUtils;
import org.bukkit.plugin.Plugin;

public class LocaleBase {
	protected final Locale locale;

	public LocaleBase(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Tries the string as a language tag first, then as a bare language code. Any other failure
	 * falls back to the JVM default locale.
	 */
	protected static Locale parseLocale(String in) {

		Locale locale;

		try {
			try {
				locale = Locale.forLanguageTag(in);
			} catch (IllegalArgumentException ex) {
				locale = new Locale.Builder()
						.setLanguage(in)
						.build();
			}
		} catch (Throwable ex){
			locale = Locale.getDefault();
		}

		return locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public static class LocaleRegistry {
		public final Map<String, LocaleBase> locales = new HashMap<>();
		public LocaleBase defaultLocale;

		public void register(LocaleBase localeBase) {
			// A later locale with the same key replaces the earlier one.
			locales.put(BankIds.toLocaleKey(localeBase.getLocale().toString()), localeBase);

			if (localeBase instanceof ChatLocale) {
				((ChatLocale) localeBase).init();
			} else if (localeBase instanceof GuiConfigBase) {
				GuiConfigBase<?,?,?,?> guiConfigBase = (GuiConfigBase<?,?,?,?>) localeBase;
				guiConfigBase.load();
				LandsPlugin.registerGui(guiConfigBase::getKey, true);
			}
		}
	}

	public enum MessageType {
		CHAT,
		GUI,
	}

	protected static String getLanguageFolder(Plugin plugin) {
		return plugin.getDataFolder().getAbsolutePath() + File.separator + "Language";
	}

	protected static LocaleRegistry loadLocales(MessageType type, Plugin plugin, String folderPath, String defLang, String[] messageSections, Function<String, LocaleBase> instances) {
		final LocaleRegistry localeLoadResponse = new LocaleRegistry();
		File file = new File(folderPath);

		if (file.exists() && file.isDirectory()) {
			String[] names = file.list();
			if (names != null) {
				// Prefixes and suffixes stripped from file names to get the language name
				String pref = KeyUtil.toKey(plugin.getName()) + "-";
				String[] affixes = new String[]{pref + "chat-", pref + "gui-", "_gui-bedrock", "_gui", ".yml"};
				String[] blanks = new String[]{"", "", "", "", ""}; //replace with empty string

				for (String name : names) {
					// Files containing _discord are skipped for both types. CHAT takes only names
					// without _gui, and GUI only names with it.
					if (!name.contains("_discord")) {
						//Check if matches type
						if (type == MessageType.CHAT ? name.contains("_gui") : !name.contains("_gui")) {
							continue;
						}

						// replaceEach prefers the earlier entry when two matches start at the same
						// place, so _gui-bedrock must stay before _gui. For example, with prefix
						// P-, "P-chat-de.yml" and "de_gui-bedrock.yml" both become "de".
						name = StringUtils.replaceEach(name, affixes, blanks);

						// A null result means the name is not loaded.
						LocaleBase localeBase = instances.apply(name);

						if (localeBase != null) {
							if (localeBase instanceof ChatLocale) {
								((ChatLocale) localeBase).setMessageSections(messageSections);
							}

							if (defLang.equalsIgnoreCase(name)) {
								localeLoadResponse.defaultLocale = localeBase;
							}

							localeLoadResponse.register(localeBase);
						}
					}
				}
			}
		}

		if (localeLoadResponse.locales.isEmpty()) {
			// No custom loaded. Load default
			LocaleBase localeBase = instances.apply(defLang);

			if (localeBase != null) {
				if (type == MessageType.CHAT) {
					((ChatLocale) localeBase).setMessageSections(messageSections);
				}

				localeLoadResponse.register(localeBase);
			}
		}

		if (localeLoadResponse.defaultLocale == null) {
			if (localeLoadResponse.locales.size() > 0) {
				// Use any loaded locale as default if none matched the default language
				localeLoadResponse.defaultLocale = localeLoadResponse.locales.values().iterator().next();
			} else {
				LandsPlugin.logWarning("No default language loaded.");
			}
		}

		// Also register each locale under its language-only key if that key is still free
		if (localeLoadResponse.locales.size() > 0) {
			// Iterates over a copy so that adding keys during the loop does not break the
			// iteration.
			for (LocaleBase msg : new ArrayList<>(localeLoadResponse.locales.values())) {
				Locale loc = msg.getLocale();
				// For example, "en_US" yields "en". An existing entry under that key is never
				// overwritten.
				String[] parts = loc.toString().split("_");
				Locale alt;

				try {
					alt = Locale.forLanguageTag(parts[0]);
				} catch (Throwable ex) {
					continue;
				}

				String altKey = KeyUtil.toKey(alt.toString());

				if (!localeLoadResponse.locales.containsKey(altKey)) {
					localeLoadResponse.locales.put(altKey, msg);
				}
			}
		}

		return localeLoadResponse;
	}
}
