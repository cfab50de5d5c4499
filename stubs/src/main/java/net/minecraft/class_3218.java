// Stand-in for Minecraft's ServerWorld (intermediary class_3218): the integrated server's side of the same world.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(class_638 clientWorld) { super(false, clientWorld); }
}
