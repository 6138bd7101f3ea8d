// Stand-in for Fabric Loader and the Minecraft server, not the real ones: loads the mods that fabric.mod.json
// names, registers their commands and runs what is typed on standard input: commands, and players joining
// the three worlds and going to bed.
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Each main entrypoint is read as a plain class name; Fabric Loader also accepts an object
        // with value and adapter keys, which getAsString here does not handle.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        class_2168 console = new class_2168("Server", 4, System.out::println);
        Map<String, class_3218> worlds = new HashMap<>();
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            // Every world starts at time 13000 here, whereas a Minecraft server keeps each world's
            // saved time.
            worlds.put(key.toString(), new class_3218(key, 13000, System.out::println));
        }
        Map<String, class_3222> players = new HashMap<>();

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), console);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            } else if (words[0].equals("join") && words.length > 1) {
                class_3218 world = worlds.get(words.length > 2 ? words[2] : "overworld");
                if (world == null) {
                    System.out.println("Unknown world: " + words[2]);
                } else {
                    players.put(words[1], new class_3222(words[1], world));
                }
            } else if (words[0].equals("bed") && words.length > 1) {
                class_3222 player = players.get(words[1]);
                if (player == null) {
                    System.out.println("Unknown player: " + words[1]);
                } else {
                    player.setSleeping(true);
                    EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(player, new class_2338(0, 64, 0));
                }
            } else if (!line.isBlank()) {
                System.out.println("Type a command such as /sleep, join NAME [overworld|the_nether|the_end] or bed NAME");
            }
        }
    }
}
