// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): looks an entry up by its id.
package net.minecraft;

public interface class_7922<T> {
    T method_10223(class_2960 id);
}
