// Stand-in for Minecraft's key binding: counts presses of its key.
package net.minecraft;

public class class_304 {
    public final String translationKey, category;
    public final int code;
    public int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    /**
     * Ignores the input type, which Minecraft's key binding keeps.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
