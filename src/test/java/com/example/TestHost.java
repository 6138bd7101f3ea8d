package com.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/**
 * Starts the mod once per test run, as the host does, with no config file, and runs commands through the
 * dispatcher that its registered callback filled.
 */
final class TestHost {
    static final Path CONFIG = Path.of("config", "one-playersleep.json");
    /** The config file as the start left it, or null when the start wrote none. */
    static final String CONFIG_AT_START;
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();

    static {
        try {
            Files.deleteIfExists(CONFIG);
            new OnePlayerSleep().onInitialize();
            CONFIG_AT_START = Files.exists(CONFIG) ? Files.readString(CONFIG) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    private TestHost() {
    }

    /** The mod's config, once the start has made it. */
    static OnePlayerSleepConfig config() {
        return OnePlayerSleepConfig.getInstance();
    }

    /** Runs a command as an operator and returns the replies. */
    static List<String> run(String command) throws CommandSyntaxException {
        return run(command, 4);
    }

    static List<String> run(String command, int permissionLevel) throws CommandSyntaxException {
        List<String> replies = new ArrayList<>();
        DISPATCHER.execute(command, new class_2168("Tester", permissionLevel, replies::add));
        return replies;
    }
}
