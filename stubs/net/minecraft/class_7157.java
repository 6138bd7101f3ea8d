// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), not the real game: handed to
// command registration; the mod does not use it.
package net.minecraft;

public final class class_7157 {
}
