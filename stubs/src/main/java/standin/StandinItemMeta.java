// Stand-in for the Minecraft server: an item stack's meta, kept in memory and turned into a map.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class StandinItemMeta implements SkullMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public static StandinItemMeta deserialize(Map<?, ?> map) {
        StandinItemMeta meta = new StandinItemMeta();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("enchants") instanceof Map) {
            ((Map<?, ?>) map.get("enchants")).forEach((name, level) ->
                    meta.enchants.put(Objects.requireNonNull(Enchantment.getByName((String) name), "enchantment " + name), (Integer) level));
        }
        return meta;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Integer> byName = new LinkedHashMap<>();
            enchants.forEach((enchantment, level) -> byName.put(enchantment.getName(), level));
            map.put("enchants", byName);
        }
        return map;
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The level restriction flag is ignored, so any level is stored and the result tells only
        // whether the level changed; Bukkit refuses a level outside the enchantment's range unless
        // the flag is set, returning false.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public StandinItemMeta clone() {
        StandinItemMeta meta = new StandinItemMeta();
        meta.displayName = displayName;
        meta.setLore(lore);
        meta.enchants = new LinkedHashMap<>(enchants);
        meta.ownerProfile = ownerProfile;
        meta.flags = EnumSet.copyOf(flags);
        meta.customModelData = customModelData;
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only name, lore and enchantments, the parts serialize writes, so metas
        // differing in owner profile, item flags or custom model data count as equal, unlike
        // Bukkit.
        return o instanceof StandinItemMeta && serialize().equals(((StandinItemMeta) o).serialize());
    }

    @Override
    public int hashCode() {
        return serialize().hashCode();
    }

    private PlayerProfile ownerProfile;

    @Override
    public PlayerProfile getOwnerProfile() {
        return ownerProfile;
    }

    @Override
    public void setOwnerProfile(PlayerProfile profile) {
        this.ownerProfile = profile;
    }

    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;

    @Override
    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
    }

    @Override
    public void removeItemFlags(ItemFlag... flags) {
        this.flags.removeAll(List.of(flags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return Collections.unmodifiableSet(flags);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }
}
