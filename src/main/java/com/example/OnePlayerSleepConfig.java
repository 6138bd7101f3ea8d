package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration class for OnePlayerSleep mod.
 * Handles loading, saving, and validation of the configuration file.
 * Caches the last calculated sleeper count and guards access with a read-write lock.
 */
public class OnePlayerSleepConfig {
    private static final String CONFIG_FILE = "one-playersleep.json";
    /**
     * The volatile modifier is what lets the unlocked first check in getInstance see a fully built
     * object.
     */
    private static volatile OnePlayerSleepConfig instance;
    private static final ReadWriteLock configLock = new ReentrantReadWriteLock();
    
    // Configuration values with volatile for thread safety
    private volatile int sleepPercentage = 50; // Default 50%
    /**
     * Gson builds the object through the no-arg constructor, so a field missing from the file
     * keeps its declared default.
     */
    private volatile boolean enableMod = true;
    private volatile boolean showSleepMessages = true;
    private volatile boolean allowSleepInNether = false;
    private volatile boolean allowSleepInEnd = false;
    
    // Cache for frequently calculated values
    private transient volatile int lastTotalPlayers = -1;
    /**
     * Both cache fields start at -1, which never equals a player count that reaches the cache
     * check, so the first call always computes.
     */
    private transient volatile int lastRequiredSleepers = -1;
    
    /**
     * Gets the singleton instance of the configuration.
     * Uses double-checked locking for thread safety.
     * 
     * @return The configuration instance
     */
    public static OnePlayerSleepConfig getInstance() {
        if (instance == null) {
            synchronized (OnePlayerSleepConfig.class) {
                if (instance == null) {
                    // loadConfig may write the default file, so it runs once under the class lock.
                    instance = loadConfig();
                }
            }
        }
        return instance;
    }
    
    /**
     * Loads the configuration from the JSON file.
     * Creates a default config file if it doesn't exist or can't be read.
     * 
     * @return The loaded configuration
     */
    private static OnePlayerSleepConfig loadConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE);
        File configFile = configPath.toFile();
        
        // A file that cannot be read or parsed falls through to the default path below, which
        // overwrites it.
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                Gson gson = new Gson();
                // Gson returns null for an empty file; the next call then throws and is caught by
                // the generic handler.
                OnePlayerSleepConfig config = gson.fromJson(reader, OnePlayerSleepConfig.class);
                // Only sleepPercentage is range-checked here; other fields are taken as read.
                config.validateAndFix();
                OnePlayerSleep.LOGGER.info("Loaded One PlayerSleep configuration from {}", configFile.getAbsolutePath());
                return config;
            } catch (IOException e) {
                OnePlayerSleep.LOGGER.error("Failed to load One PlayerSleep configuration from {}", configFile.getAbsolutePath(), e);
            } catch (Exception e) {
                OnePlayerSleep.LOGGER.error("Failed to parse One PlayerSleep configuration", e);
            }
        }
        
        // Create and save default config
        OnePlayerSleepConfig defaultConfig = new OnePlayerSleepConfig();
        defaultConfig.saveConfig();
        OnePlayerSleep.LOGGER.info("Created default One PlayerSleep configuration");
        return defaultConfig;
    }
    
    /**
     * Saves the current configuration to the JSON file.
     */
    public void saveConfig() {
        configLock.writeLock().lock();
        try {
            Path configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE);
            File configFile = configPath.toFile();
            
            // Ensure the config directory exists
            File configDir = configFile.getParentFile();
            // If the directory is missing and cannot be created, nothing is written, and finally
            // still releases the lock.
            if (!configDir.exists() && !configDir.mkdirs()) {
                OnePlayerSleep.LOGGER.error("Failed to create config directory: {}", configDir.getAbsolutePath());
                return;
            }
            
            // FileWriter truncates the existing file, so each save rewrites the whole object.
            try (FileWriter writer = new FileWriter(configFile)) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // Gson writes every non-static, non-transient field, so not the two cache fields.
                gson.toJson(this, writer);
                OnePlayerSleep.LOGGER.info("Saved One PlayerSleep configuration to {}", configFile.getAbsolutePath());
            } catch (IOException e) {
                OnePlayerSleep.LOGGER.error("Failed to save One PlayerSleep configuration to {}", configFile.getAbsolutePath(), e);
            }
        } finally {
            configLock.writeLock().unlock();
        }
    }
    
    /**
     * Validates and fixes configuration values if needed.
     */
    private void validateAndFix() {
        // Out-of-range values are clamped rather than rejected, e.g. 0 becomes 1 and 150 becomes
        // 100.
        if (sleepPercentage < 1) {
            OnePlayerSleep.LOGGER.warn("Invalid sleep percentage: {}. Setting to minimum value of 1", sleepPercentage);
            sleepPercentage = 1;
        } else if (sleepPercentage > 100) {
            OnePlayerSleep.LOGGER.warn("Invalid sleep percentage: {}. Setting to maximum value of 100", sleepPercentage);
            sleepPercentage = 100;
        }
    }
    
    /**
     * Calculates the number of players required to sleep for night skip.
     * Uses caching to avoid repeated calculations.
     *
     * @param totalPlayers The total number of players online
     * @return The number of players required to sleep
     */
    public int getRequiredSleepers(int totalPlayers) {
        if (!enableMod) {
            // When disabled, every online player must sleep; with 0 players this returns 0, unlike
            // the enabled path.
            return totalPlayers; // Return all players if mod is disabled
        }
        
        if (totalPlayers <= 0) {
            return 1; // Always require at least 1 player
        }
        
        // Check cache first - if same player count, return cached result
        if (totalPlayers == lastTotalPlayers) {
            return lastRequiredSleepers;
        }
        
        configLock.readLock().lock();
        try {
            // Example: 3 players at 50% gives ceil(1.5) = 2; 7 players at 1% gives ceil(0.07) = 1,
            // and max keeps at least one.
            int required = Math.max(1, (int) Math.ceil(totalPlayers * (sleepPercentage / 100.0)));
            // Ensure we don't require more players than online
            required = Math.min(required, totalPlayers);
            
            // Update cache
            lastTotalPlayers = totalPlayers;
            lastRequiredSleepers = required;
            
            return required;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    // Getters and setters with thread-safe access
    public int getSleepPercentage() {
        configLock.readLock().lock();
        try {
            return sleepPercentage;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    public void setSleepPercentage(int sleepPercentage) {
        // Setters reject out-of-range values, while a loaded file is clamped instead.
        if (sleepPercentage < 1 || sleepPercentage > 100) {
            throw new IllegalArgumentException("Sleep percentage must be between 1 and 100");
        }
        configLock.writeLock().lock();
        try {
            this.sleepPercentage = sleepPercentage;
            // Clear cache when percentage changes
            lastTotalPlayers = -1;
            lastRequiredSleepers = -1;
        } finally {
            configLock.writeLock().unlock();
        }
    }
    
    public boolean isEnableMod() {
        configLock.readLock().lock();
        try {
            return enableMod;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    public void setEnableMod(boolean enableMod) {
        configLock.writeLock().lock();
        try {
            this.enableMod = enableMod;
        } finally {
            configLock.writeLock().unlock();
        }
    }
    
    public boolean isShowSleepMessages() {
        configLock.readLock().lock();
        try {
            return showSleepMessages;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    public void setShowSleepMessages(boolean showSleepMessages) {
        configLock.writeLock().lock();
        try {
            this.showSleepMessages = showSleepMessages;
        } finally {
            configLock.writeLock().unlock();
        }
    }
    
    public boolean isAllowSleepInNether() {
        configLock.readLock().lock();
        try {
            return allowSleepInNether;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    public void setAllowSleepInNether(boolean allowSleepInNether) {
        configLock.writeLock().lock();
        try {
            this.allowSleepInNether = allowSleepInNether;
        } finally {
            configLock.writeLock().unlock();
        }
    }
    
    public boolean isAllowSleepInEnd() {
        configLock.readLock().lock();
        try {
            return allowSleepInEnd;
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    public void setAllowSleepInEnd(boolean allowSleepInEnd) {
        configLock.writeLock().lock();
        try {
            this.allowSleepInEnd = allowSleepInEnd;
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * Reloads the configuration from the file.
     */
    public void reloadConfig() {
        // With no readable file, loadConfig also writes defaults to disk before they are copied
        // in.
        OnePlayerSleepConfig newConfig = loadConfig();
        if (newConfig != null) {
            // Copy values from new config
            configLock.writeLock().lock();
            try {
                // Values are copied into this instance so callers holding the result of
                // getInstance see the reloaded settings.
                this.sleepPercentage = newConfig.sleepPercentage;
                this.enableMod = newConfig.enableMod;
                this.showSleepMessages = newConfig.showSleepMessages;
                this.allowSleepInNether = newConfig.allowSleepInNether;
                this.allowSleepInEnd = newConfig.allowSleepInEnd;
                // Clear cache
                this.lastTotalPlayers = -1;
                this.lastRequiredSleepers = -1;
                OnePlayerSleep.LOGGER.info("Configuration reloaded successfully");
            } finally {
                configLock.writeLock().unlock();
            }
        }
    }
}
