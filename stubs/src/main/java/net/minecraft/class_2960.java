// Stand-in for Minecraft's identifier: namespace and path, compared by value.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public class_2960(String path) {
        this("minecraft", path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
