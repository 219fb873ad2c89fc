/*
 * Tests the protection hooks and region providers for Lands, WorldGuard and BentoBox against one
 * shared world built once in start(). Results are read as compact +/- strings from f(), so one
 * assertion covers many checks, and the event tests look at what listeners pass to the two
 * RegionProviders registries. Tests change shared state such as role flags, permissions, plot
 * owners and flag, extra claims, sub-areas and a second land. Only some of them undo their
 * changes, so expectations can depend on what earlier tests left.
 */
package me.selsarel.landsdiscordbot.protection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.collect.ImmutableMap;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.selsarel.lands.api.blockworks.BlockCoordinate;
import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.events.ChunkDeleteEvent;
import me.selsarel.lands.api.events.LandBanPlayerEvent;
import me.selsarel.lands.api.events.LandUntrustPlayerEvent;
import me.selsarel.lands.api.events.land.claiming.selection.LandUnclaimSelectionEvent;
import me.selsarel.lands.api.flags.Flags;
import me.selsarel.lands.api.land.Area;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.common.config.ConfigType;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.core.protection.RegionProviders;
import me.selsarel.landsdiscordbot.core.protection.hook.region.ChunkRegion;
import me.selsarel.landsdiscordbot.core.tasks.bukkit.BukkitTaskScheduler;
import me.selsarel.landsdiscordbot.integration.region.provider.selection.RegionSelection;
import me.selsarel.landsdiscordbot.protection.hook.LandsProtectionHook;
import me.selsarel.landsdiscordbot.protection.hook.WorldGuardProtectionHook;
import me.selsarel.landsdiscordbot.region.provider.BentoBoxRegionProvider;
import me.selsarel.landsdiscordbot.region.provider.LandsRegionProvider;
import me.selsarel.landsdiscordbot.region.provider.Region;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;
import standin.lands.StandinHolder;
import standin.lands.StandinLands;
import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.api.events.island.IslandBanEvent;
import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;
import world.bentobox.bentobox.database.objects.Island;

/**
 * Owner and member are trusted at (5, 64, 5) by the land Castle (chunks 0 and 1 of row z = 0, a
 * sub-area in chunk 1), the WorldGuard region plot (x, z 0..15) and the island around (0, 0).
 */
class ProtectionTest {
    static StandinServer server;
    static World world, nether;
    static StandinPlayer owner, member, visitor;
    /**
     * UUIDs of owner, member and visitor, for checks that take a UUID instead of a player.
     */
    static UUID o, m, v;
    static StandinLands lands;
    static StandinHolder castle;
    static ProtectedRegion plot;
    static Island island;
    static LandsProtectionHook hook;
    static LandsRegionProvider provider;
    /**
     * plain is built before the core config names a flag, and flagged after it, so only flagged
     * uses bot-access.
     */
    static WorldGuardProtectionHook plain, flagged;
    static BentoBoxRegionProvider bentoBox;
    /** What reached the hooks' and the providers' registry: region, player. */
    static final List<Object> hooked = new ArrayList<>(), provided = new ArrayList<>();
    /**
     * claimed lies in Castle's chunk 0, in plot and on the island; wild at (100, 100) lies in none
     * of them.
     */
    static Location claimed, wild;

    @BeforeAll
    static void start() {
        server = TestCore.start();
        world = server.getWorld("world");
        nether = server.addWorld("nether");
        claimed = new Location(world, 5, 64, 5);
        wild = new Location(world, 100, 64, 100);
        owner = server.join("Owner");
        member = server.join("Member");
        visitor = server.join("Visitor");
        o = owner.getUniqueId();
        m = member.getUniqueId();
        v = visitor.getUniqueId();
        // plot spans x and z 0..15 over heights -64..319 and is added to the world's region
        // container so WorldGuard queries find it.
        plot = new ProtectedCuboidRegion("plot", BlockVector3.at(0, -64, 0), BlockVector3.at(15, 319, 15));
        plot.getOwners().add(o);
        plot.getMembers().add(m);
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).addRegion(plot);
        plain = new WorldGuardProtectionHook("WorldGuard");
        // Then a core whose config names a flag, default state false.
        ConfigBase config = new ConfigBase(TestCore.plugin, TestCore.plugin.getDataFolder().getPath(), "config", "") {
            public ConfigType getConfigType() { return ConfigType.NORMAL; }
            public void addPlaceholders(ImmutableMap.Builder<String, Object> builder) { }
            protected void loadSettings(boolean isInitial) { }
        };
        config.setValue("integration.flag.name", "bot-access");
        config.setValue("integration.flag.default-state", false);
        LandsPlugin.initialize(TestCore.plugin, "test", new BukkitTaskScheduler(), config, null, null, null, 0);
        flagged = new WorldGuardProtectionHook("WorldGuard");

        lands = new StandinLands();
        server.getPluginManager().addPlugin(lands);
        // Lands is off in the nether, so both Lands integrations report that world as unsupported.
        lands.disableWorld("nether");
        castle = lands.createLand("Castle", o);
        castle.getTrustedPlayers().add(m);
        // Castle holds chunks (0, 0) and (1, 0), blocks 0..31 in x and 0..15 in z.
        castle.claim(world, 0, 0);
        castle.claim(world, 1, 0);
        hook = new LandsProtectionHook(TestCore.plugin, "Lands");
        provider = new LandsRegionProvider(TestCore.plugin, "Lands");

        BentoBox plugin = new BentoBox();
        server.getPluginManager().addPlugin(plugin);
        // Only world is registered with BentoBox, so the nether is unsupported for it.
        plugin.getIWM().addWorld(world);
        island = plugin.getIslands().createIsland(new Location(world, 0, 64, 0), o, 50, 20);
        // With rank 400 the member counts as trusted on the island, as the region checks in
        // ownersClaimsWorldsAndTrust confirm.
        island.setRank(m, 400);
        bentoBox = new BentoBoxRegionProvider("BentoBox");

        // Each registry gets a listener that appends region then player, so both lists grow in
        // pairs.
        RegionProviders.getInstance().addListener((region, player) -> hooked.addAll(Arrays.asList(region, player)));
        me.selsarel.landsdiscordbot.integration.region.RegionProviders.getInstance().addListener((region, player) -> provided.addAll(Arrays.asList(region, player)));
    }

    /** Break, place, interact, build/use, access/pickup, trust in wilderness: Lands hook, Lands provider, WorldGuard, BentoBox. */
    static String checks(StandinPlayer p, Location l) {
        Block b = l.getBlock();
        UUID u = p.getUniqueId();
        // Every group holds six results in the same slot order, so with spaces 0..5 is the Lands
        // hook, 7..12 the provider, 14..19 WorldGuard and 21..26 BentoBox, as the substrings below
        // pick them.
        return f(hook.canBreakBlock(p, b), hook.canPlaceBlock(p, b), hook.canInteractBlock(p, b), hook.canBuildAt(p, l, Material.STONE), hook.canAccessAt(p, l, false), hook.canAccessAt(u, l, true),
                provider.canBreak(p, b), provider.canPlace(p, b), provider.canInteract(p, b), provider.canUse(p, l, Material.STONE), provider.canPickupItems(p, l), provider.isTrusted(u, l, true),
                plain.canBreakBlock(p, b), plain.canPlaceBlock(p, b), plain.canInteractBlock(p, b), plain.canBuildAt(p, l, Material.STONE), plain.canAccessAt(p, l, false), plain.canAccessAt(u, l, true),
                bentoBox.canBreak(p, b), bentoBox.canPlace(p, b), bentoBox.canInteract(p, b), bentoBox.canUse(p, l, Material.STONE), bentoBox.canPickupItems(p, l), bentoBox.isTrusted(u, l, true));
    }

    /** "+" for true, "-" for false, a space after each six. */
    static String f(boolean... values) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // A space goes before indexes 6, 12 and 18, so 24 values give four groups, and a call
            // with 9 values ends in a group of three.
            s.append(i > 0 && i % 6 == 0 ? " " : "").append(values[i] ? '+' : '-');
        }
        return s.toString();
    }

    @Test
    void ownersAndTrustedMayBuildAndUseOthersNot() {
        assertEquals("++++++ ++++++ ++++++ ++++++", checks(owner, claimed));
        assertEquals("++++++ ++++++ ++++++ ++++++", checks(member, claimed));
        assertEquals("------ ------ ------ ------", checks(visitor, claimed));
        // Unclaimed land; for BentoBox, island space outside the protection too.
        assertEquals("-----+ -----+ +++--+ +++-++", checks(visitor, wild));
        // (30, 64, 30) is island space outside the protection, and BentoBox answers there as it
        // does in the wild.
        assertEquals("+++-++", checks(visitor, new Location(world, 30, 64, 30)).substring(21));
        // Lands: the role's flags, not trust, decide breaking. WorldGuard: bypass gives access.
        castle.getDefaultArea().getRole(m).getFlags().remove(Flags.BLOCK_BREAK);
        visitor.getPermissions().add("worldguard.region.bypass.world");
        // Without BLOCK_BREAK the member loses only breaking, the first slot of each Lands group.
        assertEquals("-+++++ -+++++", checks(member, claimed).substring(0, 13));
        // With the bypass permission the visitor may build and access in plot but not break, place
        // or interact, and plain's trust checker trusts the visitor.
        assertEquals(List.of("---++-", true), List.of(checks(visitor, claimed).substring(14, 20), plain.getTrustChecker(claimed).isTrusted(v)));
        // Restores the flag and permissions, since the other tests share castle and visitor.
        castle.getDefaultArea().getRole(m).getFlags().add(Flags.BLOCK_BREAK);
        visitor.getPermissions().clear();
    }

    @Test
    void ownersClaimsWorldsAndTrust() {
        UUID offline = UUID.randomUUID();
        // An owner who never joined, used to check how WorldGuard treats offline UUIDs.
        plot.getOwners().add(offline);
        Location unprotected = new Location(world, 30, 64, 30);
        // Only the owner at claimed counts; plain gives false for the offline UUID although it
        // owns plot, and BentoBox gives no ownership outside the island's protection.
        assertEquals("+--+-- +--+--", f(hook.isOwner(o, claimed), hook.isOwner(m, claimed), hook.isOwner(o, wild),
                provider.isOwner(o, claimed), provider.isOwner(m, claimed), provider.isOwner(o, wild), plain.isOwner(o, claimed), plain.isOwner(m, claimed), plain.isOwner(offline, claimed),
                bentoBox.isOwner(o, claimed), bentoBox.isOwner(m, claimed), bentoBox.isOwner(o, unprotected)));
        // WorldGuard: offline players go through the offline wrapper, or count as trusted.
        assertEquals("++", f(plain.canAccessAt(offline, claimed, false), plain.getTrustChecker(claimed).isTrusted(offline)));

        // Chunk (-3, -3) covers blocks -48..-33, so (-40, -40) is claimed, though its chunk has
        // not been loaded yet.
        castle.claim(world, -3, -3);
        Location unloaded = new Location(world, -40, 64, -40);
        BlockPosition inClaim = new BlockPosition(world, -40, 64, -40), outside = new BlockPosition(world, 100, 64, 100), inPlot = new BlockPosition(world, 10, 64, 10);
        // Before the chunk loads only the unloaded-claim checks see the claim; building or
        // selecting from outside into it is refused, and wholly outside is allowed.
        assertEquals("-+-+-+ -+", f(hook.isClaimed(unloaded), hook.isClaimedUnloaded(unloaded), provider.hasRegion(unloaded), provider.hasUnloadedLand(unloaded),
                hook.canBuildBetween(null, outside, inClaim), hook.canBuildBetween(null, outside, outside), provider.canSelect(null, inClaim, outside), provider.canSelect(null, outside, outside)));
        // Loading the block's chunk lets isClaimed and hasRegion see the claim.
        unloaded.getBlock();
        // plain reports plot as claimed at claimed and for a span from inside plot to outside, but
        // not in the wild or for a span wholly outside.
        assertEquals("+++-+-", f(hook.isClaimed(unloaded), provider.hasRegion(unloaded),
                plain.isClaimed(claimed), plain.isClaimed(wild), plain.isClaimedBetween(inPlot, outside), plain.isClaimedBetween(outside, outside)));
        // BentoBox: island space outside the protection has an island but no region.
        assertEquals(Arrays.asList(true, true, false, null), Arrays.asList(bentoBox.hasRegion(claimed), bentoBox.hasRegion(unprotected), bentoBox.hasRegion(wild), bentoBox.getRegion(unprotected)));
        assertEquals("+-+-+- +-", f(hook.isSupportedWorld(world), hook.isSupportedWorld(nether), provider.isWorldSupported(world), provider.isWorldSupported(nether),
                plain.isSupportedWorld(world), plain.isSupportedWorld(nether), bentoBox.isWorldSupported(world), bentoBox.isWorldSupported(nether)));

        // Both trust checkers trust the member and not the visitor at claimed.
        assertEquals("+-+-", f(hook.getTrustChecker(claimed).isTrusted(m), hook.getTrustChecker(claimed).isTrusted(v), plain.getTrustChecker(claimed).isTrusted(m), plain.getTrustChecker(claimed).isTrusted(v)));
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(hook.getTrustChecker(wild), plain.getTrustChecker(wild), provider.getRegion(wild), bentoBox.getRegion(wild)));
        // The Lands and BentoBox regions agree: owner o, the member trusted and allowed to pick up
        // items, the visitor not trusted, and exactly owner and member trusted.
        for (Region region : List.of(provider.getRegion(claimed), bentoBox.getRegion(claimed))) {
            assertEquals(List.of(o, true, false, true, Set.of(o, m)), List.of(region.getOwner(), region.isTrusted(m), region.isTrusted(v), region.canPickupItems(m), Set.copyOf(region.getTrustedPlayers())));
        }
        // An island created without an owner reports Constants.EMPTY_UUID as its region owner.
        BentoBox.getInstance().getIslands().createIsland(new Location(world, 1000, 64, 0), null, 50, 20);
        assertEquals(Constants.EMPTY_UUID, bentoBox.getRegion(new Location(world, 1000, 64, 0)).getOwner());
    }

    @Test
    void theConfiguredFlagDecidesBuildAndAccess() {
        StateFlag flag = WorldGuard.getInstance().getFlagRegistry().get("bot-access");
        BlockPosition inPlot = new BlockPosition(world, 10, 64, 10), outside = new BlockPosition(world, 100, 64, 100);
        // The default state refuses even the owner in the region; outside, as asked.
        assertEquals("--+-+", f(flagged.checkAccess(owner, claimed, true), flagged.canBuildBetween(owner, inPlot, outside),
                flagged.checkAccess(visitor, wild, true), flagged.checkAccess(visitor, wild, false), flagged.canBuildBetween(visitor, outside, outside)));
        // Allowing the flag on plot admits even a visitor and allows building out of plot with or
        // without a player.
        plot.setFlag(flag, StateFlag.State.ALLOW);
        assertEquals("+++", f(flagged.checkAccess(visitor, claimed, false), flagged.canBuildBetween(visitor, inPlot, outside), flagged.canBuildBetween(null, inPlot, outside)));
        // Clearing the flag returns plot to its earlier state for the other tests.
        plot.setFlag(flag, null);
        // Without the flag: access by membership, no building across regions.
        assertEquals("+-+-+", f(plain.checkAccess(member, claimed, false), plain.checkAccess(visitor, claimed, true), plain.checkAccess(visitor, wild, true),
                plain.canBuildBetween(owner, inPlot, outside), plain.canBuildBetween(null, outside, outside)));
    }

    /** Which of chunks -1..2 of row z = 0 a reported region holds, then which of blocks (18, 50, 2) and (18, 50, 9). */
    static String shape(Object region) {
        StringBuilder s = new StringBuilder();
        for (int x = -1; x <= 2; x++) {
            // Hook regions are ChunkRegion and provider regions RegionSelection; each of chunks x
            // = -1..2 at z = 0 gives a 1 or a 0.
            s.append(region instanceof ChunkRegion r ? (r.hasChunk(world, x, 0) ? 1 : 0) : ((RegionSelection) region).containsChunk(world, x, 0) ? 1 : 0);
        }
        for (int z : new int[]{2, 9}) {
            // Both blocks lie in chunk 1; z = 2 is inside the sub-area box added later and z = 9
            // outside it, and a slash separates them from the chunk digits.
            s.append(z == 2 ? "/" : "").append(region instanceof ChunkRegion r ? (r.containsBlock(world, 18, 50, z) ? 1 : 0) : ((RegionSelection) region).containsBlock(world, 18, 50, z) ? 1 : 0);
        }
        return s.toString();
    }

    /** The hook's region and player, the provider's region, acting player and player. */
    static List<Object> call(Event event) {
        // Clearing first keeps only this event's reports; an event that reaches no listener gives
        // an empty list.
        hooked.clear();
        provided.clear();
        server.getPluginManager().callEvent(event);
        return hooked.isEmpty() ? List.of() : Arrays.asList(shape(hooked.get(0)), hooked.get(1), shape(provided.get(0)), ((RegionSelection) provided.get(0)).player, provided.get(1));
    }

    @Test
    void landChangesReachTheRegistries() {
        // An unclaim of type ALL reports nothing to either registry.
        assertEquals(List.of(), call(new ChunkDeleteEvent(castle, world, 1, 0, o, ChunkDeleteEvent.UnclaimType.ALL)));
        // A default unclaim of chunk 1 reports just that chunk, both test blocks included, with
        // the owner acting and no target player.
        assertEquals(Arrays.asList("0010/11", null, "0010/11", o, null), call(new ChunkDeleteEvent(castle, world, 1, 0, o, ChunkDeleteEvent.UnclaimType.DEFAULT)));
        assertEquals(o, ((RegionSelection) provided.get(0)).region.getOwner());
        // The selection runs from x -10 to 5, so the reported region covers chunks -1 and 0,
        // "1100", with the member acting.
        LandUnclaimSelectionEvent.Selection selection = new LandUnclaimSelectionEvent.Selection(new Location(world, -10, 0, 0), new Location(world, 5, 0, 0));
        assertEquals(Arrays.asList("1100/00", null, "1100/00", m, null), call(new LandUnclaimSelectionEvent(castle, selection, m)));
        // A ban reports the whole land, chunks 0 and 1, with the visitor as player.
        assertEquals(List.of("0110/11", v, "0110/11", o, v), call(new LandBanPlayerEvent(castle, null, lands.getLandPlayer(o), v)));
        // A sub-area: its box; the default area: the land less its sub-areas.
        Area subArea = castle.addArea(new BoundingBox(world, new BlockCoordinate(16, 0, 0), new BlockCoordinate(20, 100, 4)));
        // The sub-area holds chunk 1 only as far as its box, so z = 2 is in and z = 9 out; no
        // acting player was given, so none is reported.
        assertEquals(Arrays.asList("0010/10", v, "0010/10", null, v), call(new LandUntrustPlayerEvent(castle, subArea, null, v)));
        // The default area is the land less the sub-area, so (18, 50, 2) is out and (18, 50, 9)
        // in.
        assertEquals(List.of("0110/01", v, "0110/01", m, v), call(new LandUntrustPlayerEvent(castle, castle.getDefaultArea(), lands.getLandPlayer(m), v)));

        // A deleted land: one region per container.
        StandinHolder tower = lands.createLand("Tower", v);
        // Tower holds chunk (2, 0) in two worlds, world and end.
        tower.claim(world, 2, 0);
        tower.claim(server.addWorld("end"), 2, 0);
        hooked.clear();
        provided.clear();
        // Deleting Tower reports one region per world to each registry, two region-player pairs
        // and so 4 entries, with the member acting and the visitor as Tower's owner.
        lands.deleteLand("Tower", m);
        RegionSelection first = (RegionSelection) provided.get(0), second = (RegionSelection) provided.get(2);
        assertEquals(List.of(4, Set.of("world", "end"), "0001/00", m, m, v), List.of(provided.size(), Set.of(first.world.getName(), second.world.getName()), shape(first), first.player, second.player, first.region.getOwner()));
        assertEquals(List.of(4, "0001/00"), List.of(hooked.size(), shape(hooked.get(0))));
    }

    @Test
    void islandBansAndDeletionsReachTheRegistry() {
        // This test calls events directly rather than through call(), so it clears provided
        // itself.
        provided.clear();
        server.getPluginManager().callEvent(new IslandBanEvent(island, v));
        server.getPluginManager().callEvent(new IslandDeleteEvent(island, o));
        // A ban reports the visitor as player and no acting player; a deletion reports the owner
        // as acting player and no player.
        assertEquals(Arrays.asList(v, null, null, o), Arrays.asList(provided.get(1), provided.get(3), ((RegionSelection) provided.get(0)).player, ((RegionSelection) provided.get(2)).player));
        for (RegionSelection s : List.of((RegionSelection) provided.get(0), (RegionSelection) provided.get(2))) {
            // The island's whole extent, at every height.
            assertEquals(List.of(true, true, false, false, o), List.of(s.containsBlock(world, -50, -64, 50), s.containsBlock(world, 50, 320, -50),
                    s.containsBlock(world, 51, 64, 0), s.containsBlock(nether, 0, 64, 0), s.region.getOwner()));
        }
    }
}
