/*
 * Runs one player teleport from request to arrival. The constructor sets the cost and then calls
 * start at once, which refuses a second teleport for the same player, checks permission, withdraws
 * the cost and registers this object on the PlayerData. With a wait, a repeating one-second task
 * runs a countdown that shows a boss bar and cancels if the player changes block. Without a wait,
 * or with the bypass permission, teleport runs at once. teleport loads the destination chunk
 * asynchronously, can pick a highest Y, moves an unsafe spot to a safe block and teleports
 * asynchronously. Each path that reaches finish unregisters the teleport, passes result to the
 * after-action and refunds the cost unless result is SUCCESS.
 */
package me.selsarel.landsdiscordbot.core.player.teleport;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.core.utils.BlockUtils;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.core.util.Ratio;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.common.checks.Preconditions;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;
import me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.core.display.bossbar.handle.BossBarHandle;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Teleportation {

    /**
     * Block coordinates of the player at construction. The countdown cancels if any of them
     * changes, so turning in place or moving within the same block does not cancel it.
     */
    private final int originX;
    private final int originY;
    private final int originZ;
    private final PlayerData playerData;
    /**
     * Share of the boss bar removed on each countdown tick, 1/waitSeconds; with a 4 second wait
     * each tick drops 0.25. It is 0 when no wait was requested.
     */
    private final double tickFraction;
    private final Destination destination;
    @Nullable
    private final Consumer<TeleportResult> afterAction;
    private final double cost;
    private final boolean sendCorrected;
    private boolean ignoreUnsafe;
    private int waitSeconds;
    private TaskHandle waitTask;
    private double progress = 1.0;
    /**
     * Countdown ticks already counted by the repeating task. getRemainingSeconds and the boss bar
     * title subtract it from waitSeconds.
     */
    private int elapsedSeconds = 0;
    @Nullable
    private BossBarHandle bossBar;
    private final boolean checkPerm;
    @NotNull
    private final Predicate<Location> destinationPredicate;
    /**
     * Set once at construction, so checkAndFinish measures the wait from the request and not from
     * the countdown task.
     */
    private final long startTime;
    @NotNull
    private final Enum<?> key;
    private final boolean evalHighestY;

    /**
     * Stays null until a check or the teleport sets it, so finish can pass null to the
     * after-action, for example when the player goes offline during the wait.
     */
    private TeleportResult result;

    /**
     * Both short constructors wait, check permission, report corrections, keep the safety check
     * and accept any destination.
     */
    public Teleportation(Enum<?> key, PlayerData playerData, Location loc, double cost, @Nullable Consumer<TeleportResult> afterAction, boolean evalHighestY) {
        this(key, playerData, new Destination(loc), cost, afterAction, false, true, true, evalHighestY, true, location -> true);
    }

    public Teleportation(Enum<?> key, PlayerData playerData, Destination destination, double cost, @Nullable Consumer<TeleportResult> afterAction, boolean evalHighestY) {
        this(key, playerData, destination, cost, afterAction, false, true, true, evalHighestY, true, location -> true);
    }

    /**
     * Outcome passed to the after-action. Only SUCCESS avoids the refund in finish.
     */
    public enum TeleportResult {
        SUCCESS,
        FAILURE_PERMISSION,
        FAILURE_ALREADY,
        FAILURE_COST,
        FAILURE_MOVED,
        FAILURE_UNSAFE,
        NO_HIGHEST_LOC_FOUND
    }

    /**
     * The builder for a teleportation.
     */
    public static class Builder {

        @NotNull
        public final Enum<?> key;
        @NotNull
        public final PlayerData playerData;
        @NotNull
        public final Destination destination;

        /**
         * Defaults match the short constructors. The cost starts at 0 and is passed boxed, so it
         * is never null on this path.
         */
        protected double cost;
        @NotNull
        protected Predicate<Location> destinationPredicate = location -> true;
        @Nullable
        protected Consumer<TeleportResult> afterAction;
        protected boolean checkPerm = true;
        protected boolean ignoreUnsafe;
        protected boolean sendCorrected = true;
        protected boolean wait = true;
        protected boolean evalHighestY;

        public Builder(@NotNull Enum<?> key, @NotNull PlayerData playerData, @NotNull Destination destination) {
            this.key = key;
            this.playerData = playerData;
            this.destination = destination;
        }

        public final Builder setCost(double cost) {
            this.cost = cost;
            return this;
        }

        public final Builder setAfterAction(@Nullable Consumer<TeleportResult> handleResult) {
            this.afterAction = handleResult;
            return this;
        }

        public final Builder setDestinationPredicate(@NotNull Predicate<Location> destinationPredicate) {
            Preconditions.checkNotNull(destinationPredicate, "destinationPredicate");
            this.destinationPredicate = destinationPredicate;
            return this;
        }

        public final Builder setEvalHighestY(boolean evalHighestY) {
            this.evalHighestY = evalHighestY;
            return this;
        }

        public final Builder setIgnoreUnsafe(boolean ignoreUnsafe) {
            this.ignoreUnsafe = ignoreUnsafe;
            return this;
        }

        public final Builder setCheckPerm(boolean checkPerm) {
            this.checkPerm = checkPerm;
            return this;
        }

        public final Builder setSendCorrected(boolean sendCorrected) {
            this.sendCorrected = sendCorrected;
            return this;
        }

        public final Builder setWait(boolean wait) {
            this.wait = wait;
            return this;
        }

        /**
         * Building starts the teleport, so this call already runs the permission check and the
         * withdrawal, and may teleport.
         */
        public final Teleportation build() {
            return new Teleportation(key, playerData, destination, cost, afterAction, ignoreUnsafe, sendCorrected, wait, evalHighestY, checkPerm, destinationPredicate);
        }

    }

    public Teleportation(@NotNull Enum<?> key, PlayerData playerData, Destination destination, Double cost, @Nullable Consumer<TeleportResult> afterAction, boolean ignoreUnsafe, boolean sendCorrected, boolean wait, boolean evalHighestY, boolean checkPerm, @NotNull Predicate<Location> destinationPredicate) {
        // A player whose first join is more recent than the teleport.first-join setting teleports
        // for free. Otherwise a null cost falls back to the teleport.costs setting.
        if (Ratio.elapsedSince(playerData.getPlayer().getFirstPlayed()) < LandsPlugin.getInstance().getSettings().getTime("teleport.first-join")) {
            this.cost = 0;
        } else {
            this.cost = cost == null ? LandsPlugin.getInstance().getSettings().getDouble("teleport.costs") : cost;
        }

        this.checkPerm = checkPerm;
        this.key = key;
        this.destinationPredicate = destinationPredicate;
        this.evalHighestY = evalHighestY;
        this.playerData = playerData;
        this.sendCorrected = sendCorrected;

        // The origin is read before start, so the countdown compares against where the player
        // stood when the request was made.
        final Location origin = playerData.getPlayer().getLocation();
        this.originX = origin.getBlockX();
        this.originY = origin.getBlockY();
        this.originZ = origin.getBlockZ();

        this.destination = destination;
        this.afterAction = afterAction;
        this.ignoreUnsafe = ignoreUnsafe;
        this.startTime = System.currentTimeMillis();

        // With waitSeconds 5, tickFraction is 0.2, so five ticks empty the bar.
        if (wait) {
            this.waitSeconds = LandsPlugin.getInstance().getSettings().getInt("teleport.wait");
            this.tickFraction = 1.00 / waitSeconds;
        } else {
            this.waitSeconds = 0;
            this.tickFraction = 0.00;
        }

        // Runs every check and may teleport before the constructor returns, so each field that
        // start reads must be assigned above this call.
        start();
    }

    /**
     * Finishes the teleportation if the wait time has passed.
     *
     * @return if finished.
     */
    public final boolean checkAndFinish() {
        if (startTime < 1) {
            return false;
        }

        final long millisElapsed = System.currentTimeMillis() - startTime;
        // Whole seconds by integer division: 2999 ms counts as 2, so with waitSeconds 3 this still
        // returns false.
        final long seconds = (millisElapsed / 1000);

        if (seconds >= waitSeconds) {
            finish(false);
            return true;
        }

        return false;
    }

    public void finish(boolean remove) {
        // The boss bar is removed only together with the task, because both are created only on
        // the countdown path.
        if (waitTask != null) {
            waitTask.cancel();

            if (bossBar != null) {
                bossBar.remove();
            }
        }

        // Unregisters before the after-action runs, so the after-action can start a new teleport
        // for this player without getting FAILURE_ALREADY.
        playerData.setTeleportation(null, remove);

        if (afterAction != null) {
            afterAction.accept(result);
        }

        // Any result other than SUCCESS, null included, gives back the cost withdrawn in start.
        if (!isSuccess()) {
            refund();
        }
    }

    /**
     * Retries with no delay and no safety check, for example after FAILURE_UNSAFE. start runs
     * again, so the cost is withdrawn again after the earlier refund.
     */
    public void restart() {
        this.waitSeconds = 0;
        this.ignoreUnsafe = true;
        start();
    }

    public int getRemainingSeconds() {
        // Only countdown ticks count, so this stays at waitSeconds when the teleport ran without a
        // countdown.
        return waitSeconds - elapsedSeconds;
    }

    public boolean isSuccess() {
        return result == TeleportResult.SUCCESS;
    }

    /**
     * Gives the cost back to the player.
     */
    private void refund() {
        final EconomyProvider econ = LandsPlugin.getInstance().getEconomy();
        // Without an economy, start withdrew nothing, so there is nothing to give back.
        if (econ == null) return;
        econ.deposit(playerData.getPlayer(), cost);
    }

    private void start() {
        // The early returns below set result but never call finish, so neither the after-action
        // nor a refund runs for them.
        if (playerData.getTeleportation() != null) {
            result = TeleportResult.FAILURE_ALREADY;
            playerData.sendMessage("teleportation.already");
            return;
        }

        if (checkPerm) {
            String perm = LandsPlugin.getInstance().getPermission("teleport." + KeyUtil.toKey(key.toString()));

            if (!playerData.getPlayer().hasPermission(perm)) {
                result = TeleportResult.FAILURE_PERMISSION;
                playerData.sendMessage("general.no-permission", new String[]{"{permission}"}, new String[]{perm});
                return;
            }
        }

        {
            final EconomyProvider econ = LandsPlugin.getInstance().getEconomy();

            // The withdrawal comes before registration, so a failed withdrawal leaves the player
            // with no teleport registered.
            if (econ != null && !econ.withdraw(playerData.getPlayer(), cost)) {
                result = TeleportResult.FAILURE_COST;
                playerData.sendMessage("general.money.failure.personal", new String[]{"{cost}"}, new String[]{String.valueOf(cost)});
                return;
            }
        }

        playerData.setTeleportation(this, true);

        // A zero wait or the bypass permission skips the countdown, the boss bar and the movement
        // check.
        if (waitSeconds == 0 || playerData.getPlayer().hasPermission(LandsPlugin.getInstance().getIdentifier() + ".bypass.teleport.delay")) {
            teleport();
            return;
        }

        playerData.sendMessage("teleportation.started", new String[]{"{sec}"}, new String[]{String.valueOf(waitSeconds)});
        // The task runs lastCount ticks that check movement, then one tick that teleports. For
        // waitSeconds 3, lastCount is 2: at 1 s elapsed becomes 1 and progress 0.67, at 2 s
        // elapsed becomes 2 and progress 0.33, and at 3 s progress reaches 0 and teleport runs.
        final int lastCount = waitSeconds - 1;

        final Player player = playerData.getPlayer();
        bossBar = BossBarHandle.create("tp", player);
        // The first tick drops nothing, so the full bar and the full time show at once, one second
        // before the first scheduled run.
        countdownTick(0);

        waitTask = LandsPlugin.getScheduler().runRepeating(() -> {
            // A player who goes offline ends the attempt with result still null, which triggers
            // the refund.
            if (!player.isOnline()) {
                finish(true);
                return;
            }

            if (elapsedSeconds < lastCount) {
                final Location loc = player.getLocation();

                if (loc.getBlockX() != originX || loc.getBlockZ() != originZ || loc.getBlockY() != originY) {
                    result = TeleportResult.FAILURE_MOVED;
                    // The message reports the full wait, lastCount + 1, which equals waitSeconds.
                    playerData.sendMessage("teleportation.cancelled", new String[]{"{sec}"}, new String[]{String.valueOf(lastCount + 1)});
                    finish(true);
                    return;
                }

                elapsedSeconds++;
                countdownTick(tickFraction);
            } else {
                countdownTick(tickFraction);
                teleport();
                // The task is cancelled after teleport is scheduled, so the teleport itself may
                // still be pending when the countdown stops.
                waitTask.cancel();
            }
        }, 1L, 1L, TimeUnit.SECONDS);
    }

    private void teleport() {
        // The work goes onto the scheduler, then the chunk load and the player teleport run as
        // futures. Each branch below ends in finish.
        LandsPlugin.getScheduler().run(() -> {
            final World world = destination.getWorld();
            final Location loc = destination.getLocation();
            final int x = loc.getBlockX();
            final int z = loc.getBlockZ();
            // Arithmetic shift floors negative values: x 37 gives chunk 2, and x -1 gives chunk
            // -1.
            final int sectionX = x >> 4;
            final int sectionZ = z >> 4;

            LandsPlugin.getInstance().getPlatform().getChunkAsync(world, sectionX, sectionZ).thenAccept(chunk -> {
                if (evalHighestY) {
                    // In the nether, Y is set to 65 and getHighestY is not called.
                    if (world.getEnvironment() == World.Environment.NETHER) {
                        loc.setY(65);
                    } else {
                        // A destination Y of -1 becomes 30 as the limit passed to getHighestY. An
                        // IllegalArgumentException from it ends the attempt as
                        // NO_HIGHEST_LOC_FOUND.
                        final int maxY = (int) destination.getY();

                        try {
                            loc.setY(BlockUtils.getHighestY(chunk, loc.getBlockX(), maxY == -1 ? 30 : maxY, loc.getBlockZ()));
                        } catch (IllegalArgumentException ex) {
                            result = TeleportResult.NO_HIGHEST_LOC_FOUND;
                            finish(true);
                            return;
                        }
                    }
                }

                Block block = BlockUtils.getBlock(chunk, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                // destination, or null if no safe spot was found
                Location dest = null;
                boolean wasCorrected = false;

                if (ignoreUnsafe || BlockUtils.isSafe(chunk, block)) {
                    dest = loc;
                } else {
                    // A corrected spot uses the found block's location, then copies yaw and pitch
                    // from the destination.
                    block = BlockUtils.findSafeBlock(chunk, block);

                    if (block == null) {
                        result = TeleportResult.FAILURE_UNSAFE;
                        // The message names the confirmtp command, which can retry without the
                        // safety check.
                        playerData.sendMessage("teleportation.unsafe", new String[]{"{cmd}"}, new String[]{LandsPlugin.getInstance().getIdentifier() + " " + "confirmtp"});
                    } else {
                        dest = block.getLocation();
                        dest.setYaw(destination.getYaw());
                        dest.setPitch(destination.getPitch());
                        wasCorrected = true;
                    }
                }

                // Having no safe spot, or failing the predicate, ends in finish(false), which
                // refunds unless result is SUCCESS.
                if (dest != null && destinationPredicate.test(dest)) {
                    if (wasCorrected && sendCorrected) {
                        playerData.sendMessage("teleportation.corrected");
                    }

                    // Adds half a block on X and Z; for a corrected block location this centres
                    // the player on the block.
                    LandsPlugin.getInstance().getPlatform().teleportAsync(
                            playerData.getPlayer(),
                            dest.add(0.5, 0, 0.5),
                            PlayerTeleportEvent.TeleportCause.PLUGIN
                    ).thenAccept(teleported -> {
                        // If teleportAsync reports false, result is left as it was, so finish
                        // refunds.
                        if (teleported) {
                            try {
                                // This is set before the sound, so an exception from playSound
                                // still counts the teleport, which happened, as a success.
                                result = TeleportResult.SUCCESS;

                                final Player player = playerData.getPlayer();
                                LandsPlugin.getInstance().getSettings().playSound(player, player.getLocation(), "teleport.teleported");
                            } catch (Throwable th) {
                                LandsPlugin.logError("Failed to run after action for teleportation: " + playerData.getPlayer().getName(), th);
                            }
                        }

                        finish(true);
                    }).exceptionally(th -> {
                        LandsPlugin.logError("Error while teleporting.", th);
                        finish(true);
                        return null;
                    });

                } else {
                    finish(false);
                }
            }).exceptionally(th -> {
                LandsPlugin.logError("Error on teleportation.", th);
                finish(true);
                return null;
            });
        });
    }

    /**
     * Shrinks the bar by drop and sets its title to waitSeconds - elapsedSeconds. The countdown
     * sound plays even when there is no boss bar.
     */
    private void countdownTick(double drop) {
        if (bossBar != null) {
            progress = Math.max(progress - drop, 0);
            bossBar.setTitle("teleportation.progress", new String[]{"{time}"}, pl -> new String[]{String.valueOf(waitSeconds - elapsedSeconds)}, null);
            bossBar.setProgress(progress);
        }

        final Player player = playerData.getPlayer();
        LandsPlugin.getInstance().getSettings().playSound(player, player.getLocation(), "teleport.countdown");
    }
}
