/*
 * Loads the plugin's GUI definitions from a YAML language file, fills in keys missing from the
 * bundled defaults, and turns its sections into menus, items, skull item stacks and text strings
 * held in in-memory maps. loadFiles drives one pass: it picks and migrates the file, merges
 * defaults, applies queued resets, then calls loadConfiguration. loadConfiguration builds the
 * common menu before the other menus so loadMenu and loadItems can inherit its size, items, slots
 * and sounds. buildItemConfig is the shared item builder; it combines an item section with its
 * common counterpart and with parsed slots, sounds, commands and enchantments. reload clears the
 * maps and reruns loadFiles, while resetItem and resetMenu only queue work that the next loadFiles
 * consumes.
 */
package me.selsarel.landsdiscordbot.gui.action;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.selsarel.landsdiscordbot.core.Messages;
import me.selsarel.landsdiscordbot.core.database.PlayerDatabase;
import me.selsarel.landsdiscordbot.core.gui.ItemUtil;
import me.selsarel.landsdiscordbot.gui.item.BaseItem;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;
import me.selsarel.landsdiscordbot.gui.item.DefaultItem;
import me.selsarel.landsdiscordbot.gui.item.ItemType;
import me.selsarel.landsdiscordbot.gui.item.MenuItemConfigs;
import me.selsarel.landsdiscordbot.gui.item.SlotItem;
import me.selsarel.landsdiscordbot.gui.menu.AbstractMenu;
import me.selsarel.landsdiscordbot.gui.menu.AutoCorrectMenu;
import me.selsarel.landsdiscordbot.gui.menu.MenuType;
import me.selsarel.landsdiscordbot.gui.menu.RangedMenu;
import me.selsarel.landsdiscordbot.gui.menu.SimpleMenu;
import me.selsarel.landsdiscordbot.core.gui.inventory.OpenMenu;
import me.selsarel.landsdiscordbot.core.language.api.text.TextProvider;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.core.util.slot.CompositeSlotRange;
import me.selsarel.landsdiscordbot.core.util.slot.SingleSlotRange;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.core.util.slot.SlotRangeSpan;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GuiManager implements TextProvider {


	/**
	 * Matches a whole command wrapped as [C]...[/C]; such commands run from the console instead of
	 * as the clicking player.
	 */
	public static final Pattern CONSOLE_COMMAND_PATTERN = Pattern.compile("\\[C](.+?)\\[/C]");
	/**
	 * Lengths of the "[C]" and "[/C]" markers, removed by substring: for "[C]say hi[/C]" (13
	 * chars), substring(3, 9) leaves "say hi".
	 */
	public static final int COMMAND_OFFSET_START = 3;
	public static final int COMMAND_OFFSET_END = 4;

	/**
	 * Returned by getItemStack for any id without a stored stack; the same instance is handed out
	 * each time.
	 */
	private static final ItemStack DEFAULT_HEAD;
	private static final int DEFAULT_OFFSET_START = 3;
	private static final int DEFAULT_OFFSET_END = 4;

	static {
		DEFAULT_HEAD = new ItemStack(Material.PLAYER_HEAD);
	}

	/**
	 * Lore wrap width passed to ItemUtil.wrapLore; zero or less disables wrapping, and lines are
	 * then only colorized.
	 */
	private final int maxLore;
	private final Plugin plugin;
	/**
	 * Menus by normalized id, including the common menu itself; cleared by reload.
	 */
	private final Map<String, AbstractMenu> menus;
	private final Map<String, String> texts;
	/**
	 * physicalItems and additionalItems are built with inventory size 0, so any configured slot is
	 * rejected; both are looked up by normalized id.
	 */
	private final Map<String, BaseItem> physicalItems;
	/**
	 * Skull and material stacks from the "skull" section. reload does not clear this map, so
	 * entries from earlier loads remain until they are overwritten.
	 */
	private final Map<String, ItemStack> itemStacks;
	/**
	 * Normalized item paths and menu names queued for reset to defaults; loadFiles consumes both
	 * sets and clears them at its end.
	 */
	private final Set<String> resetItems;
	private final Set<String> resetMenus;
	private final Map<String, BaseItem> additionalItems;

	private String folder;
	private String language;
	private String header;
	/**
	 * Template menu whose size, items, slots, range and sounds other menus inherit. It must be
	 * loaded before them, and reload sets it to null so it is rebuilt from the file.
	 */
	private AutoCorrectMenu commonMenu;

	/**
	 * Creates empty registries only; nothing is read until loadFiles or reload is called. The
	 * header set here is written on top of every file that saveConfig stores.
	 */
	public GuiManager(Plugin plugin, String folder, String language, int maxLore) {
		this.menus = new HashMap<>();
		this.texts = new HashMap<>();
		this.physicalItems = new HashMap<>();
		this.itemStacks = new HashMap<>();
		this.resetItems = new HashSet<>();
		this.resetMenus = new HashSet<>();
		this.additionalItems = new HashMap<>();

		this.header = "";

		this.plugin = plugin;
		this.maxLore = maxLore;
		this.language = language;
		this.folder = folder;

		this.setHeader("Here you can edit all GUI menus.\n\nIf you encounter any issues or have questions:\nDiscord: https://chat.example/invite\n\nWiki: https://docs.example/wiki/GUI-Menus");
	}

	/**
	 * Turns raw command strings into actions in list order. A whole-string [C]...[/C] match
	 * becomes a console command with the markers stripped; anything else runs as the player.
	 * Placeholder parsing happens at execute time, and it is enabled for every command in the list
	 * when any one of them contains a placeholder.
	 */
	public static @NotNull List<CommandAction> parseCommands(@NotNull List<String> commands) {
		List<CommandAction> commandData = new ArrayList<>();
		boolean containsPAPI = hasPlaceholder(commands);

		for (String cmd : commands) {
			Matcher matcher = CONSOLE_COMMAND_PATTERN.matcher(cmd);

			commandData.add(matcher.matches()
					? new CommandAction(cmd.substring(COMMAND_OFFSET_START, cmd.length() - COMMAND_OFFSET_END)) {
				@Override
				public boolean execute(@Nullable Player p, @Nullable String[] keys, String[] replacements) {
					// Placeholders are parsed first, then keys are swapped for replacements;
					// commons-lang replaceEach returns the text unchanged when keys or
					// replacements are null, as createCommandAction passes them.
					return Bukkit.dispatchCommand(Bukkit.getConsoleSender(), StringUtils.replaceEach(containsPAPI ? Messages.getInstance().getPlaceholderParser().parse(p, command) : command, keys, replacements));
				}
			} : new CommandAction(cmd) {
				@Override
				public boolean execute(@Nullable Player p, @Nullable String[] keys, String[] replacements) {
					// Player commands need a sender, so a missing player yields false and nothing
					// is dispatched.
					if (p == null) {
						return false;
					}

					return p.performCommand(StringUtils.replaceEach(containsPAPI ? Messages.getInstance().getPlaceholderParser().parse(p, command) : command, keys, replacements));
				}
			});
		}

		return commandData;
	}

	/**
	 * True once any line contains a placeholder; null or empty lists give false.
	 */
	private static boolean hasPlaceholder(@Nullable List<String> lore) {
		if (lore != null) {
			for (String line : lore) {
				if (PlaceholderParser.PLACEHOLDER.matcher(line).find()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Only queues the key. The item is restored from defaults during the next loadFiles, where the
	 * key is compared with the item's normalized full config path.
	 */
	public final void resetItem(@NotNull String key) {
		resetItems.add(KeyUtil.normalize(key));
	}

	@Nullable
	public BaseItem getAdditionalItem(String id) {
		return additionalItems.get(KeyUtil.normalize(id));
	}

	public RangedMenu getCommonMenu() {
		return commonMenu;
	}

	/**
	 * Throws NullPointerException naming the id when no menu was loaded under its normalized form.
	 */
	@NotNull
	public final AbstractMenu getMenu(@NotNull String id) {
		return Objects.requireNonNull(menus.get(KeyUtil.normalize(id)), "menu does not exist: " + id);
	}

	@NotNull
	public final String getLanguage() {
		return language;
	}

	@NotNull
	public final BaseItem getPhysicalItem(String key) {
		return Objects.requireNonNull(physicalItems.get(KeyUtil.normalize(key)), "physical item does not exist: " + key);
	}

	@NotNull
	public final ItemStack getItemStack(String id) {
		return itemStacks.getOrDefault(KeyUtil.normalize(id), DEFAULT_HEAD);
	}

	@Override
	public final String getText(String id) {
		// Returns null for unknown ids, unlike getMenu and getPhysicalItem, which throw.
		return texts.get(KeyUtil.normalize(id));
	}

	/**
	 * One full load pass, and the order matters. Migration runs before defaults are read, and
	 * defaults are merged before menu resets and removals. loadConfiguration runs before the file
	 * is saved and before open menus are refreshed. Menus, items and texts are only loaded when
	 * the merged configuration has a "gui" section.
	 */
	public final void loadFiles() {
		// With force-default the en-US file name is used and an existing file is deleted, so
		// defaults are written fresh.
		boolean forceDefault = Messages.getInstance().getConfig().getBoolean("general.force-default");
		String language = forceDefault ? "en-US" : this.language;

		String path = plugin.getDataFolder().getAbsolutePath() + File.separator + folder;
		//noinspection ResultOfMethodCallIgnored
		new File(path).mkdirs();

		// Prefers the plugin-prefixed file name built from the language field; the older
		// "<language>_gui.yml" name is the fallback.
		File file = getGuiFile();
		if (!file.exists()) {
			file = new File(path, language + "_gui.yml");
		}

		boolean existed = file.exists();
		if (existed) {
			if (forceDefault) {
				// existed stays true only when deletion fails, so a deleted file is treated as
				// absent from here on.
				existed = !file.delete();
			}

			// Converts a file in the old layout in place before it is read for real below.
			migrateOldFormat(YamlConfiguration.loadConfiguration(file), file);
		}

		// Flattened dotted-path values of the bundled en-US file serve as the defaults for
		// merging, removal and resets.
		@SuppressWarnings("unchecked") HashMap<String, Object> defaults = (HashMap<String, Object>) YamlConfiguration.loadConfiguration(new InputStreamReader(Objects.requireNonNull(plugin.getResource("Language/en-US_gui.yml"),
				"couldn't load default GUI file. Please restart your server."), StandardCharsets.UTF_8)).getValues(true);

		boolean error = false;
		FileConfiguration fc;

		if (existed) {
			fc = YamlConfiguration.loadConfiguration(file);
			// An empty result means the YAML could not be parsed. The bundled defaults are used
			// instead, and error keeps the broken user file from being overwritten on save.
			if (fc.getValues(true).isEmpty()) { // failed to load, the issue of the server owner.
				for (int i = 0; i < 8; i++) {
					log(Level.WARNING, "You have at least one YML format mistake in your GUI language file (" + file.getName() + "). Your language file can't load. THIS IS NOT A PLUGIN ISSUE! Please paste your file here and see which mistakes you did: " + "https://yaml-online-parser.appspot.com/");
				}

				error = true;
				fc = YamlConfiguration.loadConfiguration(new InputStreamReader(Objects.requireNonNull(plugin.getResource("Language/en-US_gui.yml"),
						"couldn't read default language, please restart your server"), StandardCharsets.UTF_8));
			}
		} else {
			fc = YamlConfiguration.loadConfiguration(new InputStreamReader(Objects.requireNonNull(plugin.getResource("Language/en-US_gui.yml"),
					"couldn't read default language, please restart your server"), StandardCharsets.UTF_8));
		}

		FileConfiguration definitions = YamlConfiguration.loadConfiguration(new InputStreamReader(Objects.requireNonNull(plugin.getResource("definitions_gui.yml"),
				"couldn't read definitions_gui.yml, please restart your server"), StandardCharsets.UTF_8));

		// Values from definitions_gui.yml add to the bundled defaults and override them under the
		// same path.
		defaults.putAll(definitions.getValues(true));

		@SuppressWarnings("unchecked") HashMap<String, Object> currentValues = (HashMap<String, Object>) fc.getValues(true);
		// Only missing paths are filled, so user edits survive; currentValues is the snapshot
		// taken before filling.
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			// if config does not contain default key
			if (!currentValues.containsKey(entry.getKey())) {
				fc.set(entry.getKey(), entry.getValue());
			}
		}

		ConfigurationSection guisSec = fc.getConfigurationSection("gui");
		if (guisSec != null) {
			Collection<String> removed = new ArrayList<>();

			// Remove all existing config keys which are not defaults and only load custom.
			for (String section : guisSec.getKeys(false)) {
				ConfigurationSection se = guisSec.getConfigurationSection(section);
				if (se == null) {
					continue;
				}

				String menuPath = Objects.requireNonNull(se.getCurrentPath(), "menu path can't be null");
				// A menu section whose path is absent from defaults is deleted from fc and
				// recorded with a ".*" suffix for the removal log.
				if (!defaults.containsKey(menuPath)) { // key doesn't exist in default config -> remove
					fc.set(menuPath, null);
					removed.add(menuPath + ".*");
					continue;
				}

				// A queued menu reset replaces the whole menu section with its default value.
				if (resetMenus.contains(KeyUtil.normalize(se.getName()))) {
					log(Level.INFO, "Reseting menu: " + menuPath);

					fc.set(menuPath, defaults.get(menuPath));
				}
			}

			// Change reports are skipped for a new file, and for a fallback after a parse error,
			// where every key would look added.
			if (existed && !error) {
				List<String> additions = new ArrayList<>();

				for (String line : defaults.keySet()) {
					if (currentValues.containsKey(line)) { // already present
						continue;
					}

					// Non-general keys are reported by their parent item. For
					// "gui.list_x.items.default.entry_a.name", the parent
					// "gui.list_x.items.default.entry_a" has four dots and is reported once;
					// "gui.list_x.title" gives "gui.list_x", which has one dot and is skipped.
					if (!line.startsWith("general")) {
						// report the parent item instead of each of its keys
						int ind = line.lastIndexOf(".");
						if (ind == -1) {
							continue;
						}

						String item = line.substring(0, ind);
						if (StringUtils.countMatches(item, ".") < 3) { // only items and not sub-keys.
							continue;
						}
						if (additions.contains(item)) { // already added
							continue;
						}

						additions.add(item);
						continue;
					}

					// Keys under general are text entries and are reported one by one.
					additions.add(line);
				}

				if (!additions.isEmpty()) {
					log(Level.INFO, "Added " + additions.size() + " new value(s) to the GUI file. More info -> /plugins/" + plugin.getName() + "/changelog.txt");
					Messages.log(plugin, "", "--> GUI file (" + language + ".yml): ");

					for (String entry : additions) {
						Messages.log(plugin, "+ " + (entry.startsWith("general.") ? "String" : "Item") + ": " + entry);
					}
				}

				if (!removed.isEmpty()) {
					log(Level.INFO, "Removed " + removed.size() + " no longer used values from language file: " + removed);
				}
			}

			// Menus are built before saving; loadConfiguration may itself delete stale item paths
			// and apply item resets, and those changes are part of what gets saved.
			loadConfiguration(fc, defaults, removed);
			Messages.getInstance().setLang(this);
			// On a parse error nothing is written, which leaves the user's file as it was.
			if (!error) {
				saveConfig(fc, file);
			}

			// Every online player with an open menu gets it refreshed, so the new definitions show
			// at once.
			PlayerDatabase database = Messages.getInstance().getDatabase();
			Bukkit.getOnlinePlayers().forEach(player -> {
				OpenMenu menu = database.getUser(player).getOpenMenu();
				if (menu != null) {
					menu.refresh();
				}
			});
		}

		// Clearing here limits each queued reset to this load.
		resetItems.clear();
		resetMenus.clear();
	}

	/**
	 * Reload config files from the data folder.
	 */
	public final void reloadFromConfig() {
		// A null language from the config keeps the current one, because reload ignores null
		// arguments.
		reload(folder, Messages.getInstance().getConfig().getString("general.language"));
	}

	public final void resetMenu(String menu) {
		resetMenus.add(KeyUtil.normalize(menu));
	}

	public final void setHeader(String header) {
		this.header = header;
	}

	public final void putItemStack(String key, String value) {
		try {
			Material material = Material.valueOf(KeyUtil.toUpper(value));
			itemStacks.put(KeyUtil.normalize(key), new ItemStack(material));
		} catch (IllegalArgumentException ex) {
			itemStacks.put(KeyUtil.normalize(key), ItemUtil.createSkull(value));
		}
	}

	public final void setText(String key, String text) {
		texts.put(KeyUtil.normalize(key), text);
	}

	/**
	 * Null arguments keep the current folder or language. Menus, texts and item registries are
	 * emptied before loadFiles so that only freshly loaded entries remain; the item stack map and
	 * the queued resets are kept.
	 */
	protected final void reload(@Nullable String folder, @Nullable String language) {
		if (folder != null) {
			this.folder = folder;
		}

		if (language != null) {
			this.language = language;
		}

		menus.clear();
		texts.clear();
		physicalItems.clear();
		additionalItems.clear();
		// The common menu is read anew, not from the one loaded before.
		commonMenu = null;

		loadFiles();
	}

	/**
	 * Returns null when there are no commands and no sound, so such items get no click handler.
	 * Otherwise the handler runs every parsed command for the clicking player in order, then plays
	 * the sound at the player's location with the given volume and pitch.
	 */
	private Consumer<InventoryClickEvent> createCommandAction(@Nullable List<String> commands, Pattern consolePattern, int offset_start, int offset_end, @Nullable Sound sound, float volume, float pitch) {
		if ((commands != null && !commands.isEmpty()) || sound != null) {
			List<CommandAction> commandData;
			if (commands != null) {
				commandData = parseCommands(commands);
			} else {
				commandData = null;
			}

			return new MenuItemConfigs.PlayerClick(player -> {
				if (commandData != null) {
					for (CommandAction data : commandData) {
						// Null keys and replacements mean each command runs with only placeholder
						// parsing applied.
						data.execute(player, null, null);
					}
				}

				if (sound != null) {
					player.playSound(player.getLocation(), sound, volume, pitch);
				}
			});
		}

		return null;
	}

	/**
	 * Empty lore is returned as given. With a positive maxLore, wrapping is delegated to
	 * ItemUtil.wrapLore; otherwise each line is colorized in place, so the caller's list itself is
	 * changed.
	 */
	private List<String> formatLore(List<String> oldLore) {
		if (oldLore.isEmpty()) {
			return oldLore;
		}

		if (maxLore > 0) {
			return ItemUtil.wrapLore(oldLore, maxLore);
		} else {
			for (int i = 0; i < oldLore.size(); i++) {
				oldLore.set(i, KeyUtil.colorize(oldLore.get(i)));
			}

			return oldLore;
		}
	}

	/**
	 * Valid slots are 0 to invSize - 1. With invSize 0, as for physical and additional items and
	 * loadItemConfig, every slot fails and a warning is logged.
	 */
	private boolean isValidSlot(String path, int slot, int invSize) {
		if (slot < 0) {
			log(Level.WARNING, "Invalid slot. Can't be negative: " + slot + " Path: " + path);
			return false;
		} else if (slot >= invSize) {
			log(Level.WARNING, "Invalid slot. Can't be larger than GUI size: " + slot + " Path: " + path);
			return false;
		} else {
			return true;
		}
	}

	@Nullable
	private ItemSlots parseSlots(String path, @Nullable Object slots, int invSize) {
		List<ItemSlots> ranges = new ArrayList<>();
		if (slots != null) {
			if (slots instanceof List) {
				@SuppressWarnings("unchecked") List<Object> list = (List<Object>) slots;
				for (@Nullable Object slotEntry : list) {
					if (slotEntry == null) {
						continue;
					}

					ItemSlots range = parseSlotEntry(slotEntry.toString(), path, invSize);
					if (range != null) {
						ranges.add(range);
					}
				}
			} else {
				ItemSlots range = parseSlotEntry(slots.toString(), path, invSize);
				if (range != null) {
					ranges.add(range);
				}
			}
		}

		if (ranges.isEmpty()) {
			return null;
		}

		return ranges.size() == 1 ? ranges.get(0) : new CompositeSlotRange(ranges);
	}

	private @NotNull File getGuiFile() {
		// The normalized plugin name, then "-gui-", then the current language field, inside the
		// configured folder.
		return new File(plugin.getDataFolder().getAbsolutePath() + File.separator + folder, KeyUtil.normalize(plugin.getName()) + "-gui-" + language + ".yml");
	}

	/**
	 * Fills the registries from a merged configuration. Common sounds are read first, then the
	 * common menu, then each menu under gui, then physical items, additional items and skulls, and
	 * texts under general last. The common menu must come before the other menus because loadMenu
	 * and loadItems read commonMenu for inherited values.
	 */
	private void loadConfiguration(FileConfiguration fc, Map<String, Object> defaults, Collection<String> removed) {
		// load common sounds
		ConfigurationSection commonSoundsSec = fc.getConfigurationSection("common_sounds");
		Map<String, Object[]> commonSounds_set = new HashMap<>();
		Map<String, Object[]> commonSounds_click = new HashMap<>();

		if (commonSoundsSec != null) {
			// Each key under common_sounds.set or common_sounds.click becomes a [sound, volume,
			// pitch] array; entries whose sound failed to parse are left out.
			for (String type : new String[]{"set", "click"}) {
				ConfigurationSection sec = commonSoundsSec.getConfigurationSection(type);
				if (sec != null) {
					for (String key : sec.getKeys(false)) {
						Object[] o = parseSound(key, null, sec.getString(key));
						if (o[0] != null) {
							(type.equalsIgnoreCase("set") ? commonSounds_set : commonSounds_click).put(key, o);
						}
					}
				}
			}
		}

		ConfigurationSection commonSec = fc.getConfigurationSection("common");
		// Without a common section, a 45-slot empty template with a fixed entry span is used, so
		// list menus still have a fallback range. The cast relies on loadMenu building an
		// AutoCorrectMenu for MenuType.COMMON.
		if (commonSec != null) {
			commonMenu = (AutoCorrectMenu) loadMenu(fc, commonSec, MenuType.COMMON, defaults, removed, commonSounds_click, commonSounds_set);
		} else {
			// just put here default values if the common menu did not exist.
			commonMenu = new AutoCorrectMenu("common", Collections.emptyMap(), 45, new SlotRangeSpan(10, 36), "", false);
		}

		ConfigurationSection guisSec = fc.getConfigurationSection("gui");
		if (guisSec != null) {
			for (String gui : guisSec.getKeys(false)) {
				ConfigurationSection guiSec = guisSec.getConfigurationSection(gui);
				// The menu kind comes from the prefix of the section name and decides which menu
				// class loadMenu builds.
				MenuType menuType = MenuType.parse(gui);

				if (guiSec != null) {
					loadMenu(fc, guiSec, menuType, defaults, removed, commonSounds_click, commonSounds_set);
				} else {
					log(Level.WARNING, "GUI section does not exist: " + gui);
				}
			}

			// load physical items
			loadItems(fc.getConfigurationSection("physical"), 0, physicalItems, fc, defaults, removed, Collections.emptyMap(), Collections.emptyMap(), false);

			// load additional items
			loadItems(fc.getConfigurationSection("additional"), 0, additionalItems, fc, defaults, removed, Collections.emptyMap(), Collections.emptyMap(), false);

			// load skulls
			ConfigurationSection skulls = fc.getConfigurationSection("skull");
			// Each entry under skull becomes an item stack: a plain material when the value names
			// one, otherwise a skull.
			if (skulls != null) {
				for (Map.Entry<String, Object> entry : skulls.getValues(true).entrySet()) {
					putItemStack(entry.getKey(), entry.getValue().toString());
				}
			}
		} else {
			log(Level.WARNING, "GUIs section does not exist.");
		}

		// load texts
		ConfigurationSection general = fc.getConfigurationSection("general");
		if (general != null) {
			// Deep values include subsection objects; these are skipped so that only leaf values
			// remain.
			for (Map.Entry<String, Object> pair : general.getValues(true).entrySet()) {
				Object o = pair.getValue();
				if (o instanceof MemorySection) {
					continue;
				}

				// List values are colorized in place inside the configuration but are not stored
				// in texts. Any other leaf is cast to String, colorized and stored under its
				// normalized key.
				if (o instanceof List) {
					@SuppressWarnings("unchecked") List<String> list = (List<String>) o;
					for (int i = 0; i < list.size(); i++) {
						list.set(i, KeyUtil.colorize(list.get(i)));
					}
				} else {
					texts.put(KeyUtil.normalize(pair.getKey()).replace(".general.", ""), KeyUtil.colorize((String) o));
				}
			}
		}
	}

	/**
	 * Builds one menu from its section and registers it in menus. Non-common menus start from
	 * copies of the common items, then add their own default items and then their custom ones. A
	 * menu entry with the same id replaces the inherited one but keeps its insertion position.
	 * Placeholder items are ordered first in the final map.
	 */
	private AbstractMenu loadMenu(FileConfiguration fc, ConfigurationSection guiSec, MenuType menuType, Map<String, Object> defaults, Collection<String> removed, Map<String, Object[]> commonSounds_click, Map<String, Object[]> commonSounds_set) {
		// A menu without its own size takes the common menu's size; otherwise the default is 45.
		int size = !guiSec.contains("size") && commonMenu != null ? commonMenu.size : guiSec.getInt("size", 45);
		// Rounds up to a valid chest size: 20 becomes 27, 0 or negative becomes 9, and anything
		// over 45 becomes 54.
		if (size <= 9) {
			size = 9;
		} else if (size <= 18) {
			size = 18;
		} else if (size <= 27) {
			size = 27;
		} else if (size <= 36) {
			size = 36;
		} else if (size <= 45) {
			size = 45;
		} else {
			size = 54;
		}

		String title = KeyUtil.colorize(guiSec.getString("title", ""));
		Map<String, BaseItem> items = new LinkedHashMap<>();

		if (menuType != MenuType.COMMON && commonMenu != null) {
			final int finalSize = size;
			// A negative shift equal to how much smaller this menu is: a 27-slot menu under a
			// 45-slot common menu gets -18. Equal or larger menus get 0 and keep the inherited
			// slots.
			final int modify = finalSize < commonMenu.size ? -(commonMenu.size - finalSize) : 0;

			commonMenu.getItems().forEach(item -> {
				CommandItem apply = item;
				if (modify != 0 && item instanceof SlotItem) {
					ItemSlots itemRange = item.getSlots();

					// Slots beyond the smaller menu are resized by the shift when the common menu
					// auto-corrects; otherwise the item moves to slot 0.
					if (itemRange.exceeds(finalSize)) {
						apply = commonMenu.autoCorrect ? ((SlotItem) item).withSlots(itemRange.resize(finalSize, modify)) : ((SlotItem) item).withSlots(new SingleSlotRange(0));
					}
				}

				items.put(item.itemId, apply);
			});
		}

		// Default items load before custom ones, so a custom item with the same id replaces the
		// default.
		loadItems(guiSec.getConfigurationSection("items.default"), size, items, fc, defaults, removed, commonSounds_click, commonSounds_set, true);
		loadItems(guiSec.getConfigurationSection("items.custom"), size, items, fc, defaults, removed, commonSounds_click, commonSounds_set, true);

		// Placeholder items go in first, then all others in their insertion order; the
		// LinkedHashMap keeps this order for the menu.
		LinkedHashMap<String, CommandItem> menuItemConfigs = new LinkedHashMap<>();

		for (Map.Entry<String, BaseItem> entry : items.entrySet()) {
			if (entry.getValue().itemType == ItemType.PLACEHOLDER) {
				menuItemConfigs.put(entry.getKey(), (CommandItem) entry.getValue());
			}
		}

		items.forEach((key, base) -> {
			if (menuItemConfigs.containsKey(key)) {
				return; // already added
			}

			if (base instanceof CommandItem) {
				menuItemConfigs.put(key, (CommandItem) base);
			} else {
				log(Level.WARNING, "menu item config is not a menu item config");
			}
		});

		// The menu id is the section name without its type prefix, normalized; getMenu looks menus
		// up by this id.
		String key = KeyUtil.normalize(menuType.stripPrefix(guiSec.getName()));
		boolean menuCmd = guiSec.getBoolean("menu-cmd", true);
		AbstractMenu store;

		// Only list and common menus have an entry range; every other type becomes a SimpleMenu.
		if (menuType != MenuType.LIST && menuType != MenuType.COMMON) { // simple menu
			store = new SimpleMenu(key, menuItemConfigs, size, title, menuCmd);
		} else {
			// The entry range falls back to the common menu's range and then to slot 0, with a
			// warning in the last case.
			ItemSlots range = parseSlots(guiSec.getCurrentPath(), guiSec.get("entries"), size);

			if (range == null) {
				if (commonMenu != null) {
					range = commonMenu.getRange();
				}

				if (range == null) {
					log(Level.WARNING, "No slot ranges configured for list menu: " + guiSec.getCurrentPath());
					range = new SingleSlotRange(0);
				}
			}

			// The common menu takes an auto-correct flag, false by default, where list menus take
			// the menu-cmd flag.
			store = menuType == MenuType.LIST ? new RangedMenu(key, menuItemConfigs, size, range, title, menuCmd) : new AutoCorrectMenu(key, menuItemConfigs, size, range, title, guiSec.getBoolean("auto-correct", false));
		}

		menus.put(key, store);

		return store;
	}

	private void log(Level level, String message) {
		plugin.getLogger().log(level, "[GUI] " + message);
	}

	/**
	 * Turns one 1-based config entry into a 0-based range: "10-36" gives SlotRangeSpan(9, 35) and
	 * "5" gives SingleSlotRange(4). Returns null after a warning for unparseable text, a reversed
	 * range or a slot outside the inventory; equal bounds such as "4-4" are accepted.
	 */
	private ItemSlots parseSlotEntry(String slotEntry, String path, int invSize) {
		// Any dash selects range parsing. "-3" splits into "" and "3" and fails as an invalid
		// range rather than a negative slot, and "5-" has no second bound and fails the same way.
		if (slotEntry.contains("-")) {
			int start;
			int end;
			String[] bounds = slotEntry.split("-");

			try {
				start = Integer.parseInt(bounds[0]) - 1;
				end = Integer.parseInt(bounds[1]) - 1;
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
				log(Level.WARNING, "Invalid slot range: " + slotEntry + " - " + ex.getMessage());
				return null;
			}

			if (end < start) {
				log(Level.WARNING, "Invalid slot range: " + slotEntry + " - End must be larger than start.");
				return null;
			}

			if (!isValidSlot(path, start, invSize) || !isValidSlot(path, end, invSize)) {
				return null;
			}

			return new SlotRangeSpan(start, end);
		} else {
			int slot;

			try {
				// "0" becomes -1 here and is rejected by isValidSlot as negative.
				slot = Integer.parseInt(slotEntry) - 1;
			} catch (NumberFormatException ex) {
				log(Level.WARNING, "Invalid slot: " + slotEntry);
				return null;
			}

			if (!isValidSlot(path, slot, invSize)) {
				return null;
			} else {
				return new SingleSlotRange(slot);
			}
		}
	}

	/**
	 * Parses "NAME", "NAME:volume" or "NAME:volume:pitch" into [Sound, Float volume, Float pitch],
	 * with volume and pitch defaulting to 1. An unknown name or a bad number logs a warning, and
	 * "NAME:x" keeps the parsed sound with volume 1. With no input, the part of the id before the
	 * first underscore is looked up in the common map, so an id "close_menu" uses the common entry
	 * "close"; otherwise the sound is null.
	 */
	private Object[] parseSound(@NotNull String id, Map<String, Object[]> map, @Nullable String input) {
		@Nullable Sound sound = null;
		float volume = 1, pitch = 1;

		if (input != null) {
			try {
				String[] parts = Objects.requireNonNull(input, "sound can not be null").split(":");
				sound = Sound.valueOf(parts[0]);

				if (parts.length > 1) {
					volume = Float.parseFloat(parts[1]);
					if (parts.length > 2) {
						pitch = Float.parseFloat(parts[2]);
					}
				}
			} catch (IllegalArgumentException | NullPointerException ex) {
				log(Level.WARNING, "Invalid sound: " + input);
			}
		} else {
			String prefix = id.split("_")[0];

			// The array from the common map is returned as it is, not copied.
			if (map != null && map.containsKey(prefix)) {
				return map.get(prefix);
			}
		}

		return new Object[]{sound, volume, pitch};
	}

	/**
	 * Runs only when the file still has the old "physical-item" key. It moves physical items under
	 * physical, and for each menu it drops size, trims the title and moves items from the old s,
	 * f, l, a and p subsections into items.default. l items get an "entry_" prefix, a items get
	 * "child_", and p items are skipped. Menus that had l items are renamed with a "list_" prefix,
	 * and the result is saved straight away.
	 */
	private void migrateOldFormat(FileConfiguration fc, File file) {
		@SuppressWarnings({"unchecked"}) HashMap<String, Object> defaults = (HashMap<String, Object>) YamlConfiguration.loadConfiguration(new InputStreamReader(Objects.requireNonNull(plugin.getResource("Language/en-US_gui.yml"),
				"couldn't load default GUI file. Please restart your server."), StandardCharsets.UTF_8)).getValues(true);

		if (fc.contains("physical-item")) {
			log(Level.INFO, "Detected old gui file format. Migrating to new format.");

			ConfigurationSection physical_items = fc.getConfigurationSection("physical-item");
			if (physical_items == null) {
				physical_items = fc.getConfigurationSection("physical-Item");
			}

			if (physical_items != null) {
				fc.createSection("physical", physical_items.getValues(true));
				fc.set("physical-item", null);
				fc.set("physical-Item", null);
			}

			ConfigurationSection guisSec = fc.getConfigurationSection("gui");
			if (guisSec != null) {
				for (String guiKey : guisSec.getKeys(false)) {
					ConfigurationSection guiSec = guisSec.getConfigurationSection(guiKey);
					if (guiSec != null) {
						// Size is removed so that menus get it from defaults or the common menu on
						// load.
						guiSec.set("size", null); // remove size key

						String title = guiSec.getString("title");
						if (title != null) { // in case there was a space...
							guiSec.set("title", title.trim());
						}

						boolean isList = false;

						for (String type : new String[]{"s", "f", "l", "a", "p"}) {
							ConfigurationSection typeSec = guiSec.getConfigurationSection(type);
							if (typeSec != null) {
								// The old subsection is cleared from fc first; its items are still
								// read through the typeSec reference obtained above.
								fc.set(Objects.requireNonNull(typeSec.getCurrentPath(), "path can't be null"), null);

								for (String itemKey : typeSec.getKeys(false)) {
									ConfigurationSection itemSec = typeSec.getConfigurationSection(itemKey);
									if (itemSec != null) {
										switch (type) {
											case "l":
												itemKey = "entry_" + itemKey;
												isList = true;
												break;
											case "a":
												itemKey = "child_" + itemKey;
												break;
											case "p":
												// This continue skips to the next item, so p items
												// are not copied.
												continue;
										}

										// Keys of the old layout are dropped before the item is
										// copied.
										itemSec.set("material", null);
										itemSec.set("slot", null);
										itemSec.set("from", null);
										itemSec.set("to", null);

										List<String> lore = itemSec.getStringList("lore");
										if (!lore.isEmpty()) {
											for (int i = 0; i < lore.size(); i++) {
												String s = lore.get(i);
												// Lore entries that were null or the string "null"
												// become empty lines.
												if (s == null || s.equals("null")) { // if value was "null", set to empty string
													lore.set(i, "");
												}
											}

											itemSec.set("lore", lore);
										}

										guiSec.createSection("items.default." + itemKey, itemSec.getValues(true));
									}
								}
							}
						}

						if (isList) {
							// The whole menu is copied under its "list_" name and the old name is
							// removed.
							guisSec.createSection("list_" + guiSec.getName(), guiSec.getValues(true));
							guisSec.set(guiSec.getName(), null);
						}
					}
				}
			}

			saveConfig(fc, file);
			log(Level.INFO, "Migration complete.");
		}
	}

	/**
	 * Writes the header on top of the file. An IOException is printed and logged, not thrown, so
	 * loading continues.
	 */
	private void saveConfig(FileConfiguration fc, File file) {
		fc.options().header(header);

		try {
			fc.save(file);
		} catch (IOException e) {
			e.printStackTrace();
			log(Level.WARNING, "Couldn't save language file. Please send error to report via Pm or Discord.");
		}
	}

	/**
	 * Loads every item subsection of typeSec into map, replacing existing entries with the same
	 * id, and registers each built item with the shared GUI config. A null section does nothing.
	 * invSize and slots are passed on to buildItemConfig for slot validation and for the
	 * common-slot fallback.
	 */
	private void loadItems(ConfigurationSection typeSec, int invSize, Map<String, BaseItem> map, FileConfiguration fc, Map<String, Object> defaults, Collection<String> removed, Map<String, Object[]> commonSounds_click, Map<String, Object[]> commonSounds_set, boolean slots) {
		if (typeSec == null) {
			return;
		}

		// Items under a section named custom skip the defaults check and resets.
		boolean isCustom = typeSec.getName().equalsIgnoreCase("custom");

		for (String item : typeSec.getKeys(false)) {
			ConfigurationSection itemSec = typeSec.getConfigurationSection(item);
			@NotNull ItemType itemType = ItemType.fromPrefix(item);

			// The type prefix is stripped and the rest normalized, giving the id that is also used
			// to find the common item.
			item = KeyUtil.normalize(itemType.stripPrefix(item));

			if (itemSec != null) {
				CommandItem commonItem = null;

				if (commonMenu != null) {
					// A NullPointerException from the lookup is treated as having no common
					// counterpart.
					try {
						commonItem = commonMenu.getItem(item);
					} catch (NullPointerException ignored) {
					}
				}

				String itemPath = Objects.requireNonNull(itemSec.getCurrentPath(), "item path can't be null");

				// Non-custom items absent from defaults are deleted from fc and logged as removed,
				// unless their type is CUSTOM.
				if (!isCustom) {
					if (!defaults.containsKey(itemPath)) {
						if (itemType != ItemType.CUSTOM) { // for custom items the path does not need to exist.
							fc.set(itemPath, null);
							removed.add(itemPath + ".*");
							continue;
						}
					} else {
						// A queued reset writes the default back and rereads the section; a reset
						// path whose default is null skips the item.
						if (resetItems.contains(KeyUtil.normalize(itemPath))) {
							Object o = defaults.get(itemPath);
							if (o == null) {
								continue;
							}

							fc.set(itemPath, o);
							itemSec = fc.getConfigurationSection(itemPath);
						}
					}
				}

				// Putting by id lets a menu's own item replace a common item inherited under the
				// same id.
				map.put(item, buildItemConfig(itemSec, itemType, commonItem, isCustom, invSize, slots, commonSounds_click, commonSounds_set));
				Messages.getInstance().getGuiConfig().add(MenuItemConfigs.of(map.get(item)));
			}
		}
	}

	@NotNull
	public CommandItem loadItemConfig(@NotNull ConfigurationSection itemSec) {
		return buildItemConfig(itemSec, ItemType.NORMAL, null, true, 0, false, Collections.emptyMap(), Collections.emptyMap());
	}

	@NotNull
	public CommandItem buildItemConfig(@NotNull ConfigurationSection itemSec, ItemType itemType, @Nullable CommandItem commonItem, boolean isCustom, int invSize, boolean slots, Map<String, Object[]> commonSounds_click, Map<String, Object[]> commonSounds_set) {
		Objects.requireNonNull(itemSec, "item section can't be null");
		// Custom and placeholder items are auto-applied, which also forces a SlotItem below.
		boolean isAutoApply = isCustom || itemType.isPlaceholder();

		String item = KeyUtil.normalize(itemType.stripPrefix(itemSec.getName()));
		String itemPath = Objects.requireNonNull(itemSec.getCurrentPath(), "item path can't be null");
		@Nullable ItemSlots range = null;

		// Child items carry no slot range. Other items use their own slots, then the common item's
		// when slots is true, then slot 0.
		if (!itemType.isChild()) {
			range = parseSlots(itemPath, itemSec.get("slots"), invSize);
			if (range == null) {
				// Only menu items (slots true) inherit common slots and get this warning;
				// physical, additional and standalone items fall to slot 0 without it.
				if (slots) {
					range = commonItem == null ? null : commonItem.getSlots();

					if (range == null) {
						log(Level.WARNING, "No valid slots configured for item: " + itemSec.getCurrentPath());
					}
				}

				if (range == null) {
					range = new SingleSlotRange(0);
				}
			}
		}

		String material_string = itemSec.getString("material");
		// The material falls back to the common item's material, then to STONE.
		if (material_string == null) {
			material_string = (commonItem == null ? Material.STONE.toString() : commonItem.itemStack.getType().toString());
		}

		Map<String, Object> dataMap = Collections.emptyMap();

		// A data section is flattened with normalized keys; without one, a copy of the common
		// item's data is used. On any error a warning is logged, and dataMap keeps what was
		// gathered before the failure.
		try {
			ConfigurationSection data = itemSec.getConfigurationSection("data");
			if (data != null) {
				dataMap = new HashMap<>();

				for (Map.Entry<String, Object> entry : data.getValues(true).entrySet()) {
					dataMap.put(KeyUtil.normalize(entry.getKey()), entry.getValue());
				}
			} else if (commonItem != null) { // inherit data from common item
				dataMap = new HashMap<>(commonItem.getData());
			}
		} catch (Throwable e) {
			log(Level.WARNING, "Failed to load data values for item. Item: " + itemSec.getCurrentPath());
			e.printStackTrace();
		}

		item = KeyUtil.normalize(item);
		// Name, lore, model data, enchanted and amount each fall back to the common item when the
		// key is absent, and then to a fixed default: empty text, no model data, false and 1.
		String displayName = itemSec.contains("name") ? (KeyUtil.colorize(itemSec.getString("name", ""))) : (commonItem == null ? "" : commonItem.displayName);

		List<String> lore = itemSec.contains("lore") ? formatLore(itemSec.getStringList("lore")) : (commonItem == null ? Collections.emptyList() : commonItem.lore);
		// containsPAPI marks items whose name or lore contains a placeholder.
		boolean containsPAPI = PlaceholderParser.PLACEHOLDER.matcher(displayName).find();

		if (!containsPAPI) {
			containsPAPI = hasPlaceholder(lore);
		}

		@Nullable Integer modelData = null;

		if (itemSec.contains("model-data")) {
			modelData = itemSec.getInt("model-data");
		} else if (commonItem != null) {
			modelData = commonItem.modelData;
		}

		boolean enchanted = itemSec.getBoolean("enchanted", commonItem != null && commonItem.enchanted);
		int amount = itemSec.getInt("amount", commonItem == null ? 1 : commonItem.amount);

		// Each sound uses the item's own setting or, when that is absent, the common sound keyed
		// by the id's prefix.
		@NotNull Object[] sound_click = parseSound(item, commonSounds_click, itemSec.getString("sound_click"));
		@NotNull Object[] sound_set = parseSound(item, commonSounds_set, itemSec.getString("sound_set"));

		List<String> commandsList = itemSec.getStringList("commands");
		// Null when the item has neither commands nor a click sound.
		Consumer<InventoryClickEvent> commandAction = createCommandAction(commandsList, GuiManager.CONSOLE_COMMAND_PATTERN, GuiManager.COMMAND_OFFSET_START, GuiManager.COMMAND_OFFSET_END, (Sound) sound_click[0], (float) sound_click[1], (float) sound_click[2]);

		// material "inherit" takes over the parent's item stack
		boolean inheritItemStack = material_string.equalsIgnoreCase("inherit");
		Collection<EnchantmentLevel> enchants = new ArrayList<>();

		// Entries are "namespace:name" or "namespace:name:level", with both name parts normalized;
		// "minecraft:sharpness:3" gives level 3, and without a level, 1 is used. Short entries,
		// unknown enchantments and non-numeric levels are skipped with a warning.
		for (String s : itemSec.getStringList("enchants")) {
			String[] parts = s.split(":");

			if (parts.length < 2) {
				log(Level.WARNING, "Invalid level entry: " + s + " Expected at least \"namespace:enchantment\".");
				continue;
			}

			Enchantment enchantment = EnchantmentWrapper.getByKey(new NamespacedKey(KeyUtil.normalize(parts[0]), KeyUtil.normalize(parts[1])));
			if (enchantment == null) {
				log(Level.WARNING, "Enchantment doesn't exist. Namespace: " + parts[0] + " Name: " + parts[1]);
				continue;
			}

			int level;

			if (parts.length > 2) {
				try {
					level = Integer.parseInt(parts[2]);
				} catch (NumberFormatException ex) {
					log(Level.WARNING, "Invalid enchantment level: " + parts[2]);
					continue;
				}
			} else {
				level = 1;
			}

			enchants.add(new EnchantmentLevel(enchantment, level));
		}

		// Attributes are hidden unless attributes is set to true.
		boolean hideAttributes = !itemSec.getBoolean("attributes", false);
		boolean enabled = itemSec.getBoolean("enabled", true);
		
		// Child items that are not auto-applied become a DefaultItem, which inherits the parent's
		// stack for the CHILD type or for material "inherit". All others become a SlotItem and
		// require a slot range.
		if (itemType.isChild() && !isAutoApply) {
			return new DefaultItem(itemType, item, material_string, displayName, lore, containsPAPI, enchanted, amount, modelData, enabled, dataMap, commandAction, itemType == ItemType.CHILD || inheritItemStack, sound_set, enchants, hideAttributes);
		} else {
			return new SlotItem(itemType, item, material_string, displayName, lore, containsPAPI, enchanted, amount, modelData, Objects.requireNonNull(range, "range can't be null for item: "
					+ itemPath), enabled, isAutoApply, dataMap, commandAction, inheritItemStack, sound_set, enchants, hideAttributes);
		}
	}
}
