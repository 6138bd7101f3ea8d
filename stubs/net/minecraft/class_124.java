// Stand-in for Minecraft's Formatting (intermediary class_124), not the real game: chat colours.
package net.minecraft;

public enum class_124 {
    /** yellow */
    field_1054,
    /** green */
    field_1060,
    /** red */
    field_1061,
    /** gold */
    field_1065
}
