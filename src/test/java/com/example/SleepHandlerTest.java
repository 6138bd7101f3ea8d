/*
 * Each test builds a fresh overworld at time 13000 with Alex and Steve, and every world reports to
 * the one lines list, so a test can assert the exact order of player messages and time changes.
 * The before-each hook resets settings and clears cooldowns because the config and SleepManager
 * outlive each test.
 */
package com.example;

import static com.example.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Players go to bed as the stand-in server puts them there, through the event the mod registered. */
class SleepHandlerTest {
    private final List<String> lines = new ArrayList<>();
    private final class_3218 overworld = new class_3218(class_1937.field_25179, 13000, lines::add);
    private final class_3222 alex = new class_3222("Alex", overworld);
    private final class_3222 steve = new class_3222("Steve", overworld);

    @BeforeEach
    void defaults() throws Exception {
        run("sleep percentage 50");
        run("sleep enable");
        run("sleep messages on");
        run("sleep nether off");
        run("sleep cooldown clear");
    }

    private static void bed(class_3222 player) {
        player.setSleeping(true);
        EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(player, new class_2338(0, 64, 0));
    }

    @Test
    void halfThePlayersInBedSkipTheNight() {
        bed(alex);
        // Two players at 50% need one sleeper: the count goes to both, the time jumps from 13000
        // to 24000, then both hear the skip.
        assertEquals(List.of("[Alex] §e1/1 players sleeping", "[Steve] §e1/1 players sleeping",
                "[overworld] time of day 24000", "[Alex] §aNight skipped", "[Steve] §aNight skipped"), lines);
        assertEquals(24000, overworld.method_8532());
        assertEquals(1, SleepManager.getInstance().getActiveWorldCooldowns());
    }

    @Test
    void nightIsNotSkippedAgainWithinTheWorldCooldown() {
        bed(alex);
        // 37000 is night again and Steve makes two sleepers, but the world cooldown from Alex's
        // skip keeps the time where it is.
        overworld.method_29199(37000);
        bed(steve);
        assertEquals(37000, overworld.method_8532());
    }

    @Test
    void playerInBedAgainWithinCooldownIsNotCounted() throws Exception {
        // At 100% both players are needed, so the first bed skips nothing; the second falls in
        // Alex's own cooldown, whose remaining milliseconds, just under 5000, round up to 5.
        run("sleep percentage 100");
        bed(alex);
        lines.clear();
        bed(alex);
        assertEquals(List.of("[Alex] §cYou must wait 5 seconds before sleeping again"), lines);
    }

    @Test
    void netherSleepCountsOnlyWhenAllowed() throws Exception {
        class_3218 nether = new class_3218(class_1937.field_25180, 13000, lines::add);
        class_3222 zed = new class_3222("Zed", nether);
        bed(zed);
        assertTrue(lines.isEmpty());
        assertEquals(13000, nether.method_8532());

        run("sleep nether on");
        bed(zed);
        // With the setting on, Zed is the nether's only player, so one sleeper of one skips its
        // night.
        assertEquals(24000, nether.method_8532());
    }

    @Test
    void noPlayerIsToldAnythingWithMessagesOff() throws Exception {
        run("sleep messages off");
        bed(alex);
        assertEquals(List.of("[overworld] time of day 24000"), lines);
        // The player cooldown still stops the second bed, silently, so the list keeps its single
        // time line.
        bed(alex);
        assertEquals(1, lines.size());
    }
}
