/*
 * Runs a paid teleport of one player to a destination, with an optional countdown that is
 * cancelled if the player moves or goes offline. The constructor works out the cost and origin and
 * calls start. start withdraws the cost, registers the task on the player data, and either
 * teleports at once or runs a one-second repeating countdown that drives a progress bar.
 * teleportToDestination loads the target chunk asynchronously, adjusts the height, looks for a
 * safe block and checks the predicate before moving the player. Its outcomes end in finish, which
 * unregisters the task, reports the result to afterAction and refunds the cost when no teleport
 * happened.
 */
package me.selsarel.landsdiscordbot.core.data.teleport;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.core.util.Ratio;
import me.selsarel.landsdiscordbot.core.util.SafeLocations;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeleportTask {
    /**
     * Block coordinates of the start position; a change in any one of them during the countdown
     * cancels it.
     */
    private final int originX, originY, originZ;
    private final PlayerData playerData;
    private final double countdownStep;
    private final boolean sendCorrected;
    private final TeleportDestination destination;
    @Nullable
    private final Consumer<Boolean> afterAction;
    /**
     * Amount withdrawn in start and refunded by finish when no teleport happens; it is 0 for
     * players still within the first-join period.
     */
    private final double chargeAmount;
    /**
     * Bar fill, which starts full at 1.0 and drops by countdownStep each tick.
     */
    private double progress = 1.0D;
    private int waitSeconds;
    /**
     * Countdown ticks passed without moving; the bar title shows waitSeconds minus this value.
     */
    private int elapsed = 0;
    private boolean ignoreUnsafe;
    private me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle countdownTask;
    /**
     * Set only after teleportAsync reports success; finish reads it to decide on the refund.
     */
    private boolean teleported = false;
    @Nullable
    private me.selsarel.landsdiscordbot.core.locale.display.bar.ProgressBar bossBar;
    private final boolean evalHighestY;
    @NotNull
    private final Predicate<Location> destinationPredicate;
    private final long startTime;

    @NotNull
    private final Runnable noHighestLocFound;

    public TeleportTask(PlayerData playerData, Location destination, double cost, @Nullable Consumer<Boolean> afterAction, boolean evalHighestY) {
        this(playerData, new TeleportDestination(destination), cost, afterAction, false, true, true, evalHighestY, l -> true, () -> {
        });
    }

    public TeleportTask(PlayerData playerData, TeleportDestination destination, double cost, @Nullable Consumer<Boolean> afterAction, boolean evalHighestY) {
        this(playerData, destination, cost, afterAction, false, true, true, evalHighestY, l -> true, () -> {
        });
    }

    public TeleportTask(PlayerData player, TeleportDestination destination, Double customCost, @Nullable Consumer<Boolean> afterAction, boolean ignoreUnsafe, boolean sendCorrected, boolean wait, boolean evalHighestY, @NotNull Predicate<Location> destinationPredicate, @NotNull Runnable noHighestLocFound) {
        // Players whose time since first joining, as returned by Ratio.elapsedSince, is below
        // teleport.first-join pay nothing. Otherwise a given customCost takes precedence over the
        // configured teleport.costs.
        if (Ratio.elapsedSince(player.getPlayer().getFirstPlayed()) < LandsPlugin.getInstance().getSettings().getTime("teleport.first-join")) {
            chargeAmount = 0D;
        } else {
            chargeAmount = customCost == null ? LandsPlugin.getInstance().getSettings().getDouble("teleport.costs") : customCost;
        }

        this.noHighestLocFound = noHighestLocFound;
        this.destinationPredicate = destinationPredicate;
        this.evalHighestY = evalHighestY;
        this.playerData = player;
        this.sendCorrected = sendCorrected;
        Location origin = player.getPlayer().getLocation();
        this.originX = origin.getBlockX();
        this.originY = origin.getBlockY();
        this.originZ = origin.getBlockZ();
        this.destination = destination;
        this.afterAction = afterAction;
        this.ignoreUnsafe = ignoreUnsafe;
        this.startTime = System.currentTimeMillis();

        if (wait) {
            waitSeconds = LandsPlugin.getInstance().getSettings().getInt("teleport.wait");
            // One tick's share of the bar: a wait of 5 gives 0.2, so five ticks empty it.
            countdownStep = 1D / waitSeconds;
        } else {
            waitSeconds = 0;
            countdownStep = 0D;
        }

        // start runs from the constructor, so creating the task already charges the player and may
        // teleport at once.
        start();
    }

    /**
     * Returns true only when the wait has passed and the teleport has been started.
     */
    public final boolean tryTeleport() {
        if (startTime < 1) {
            return false;
        }

        // Whole seconds by integer division, so 4999 ms counts as 4. Once the wait is over, the
        // countdown is stopped and the teleport starts now.
        if (((System.currentTimeMillis() - startTime) / 1000) >= waitSeconds) {
            if (this.countdownTask != null) {
                this.countdownTask.cancel();
            }
            teleportToDestination();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The bar is removed only together with the countdown task, because both exist only once a
     * countdown has started. clearUnsafeDest is handed to the player data, and the unsafe and
     * predicate-rejection paths pass false. afterAction gets the result before the refund.
     */
    public void finish(boolean clearUnsafeDest) {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();

            if (bossBar != null) {
                bossBar.remove();
            }
        }

        playerData.setTeleportTask(null, clearUnsafeDest);

        if (this.afterAction != null) {
            this.afterAction.accept(this.teleported);
        }

        if (!this.teleported) {
            this.refundCost();
        }
    }

    /**
     * start returns early while the player data still reports a task, so this goes ahead only
     * after finish has cleared it. It then charges again and teleports at once without the safety
     * correction.
     */
    public void skipDelay() {
        this.waitSeconds = 0;
        this.ignoreUnsafe = true;
        start();
    }

    public int getRemainingSeconds() {
        return waitSeconds - elapsed;
    }

    public boolean hasTeleported() {
        return teleported;
    }

    private void refundCost() {
        EconomyProvider economy = LandsPlugin.getInstance().getEconomy();
        if (economy == null) {
            return;
        }

        // Deposits the full chargeAmount, even 0, to undo the withdrawal made in start.
        economy.deposit(this.playerData.getPlayer(), this.chargeAmount);
    }

    private void start() {
        // A second teleport for the same player is refused before anything is charged.
        if (playerData.getTeleportTask() != null) {
            this.playerData.sendMessage("teleportation.already");
            return;
        }

        EconomyProvider economyIntegration = LandsPlugin.getInstance().getEconomy();
        // Without an economy provider nothing is charged; a failed withdrawal stops here before
        // the task is registered.
        if (economyIntegration != null && !economyIntegration.withdraw(this.playerData.getPlayer(), this.chargeAmount)) {
            this.playerData.sendMessage("general.money.failure.personal", new String[]{"{cost}"}, new String[]{String.valueOf(chargeAmount)});
            return;
        }

        // Registered before either teleport path, so finish can clear it later.
        playerData.setTeleportTask(this, true);
        // The permission, named after the plugin identifier, skips the countdown but not the
        // charge.
        if (waitSeconds == 0 || playerData.getPlayer().hasPermission(LandsPlugin.getInstance().getIdentifier() + ".bypass.teleport.delay")) {
            teleportToDestination();
            return;
        }

        this.playerData.sendMessage("teleportation.started", new String[]{"{sec}"}, new String[]{String.valueOf(this.waitSeconds)});
        // With a wait of 5, countdownSteps is 4. Ticks one to four raise elapsed to 4, and the fifth tick
        // teleports about five seconds in.
        final int countdownSteps = this.waitSeconds - 1;
        final Player player = this.playerData.getPlayer();

        this.bossBar = me.selsarel.landsdiscordbot.core.locale.display.bar.ProgressBar.create("tp", player);
        // Shows the full bar and the whole wait before the first tick.
        this.updateCountdown(0);

        this.countdownTask = LandsPlugin.getScheduler().runRepeating(() -> {
            // Checked first, so an offline player is never teleported and gets the refund through
            // finish.
            if (!player.isOnline()) {
                this.finish(true);
            } else if (this.elapsed < countdownSteps) {
                Location loc = player.getLocation();
                if (loc.getBlockX() != this.originX || loc.getBlockZ() != this.originZ || loc.getBlockY() != this.originY) {
                    // countdownSteps + 1 reports the full configured wait.
                    this.playerData.sendMessage("teleportation.cancelled", new String[]{"{sec}"}, new String[]{String.valueOf(countdownSteps + 1)});
                    this.finish(true);
                } else {
                    this.elapsed++;
                    this.updateCountdown(countdownStep);
                }
            } else {
                this.updateCountdown(countdownStep);
                this.teleportToDestination();
                // Cancelled after the teleport is queued; the teleport itself runs later on the
                // scheduler.
                this.countdownTask.cancel();
            }
        }, 1L, 1L, TimeUnit.SECONDS);
    }

    private void teleportToDestination() {
        LandsPlugin.getScheduler().run(() -> {
            final World world = this.destination.getWorld();
            final Location loc = this.destination.getLocation();
            final int x = loc.getBlockX();
            final int z = loc.getBlockZ();
            // The arithmetic shift rounds down: x = -17 gives chunk -2, and x = 17 gives chunk 1.
            final int chunkX = x >> 4;
            final int chunkZ = z >> 4;

            LandsPlugin.getInstance().getPlatform().getChunkAsync(world, chunkX, chunkZ).thenAccept(chunk -> {
                if (evalHighestY) {
                    if (world.getEnvironment() == World.Environment.NETHER) {
                        // Nether destinations get a fixed Y of 65 instead of a search.
                        loc.setY(65D);
                    } else {
                        int y = (int) this.destination.getY();
                        try {
                            // A destination Y of -1 starts the search at 30. If getHighestY
                            // throws, finish(true) refunds and then the caller's noHighestLocFound
                            // runs.
                            loc.setY(SafeLocations.getHighestY(chunk, loc.getBlockX(), y == -1 ? 30 : y, loc.getBlockZ()));
                        } catch (IllegalArgumentException ex) {
                            this.finish(true);
                            this.noHighestLocFound.run();
                            return;
                        }
                    }
                }

                Block block = SafeLocations.getBlock(chunk, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
                boolean wasCorrected = false;
                Location dest = null;

                // ignoreUnsafe skips the check entirely, as after skipDelay; a corrected block
                // keeps the destination's yaw and pitch.
                if (!this.ignoreUnsafe && !SafeLocations.isSafe(chunk, block)) {
                    block = SafeLocations.findSafeBlock(chunk, block);
                    if (block != null) {
                        dest = block.getLocation();
                        dest.setYaw(this.destination.getYaw());
                        dest.setPitch(this.destination.getPitch());
                        wasCorrected = true;
                    } else {
                        // No safe block was found, so dest stays null and the check below calls
                        // finish(false), which also refunds.
                        playerData.sendMessage("teleportation.unsafe", new String[]{"{cmd}"}, new String[]{LandsPlugin.getInstance().getIdentifier() + " confirmtp"});
                    }
                } else {
                    dest = loc;
                }

                // check the final destination against the predicate, after all the adjustments of the location.
                if (dest == null || !this.destinationPredicate.test(dest)) {
                    this.finish(false);
                    return;
                }

                if (wasCorrected && sendCorrected) {
                    this.playerData.sendMessage("teleportation.corrected");
                }

                // X and Z go to the middle of the block, also for a destination given at its middle.
                LandsPlugin.getInstance().getPlatform().teleportAsync(this.playerData.getPlayer(), dest.add(dest.getBlockX() + 0.5 - dest.getX(), 0, dest.getBlockZ() + 0.5 - dest.getZ()), PlayerTeleportEvent.TeleportCause.PLUGIN).thenAccept(result -> {
                    // A false result leaves teleported false, so finish(true) refunds the cost.
                    if (result) {
                        try {
                            // The player was moved, so a failing effect does not refund the cost.
                            this.teleported = true;
                            Player player = this.playerData.getPlayer();
                            LandsPlugin.getInstance().getSettings().playEffect(player, player.getLocation(), "teleport.teleported");
                        } catch (Throwable e) {
                            LandsPlugin.logError("Failed to run after action for teleportation: " + this.playerData.getPlayer().getName(), e);
                        }
                    }
                    this.finish(true);
                }).exceptionally(ex -> {
                    // teleported is still false on this path unless it was set before the failure,
                    // so finish(true) normally refunds.
                    LandsPlugin.logError("Error while teleporting.", ex);
                    finish(true);
                    return null;
                });
            }).exceptionally(e -> {
                // A failure while loading the chunk, or in the handling above, also ends in finish
                // with a refund.
                LandsPlugin.logError("Error on teleportation.", e);
                this.finish(true);
                return null;
            });
        });
    }

    /**
     * remove is subtracted and the result kept at 0 or above. With a wait of 5, the first call
     * shows 1.0 and 5. Ticks one to four show 0.8 down to 0.2 and 4 down to 1. The fifth tick
     * brings the bar to about 0 while still showing 1, because elapsed is not raised on that tick.
     */
    private void updateCountdown(double remove) {
        if (bossBar != null) {
            progress = Math.max(progress - remove, 0.0D);
            bossBar.setTitle("teleportation.progress", new String[]{"{time}"}, pl -> new String[]{String.valueOf(waitSeconds - elapsed)}, null);
            bossBar.setProgress(progress);
        }

        Player player = playerData.getPlayer();
        // The countdown effect plays on every call, even when there is no bar.
        LandsPlugin.getInstance().getSettings().playEffect(player, player.getLocation(), "teleport.countdown");
    }
}
