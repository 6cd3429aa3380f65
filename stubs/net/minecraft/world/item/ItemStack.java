// Stand-in for the host (Minecraft 1.20.1): a held stack with its damage; a tool that reaches its
// maximum damage breaks and the stack empties.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private int damage;
    private boolean empty;

    public ItemStack(Item item) {
        this.item = item;
        this.empty = item == Items.AIR;
    }

    public Item m_41720_() {
        return empty ? Items.AIR : item;
    }

    public int m_41773_() {
        return damage;
    }

    public void m_41721_(int damage) {
        this.damage = Math.max(0, damage);
    }

    /**
     * Unlike the host, this stub also damages a creative player's tool, ignores Unbreaking and
     * awards no broken-item statistic.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!damageable()) return;
        damage += amount;
        if (damage >= item.maxDamage()) {
            onBroken.accept(entity);
            empty = true;
            damage = 0;
        }
    }

    public boolean canPerformAction(ToolAction action) {
        return action == ToolActions.AXE_DIG && m_41720_() instanceof AxeItem;
    }

    public boolean damageable() {
        return !empty && item.maxDamage() > 0;
    }

    @Override
    public String toString() {
        return m_41720_() + (damageable() ? " (damage " + damage + ")" : "");
    }
}
