package com.example;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Manages sleep cooldowns for players and worlds.
 */
public class SleepManager {
    private static final SleepManager INSTANCE = new SleepManager();
    
    // Track last sleep time for each player
    private final Map<UUID, Long> lastSleepTime = new ConcurrentHashMap<>();
    /**
     * A player stays blocked until 5000 ms have passed: recorded at t, still blocked at t+4999,
     * allowed at t+5000.
     */
    private static final long SLEEP_COOLDOWN_MS = 5000; // 5 seconds cooldown
    
    // Track last sleep time for each world
    private final Map<class_3218, Long> worldLastSleepTime = new ConcurrentHashMap<>();
    /**
     * Worlds are keyed by object, and entries are removed only by the clear methods.
     */
    private static final long WORLD_SLEEP_COOLDOWN_MS = 10000; // 10 seconds cooldown per world
    
    private SleepManager() {
        // Private constructor for singleton
    }
    
    /**
     * Gets the singleton instance of the SleepManager.
     * 
     * @return The SleepManager instance
     */
    public static SleepManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Checks if a player can attempt to sleep based on cooldown.
     * 
     * @param player The player to check
     * @return true if the player can attempt to sleep, false otherwise
     */
    public boolean canPlayerSleep(class_3222 player) {
        // ConcurrentHashMap rejects null keys, so null is handled before any map access; a null
        // player is never allowed to sleep.
        if (player == null) {
            return false;
        }
        
        // Cooldowns follow the UUID from method_5667, not the player object.
        UUID playerId = player.method_5667();
        Long lastSleep = lastSleepTime.get(playerId);
        
        if (lastSleep == null) {
            return true; // No recorded sleep for this player
        }
        
        long currentTime = System.currentTimeMillis();
        long timeSinceLastSleep = currentTime - lastSleep;
        
        // Uses >=, so exactly the cooldown length counts as elapsed; getActivePlayerCooldowns uses
        // < to match.
        return timeSinceLastSleep >= SLEEP_COOLDOWN_MS;
    }
    
    /**
     * Checks if a world can trigger a night skip based on cooldown.
     * 
     * @param world The world to check
     * @return true if the world can trigger a night skip, false otherwise
     */
    public boolean canWorldTriggerSleep(class_3218 world) {
        if (world == null) {
            return false;
        }
        
        Long lastSleep = worldLastSleepTime.get(world);
        
        if (lastSleep == null) {
            return true; // No recorded sleep for this world
        }
        
        long currentTime = System.currentTimeMillis();
        long timeSinceLastSleep = currentTime - lastSleep;
        
        return timeSinceLastSleep >= WORLD_SLEEP_COOLDOWN_MS;
    }
    
    /**
     * Records a player's sleep attempt for cooldown tracking.
     * 
     * @param player The player who attempted to sleep
     */
    public void recordPlayerSleep(class_3222 player) {
        if (player != null) {
            // Overwrites any earlier time, so each record restarts the full cooldown.
            lastSleepTime.put(player.method_5667(), System.currentTimeMillis());
        }
    }
    
    /**
     * Records a world's night skip for cooldown tracking.
     * 
     * @param world The world that had a night skip
     */
    public void recordWorldSleep(class_3218 world) {
        if (world != null) {
            worldLastSleepTime.put(world, System.currentTimeMillis());
        }
    }
    
    /**
     * Gets the remaining cooldown time in milliseconds for a player.
     * 
     * @param player The player to check
     * @return The remaining cooldown time in milliseconds, 0 if no cooldown
     */
    public long getPlayerCooldownRemaining(class_3222 player) {
        if (player == null) {
            return 0;
        }
        
        UUID playerId = player.method_5667();
        Long lastSleep = lastSleepTime.get(playerId);
        
        if (lastSleep == null) {
            return 0; // No recorded sleep for this player
        }
        
        long currentTime = System.currentTimeMillis();
        long timeSinceLastSleep = currentTime - lastSleep;
        
        // Example: 2000 ms elapsed leaves 3000; 7000 ms elapsed gives -2000, clamped to 0.
        return Math.max(0, SLEEP_COOLDOWN_MS - timeSinceLastSleep);
    }
    
    /**
     * Gets the remaining cooldown time in milliseconds for a world.
     * 
     * @param world The world to check
     * @return The remaining cooldown time in milliseconds, 0 if no cooldown
     */
    public long getWorldCooldownRemaining(class_3218 world) {
        if (world == null) {
            return 0;
        }
        
        Long lastSleep = worldLastSleepTime.get(world);
        
        if (lastSleep == null) {
            return 0; // No recorded sleep for this world
        }
        
        long currentTime = System.currentTimeMillis();
        long timeSinceLastSleep = currentTime - lastSleep;
        
        return Math.max(0, WORLD_SLEEP_COOLDOWN_MS - timeSinceLastSleep);
    }
    
    /**
     * Clears the cooldown for a specific player.
     * 
     * @param player The player to clear cooldown for
     */
    public void clearPlayerCooldown(class_3222 player) {
        if (player != null) {
            lastSleepTime.remove(player.method_5667());
        }
    }
    
    /**
     * Clears the cooldown for a specific world.
     * 
     * @param world The world to clear cooldown for
     */
    public void clearWorldCooldown(class_3218 world) {
        if (world != null) {
            worldLastSleepTime.remove(world);
        }
    }
    
    /**
     * Clears all cooldowns.
     */
    public void clearAllCooldowns() {
        // The two clears are separate calls, not one atomic step.
        lastSleepTime.clear();
        worldLastSleepTime.clear();
        OnePlayerSleep.LOGGER.info("All sleep cooldowns cleared");
    }
    
    /**
     * Gets the current number of active player cooldowns.
     * 
     * @return The number of players with active cooldowns
     */
    public int getActivePlayerCooldowns() {
        long currentTime = System.currentTimeMillis();
        // Counts only entries still inside the cooldown; expired entries stay in the map but are
        // skipped.
        return (int) lastSleepTime.values().stream()
            .filter(lastSleep -> (currentTime - lastSleep) < SLEEP_COOLDOWN_MS)
            .count();
    }
    
    /**
     * Gets the current number of active world cooldowns.
     * 
     * @return The number of worlds with active cooldowns
     */
    public int getActiveWorldCooldowns() {
        long currentTime = System.currentTimeMillis();
        return (int) worldLastSleepTime.values().stream()
            .filter(lastSleep -> (currentTime - lastSleep) < WORLD_SLEEP_COOLDOWN_MS)
            .count();
    }
}
