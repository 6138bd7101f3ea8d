/*
 * Runs /sleep command lines through TestHost's dispatcher and checks the replies, the live config
 * and, through savedConfig, the JSON file on disk, so each setting is shown to be both in force
 * and persisted. The config and SleepManager are singletons shared with the other test classes, so
 * the before-each hook restores percentage and enable through the same commands, and tests that
 * change other settings put them back themselves.
 */
package com.example;

import static com.example.TestHost.CONFIG;
import static com.example.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SleepCommandTest {
    private final OnePlayerSleepConfig config = TestHost.config();

    @BeforeEach
    void defaults() throws Exception {
        run("sleep percentage 50");
        run("sleep enable");
    }

    /**
     * Parses the file afresh on each call, so a value read here is what the last command wrote to
     * disk, not the in-memory config.
     */
    private static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    @Test
    void startWritesDefaultConfigWhenNoneExists() {
        // CONFIG_AT_START is taken once, in TestHost's static block, right after the file is
        // deleted and the mod started, so it holds what the mod writes when it finds no file.
        assertNotNull(TestHost.CONFIG_AT_START, "no config file was written at start");
        JsonObject written = JsonParser.parseString(TestHost.CONFIG_AT_START).getAsJsonObject();
        assertEquals(50, written.get("sleepPercentage").getAsInt());
        assertTrue(written.get("enableMod").getAsBoolean());
        assertTrue(written.get("showSleepMessages").getAsBoolean());
        assertFalse(written.get("allowSleepInNether").getAsBoolean());
        assertFalse(written.get("allowSleepInEnd").getAsBoolean());
    }

    @Test
    void sleepAloneShowsHelp() throws Exception {
        List<String> replies = run("sleep");
        // Eleven reply lines, so adding or removing a help line breaks this count.
        assertEquals(11, replies.size());
        assertTrue(replies.contains("§e/sleep info §7- Show current configuration"));
    }

    @Test
    void percentageIsSetAndSaved() throws Exception {
        assertEquals(List.of("§aSleep percentage set to 30%"), run("sleep percentage 30"));
        assertEquals(30, config.getSleepPercentage());
        assertEquals(30, savedConfig().get("sleepPercentage").getAsInt());
    }

    @Test
    void percentageOutsideOneToHundredIsRefused() throws Exception {
        // Both words fail while the argument is parsed, before any command runs, so neither the
        // config nor the file moves from the 50 set by the before-each hook.
        assertThrows(CommandSyntaxException.class, () -> run("sleep percentage 0"));
        assertThrows(CommandSyntaxException.class, () -> run("sleep percentage 101"));
        assertEquals(50, config.getSleepPercentage());
        assertEquals(50, savedConfig().get("sleepPercentage").getAsInt());
    }

    @ParameterizedTest
    @CsvSource({
        "sleep disable, enableMod, false, §cOne PlayerSleep mod disabled",
        "sleep enable, enableMod, true, §aOne PlayerSleep mod enabled",
        "sleep messages off, showSleepMessages, false, §cSleep messages disabled",
        "sleep messages on, showSleepMessages, true, §aSleep messages enabled",
        "sleep nether on, allowSleepInNether, true, §aSleep in Nether enabled",
        "sleep nether off, allowSleepInNether, false, §cSleep in Nether disabled",
        "sleep end on, allowSleepInEnd, true, §aSleep in End enabled",
        "sleep end off, allowSleepInEnd, false, §cSleep in End disabled",
    })
    void togglesReplyAndSave(String command, String field, boolean value, String reply) throws Exception {
        // Each row gives the command, the JSON key it saves, the value expected there and the
        // single reply; rows come in pairs whose second row restores the value written at start.
        assertEquals(List.of(reply), run(command));
        assertEquals(value, savedConfig().get(field).getAsBoolean());
    }

    @Test
    void reloadPutsEditedValuesInForce() throws Exception {
        // The file leaves out showSleepMessages and allowSleepInNether, and the reload still
        // reports success; only the three written keys are checked.
        Files.writeString(CONFIG, "{\"sleepPercentage\": 42, \"enableMod\": false, \"allowSleepInEnd\": true}");
        assertEquals(List.of("§aConfiguration reloaded successfully"), run("sleep reload"));
        assertEquals(42, config.getSleepPercentage());
        assertFalse(config.isEnableMod());
        assertTrue(config.isAllowSleepInEnd());
        // Sets allowSleepInEnd back to false, since the before-each hook does not reset it.
        run("sleep end off");
    }

    @Test
    void loadClampsPercentageAndReplacesUnreadableFile() throws Exception {
        Files.writeString(CONFIG, "{\"sleepPercentage\": 0}");
        run("sleep reload");
        // Out-of-range stored values are clamped on load: 0 becomes 1 here and 150 becomes 100
        // below.
        assertEquals(1, config.getSleepPercentage());

        Files.writeString(CONFIG, "{\"sleepPercentage\": 150}");
        run("sleep reload");
        assertEquals(100, config.getSleepPercentage());

        Files.writeString(CONFIG, "{ not json");
        run("sleep reload");
        // Unparsable text yields 50 in memory and a file rewritten with 50, the same value the
        // start writes.
        assertEquals(50, config.getSleepPercentage());
        assertEquals(50, savedConfig().get("sleepPercentage").getAsInt());
    }

    @Test
    void cooldownClearAndStatus() throws Exception {
        // Clearing first matters because SleepManager is shared, and earlier tests may have left
        // cooldowns that would raise the counts above 1.
        run("sleep cooldown clear");
        class_3218 world = new class_3218(class_1937.field_25179, 13000, line -> { });
        SleepManager.getInstance().recordPlayerSleep(new class_3222("Alex", world));
        SleepManager.getInstance().recordWorldSleep(world);
        assertEquals(List.of("§6=== Sleep Cooldown Status ===",
                "§eActive Player Cooldowns: §f1", "§eActive World Cooldowns: §f1"), run("sleep cooldown status"));

        assertEquals(List.of("§aAll sleep cooldowns cleared"), run("sleep cooldown clear"));
        assertEquals(List.of("§6=== Sleep Cooldown Status ===",
                "§eActive Player Cooldowns: §f0", "§eActive World Cooldowns: §f0"), run("sleep cooldown status"));
    }

    @Test
    void infoShowsEverySetting() throws Exception {
        run("sleep percentage 25");
        assertEquals(List.of("§6=== One PlayerSleep Configuration ===", "§eMod Enabled: §ftrue",
                "§eSleep Percentage: §f25%", "§eShow Messages: §ftrue", "§eAllow Sleep in Nether: §ffalse",
                "§eAllow Sleep in End: §ffalse"), run("sleep info"));
    }

    @Test
    void onlyOperatorsCanUseSleep() throws Exception {
        // At level 1 the dispatcher skips the node whose requirement rejects the source, so even
        // bare sleep is an unknown command and disable never runs; level 2 is accepted.
        assertThrows(CommandSyntaxException.class, () -> run("sleep", 1));
        assertThrows(CommandSyntaxException.class, () -> run("sleep disable", 1));
        assertTrue(config.isEnableMod());
        assertFalse(run("sleep", 2).isEmpty());
    }
}
