/*
 * Tests SleepManager's two cooldowns directly, without the handler: each is open before a sleep is
 * recorded, closed afterwards, kept apart for other players or worlds, and open again once
 * cleared. The before-each clear is needed because getInstance returns one manager that the other
 * test classes also fill.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SleepManagerTest {
    private final SleepManager sleepManager = SleepManager.getInstance();
    private final class_3218 world = new class_3218(class_1937.field_25179, 13000, line -> { });
    private final class_3222 player = new class_3222("Alex", world);

    @BeforeEach
    void clear() {
        sleepManager.clearAllCooldowns();
    }

    @Test
    void playerCooldownLastsFiveSecondsUntilCleared() {
        assertTrue(sleepManager.canPlayerSleep(player));
        assertEquals(0, sleepManager.getPlayerCooldownRemaining(player));
        sleepManager.recordPlayerSleep(player);
        assertFalse(sleepManager.canPlayerSleep(player));
        long remaining = sleepManager.getPlayerCooldownRemaining(player);
        // The span runs on the clock, so any value above 4000 up to 5000 ms is accepted rather
        // than an exact number.
        assertTrue(remaining > 4000 && remaining <= 5000, "remaining " + remaining);
        assertTrue(sleepManager.canPlayerSleep(new class_3222("Steve", world)));
        assertEquals(1, sleepManager.getActivePlayerCooldowns());
        sleepManager.clearPlayerCooldown(player);
        assertTrue(sleepManager.canPlayerSleep(player));
        assertEquals(0, sleepManager.getActivePlayerCooldowns());
        // A null player is refused, not allowed.
        assertFalse(sleepManager.canPlayerSleep(null));
    }

    @Test
    void worldCooldownLastsTenSecondsUntilCleared() {
        assertTrue(sleepManager.canWorldTriggerSleep(world));
        sleepManager.recordWorldSleep(world);
        assertFalse(sleepManager.canWorldTriggerSleep(world));
        long remaining = sleepManager.getWorldCooldownRemaining(world);
        assertTrue(remaining > 9000 && remaining <= 10000, "remaining " + remaining);
        // A separate nether world is not held by the overworld's cooldown.
        assertTrue(sleepManager.canWorldTriggerSleep(new class_3218(class_1937.field_25180, 13000, line -> { })));
        assertEquals(1, sleepManager.getActiveWorldCooldowns());
        sleepManager.clearWorldCooldown(world);
        assertTrue(sleepManager.canWorldTriggerSleep(world));
        assertEquals(0, sleepManager.getWorldCooldownRemaining(world));
        // A null world is refused as well.
        assertFalse(sleepManager.canWorldTriggerSleep(null));
    }
}
