/*
 * Mod entry point that loads the shared config singleton, registers the sleep command whenever the
 * command registration event fires, hooks the sleep handler to the start-sleeping event, and then
 * logs the active settings.
 */
package com.example;

import com.example.command.SleepCommand;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One PlayerSleep - A Fabric mod that reduces sleep requirements
 * from all players to a percentage of players (default 50%).
 */
public class OnePlayerSleep implements ModInitializer {
    public static final String MOD_ID = "one-playersleep";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Calling getInstance here reads the config file, or writes a default one, before any command
     * or sleep event can query it.
     */
    @Override
    public void onInitialize() {
        // Load configuration
        OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
        
        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SleepCommand.register(dispatcher);
        });
        
        // Register the night skip
        EntitySleepEvents.START_SLEEPING.register(SleepHandler::onStartSleeping);
        
        LOGGER.info("One PlayerSleep mod initialized!");
        // The logged percentage has already been clamped to the range 1 to 100, so a stored value
        // of 150 shows as 100.
        LOGGER.info("Sleep percentage: {}%", config.getSleepPercentage());
        LOGGER.info("Mod enabled: {}", config.isEnableMod());
        LOGGER.info("Show sleep messages: {}", config.isShowSleepMessages());
        LOGGER.info("Allow sleep in Nether: {}", config.isAllowSleepInNether());
        LOGGER.info("Allow sleep in End: {}", config.isAllowSleepInEnd());
    }
}
