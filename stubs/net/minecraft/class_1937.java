// Stand-in for Minecraft's World (intermediary class_1937), not the real game: a dimension with its key and
// time of day.
package net.minecraft;

public abstract class class_1937 {
    /** The overworld, Nether and End keys. */
    public static final class_5321<class_1937> field_25179 = new class_5321<>("overworld");
    public static final class_5321<class_1937> field_25180 = new class_5321<>("the_nether");
    public static final class_5321<class_1937> field_25181 = new class_5321<>("the_end");

    private final class_5321<class_1937> key;
    protected long timeOfDay;

    protected class_1937(class_5321<class_1937> key, long timeOfDay) {
        this.key = key;
        this.timeOfDay = timeOfDay;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }
}
