/*
 * onStartSleeping returns early for an entity that is no class_3222, a dimension whose setting is
 * off, or a player still on cooldown. Otherwise it records the player's sleep, counts the world's
 * players for which method_6113 holds and compares that count with the config's required number.
 * Only when the count reaches it and SleepManager allows the world does the time move on to the
 * next multiple of 24000 and the world cooldown start. Every message depends on the message
 * setting.
 */
package com.example;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Skips the night once enough of a world's players are in bed, following the sleep cooldowns and the
 * dimension and message settings.
 */
public class SleepHandler {
    
    /**
     * Called once an entity lies in bed. With the mod disabled, getRequiredSleepers asks for every player.
     */
    public static void onStartSleeping(class_1309 entity, class_2338 sleepingPos) {
        if (!(entity instanceof class_3222 player)) {
            return;
        }
        OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
        SleepManager sleepManager = SleepManager.getInstance();
        class_3218 world = player.method_51469();
        
        if ((world.method_27983() == class_1937.field_25180 && !config.isAllowSleepInNether())
                || (world.method_27983() == class_1937.field_25181 && !config.isAllowSleepInEnd())) {
            return;
        }
        
        if (!sleepManager.canPlayerSleep(player)) {
            if (config.isShowSleepMessages()) {
                // Adding 999 rounds the remaining milliseconds up: 4001 gives 5 and 5000 gives 5,
                // so a wait of under a second never reads 0.
                long seconds = (sleepManager.getPlayerCooldownRemaining(player) + 999) / 1000;
                player.method_7353(
                    class_2561.method_43470("§cYou must wait " + seconds + " seconds before sleeping again").method_27692(class_124.field_1061),
                    false);
            }
            return;
        }
        sleepManager.recordPlayerSleep(player);
        
        List<class_3222> players = world.method_18456();
        long sleeping = players.stream().filter(class_3222::method_6113).count();
        int required = config.getRequiredSleepers(players.size());
        if (config.isShowSleepMessages()) {
            sendToAll(players, "§e" + sleeping + "/" + required + " players sleeping", class_124.field_1054);
        }
        
        if (sleeping >= required && sleepManager.canWorldTriggerSleep(world)) {
            long time = world.method_8532() + 24000;
            // Rounds up to the next multiple of 24000: from 13000, 37000 minus 13000 gives 24000;
            // from exactly 24000 the result is 48000, a whole day on.
            world.method_29199(time - time % 24000);
            sleepManager.recordWorldSleep(world);
            if (config.isShowSleepMessages()) {
                sendToAll(players, "§aNight skipped", class_124.field_1060);
            }
        }
    }
    
    private static void sendToAll(List<class_3222> players, String message, class_124 formatting) {
        for (class_3222 player : players) {
            player.method_7353(class_2561.method_43470(message).method_27692(formatting), false);
        }
    }
}
