/*
 * Checks the required-sleeper rule and what saving writes, on the shared config TestHost hands
 * out, which is why the after-each hook restores enable and 50% for the other test classes.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OnePlayerSleepConfigTest {
    private final OnePlayerSleepConfig config = TestHost.config();

    @AfterEach
    void defaults() {
        config.setEnableMod(true);
        config.setSleepPercentage(50);
    }

    @Test
    void requiredSleepersIsPercentageRoundedUpWithinOneAndAll() {
        config.setSleepPercentage(50);
        assertEquals(1, config.getRequiredSleepers(0));
        assertEquals(1, config.getRequiredSleepers(1));
        // 50% of 3 is 1.5, rounded up to 2; further down, 1% of 7 players is 0.07, rounded up to
        // 1.
        assertEquals(2, config.getRequiredSleepers(3));
        config.setSleepPercentage(100);
        assertEquals(3, config.getRequiredSleepers(3));
        config.setSleepPercentage(1);
        assertEquals(1, config.getRequiredSleepers(7));
    }

    @Test
    void requiredSleepersIsEveryPlayerWhenDisabled() {
        config.setEnableMod(false);
        assertEquals(4, config.getRequiredSleepers(4));
        // Disabled, the count is the player total itself, so 0 players need 0 where the enabled
        // rule gives at least 1.
        assertEquals(0, config.getRequiredSleepers(0));
    }

    @Test
    void savedFileHoldsNoRequiredSleepersCache() throws Exception {
        config.getRequiredSleepers(4);
        config.saveConfig();
        String saved = Files.readString(TestHost.CONFIG);
        assertFalse(saved.contains("lastTotalPlayers"), saved);
        assertFalse(saved.contains("lastRequiredSleepers"), saved);
    }
}
