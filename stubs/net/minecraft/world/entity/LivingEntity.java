// Stand-in for the host (Minecraft 1.20.1): an entity that lives and holds items.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;

    protected LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    /** The effect of a tool breaking in the slot; the stand-in has nothing to show. */
    public void m_21166_(EquipmentSlot slot) {
    }

    public void setMainHand(ItemStack stack) {
        mainHand = stack;
    }
}
