// Stand-in for Minecraft's GL state manager: its blend factors.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    public enum class_4535 {
        /**
         * Only SRC_ALPHA is defined, unlike Minecraft's source-factor enum, which lists every GL
         * blend factor.
         */
        SRC_ALPHA(GL11.GL_SRC_ALPHA);

        public final int value;

        class_4535(int value) { this.value = value; }
    }

    public enum class_4534 {
        ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA);

        public final int value;

        class_4534(int value) { this.value = value; }
    }
}
