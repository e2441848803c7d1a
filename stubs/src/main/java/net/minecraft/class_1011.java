// Stand-in for Minecraft's native image: a PNG decoded with ImageIO, keeping its size.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 {
    public final int width, height;

    private class_1011(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("not an image");
        return new class_1011(image);
    }
}
