// Stand-in for the host (Minecraft 1.20.1): an item type; a tool has a maximum damage.
package net.minecraft.world.item;

public class Item {
    private final String id;
    private final int maxDamage;

    public Item(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    public int maxDamage() {
        return maxDamage;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
