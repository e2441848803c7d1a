// Stand-in for Minecraft's play network handler: present while connected to the stand-in server.
package net.minecraft;

public class class_634 {
}
