// Stand-in for Minecraft's ServerWorld (intermediary class_3218), not the real game: a world's players, and
// where its players' messages and its own lines go.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    final Consumer<String> output;

    public class_3218(class_5321<class_1937> key, long timeOfDay, Consumer<String> output) {
        super(key, timeOfDay);
        this.output = output;
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        return players;
    }

    /** setTimeOfDay: prints "[WORLD] time of day N" and, once it is day, wakes the world's sleepers. */
    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
        output.accept("[" + method_27983() + "] time of day " + timeOfDay);
        if (timeOfDay % 24000 < 12000) {
            players.forEach(player -> player.setSleeping(false));
        }
    }
}
