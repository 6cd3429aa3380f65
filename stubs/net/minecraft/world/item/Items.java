// Stand-in for the host (Minecraft 1.20.1): the few items the example and tests hold.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air", 0);
    public static final Item IRON_AXE = new AxeItem("iron_axe", 250);
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 250);

    private Items() {
    }
}
