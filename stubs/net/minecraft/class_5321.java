// Stand-in for Minecraft's RegistryKey (intermediary class_5321), not the real game: the name of a registry
// entry such as a world.
package net.minecraft;

public final class class_5321<T> {
    private final String id;

    class_5321(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
