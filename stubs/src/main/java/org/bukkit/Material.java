// Stand-in for the Bukkit API: the kinds of blocks and items, with their max stack sizes.
package org.bukkit;

public enum Material {
    AIR(0),
    STONE,
    DIRT,
    GRASS_BLOCK,
    COBBLESTONE,
    OBSIDIAN,
    OAK_LOG,
    CHEST,
    DIAMOND,
    EMERALD,
    GOLD_INGOT,
    IRON_INGOT,
    PAPER,
    BOOK,
    ENDER_PEARL(16),
    SNOWBALL(16),
    OAK_SIGN(16),
    DIAMOND_SWORD(1),
    DIAMOND_PICKAXE(1),
    PLAYER_HEAD,
    BARRIER,
    WATER,
    LAVA;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
