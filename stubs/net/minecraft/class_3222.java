// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), not the real game: a player in a
// world, whose messages print as "[NAME] text".
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final class_3218 world;

    /** The player joins the world. */
    public class_3222(String name, class_3218 world) {
        this.name = name;
        this.world = world;
        world.method_18456().add(this);
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return world;
    }

    /** sendMessage(Text, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        world.output.accept("[" + name + "] " + message.getString());
    }
}
