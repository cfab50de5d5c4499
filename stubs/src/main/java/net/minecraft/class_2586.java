// Stand-in for Minecraft's BlockEntity (intermediary class_2586): the extra data of a block.
package net.minecraft;

public abstract class class_2586 { }
