// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168), not the real game: who runs a
// command, with a name, a permission level and where its replies go.
package net.minecraft;

import java.util.function.Consumer;

public class class_2168 {
    private final String name;
    private final int permissionLevel;
    private final Consumer<String> output;

    public class_2168(String name, int permissionLevel, Consumer<String> output) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /** sendMessage */
    public void method_45068(class_2561 message) {
        output.accept(message.getString());
    }

    /** getName */
    public String method_9214() {
        return name;
    }
}
