// Stand-in for Minecraft's MutableText (intermediary class_5250), not the real game: a chat message, printed
// as plain text, so its formatting is not kept.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
