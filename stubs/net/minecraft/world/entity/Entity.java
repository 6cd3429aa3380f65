// Stand-in for the host (Minecraft 1.20.1): an entity with its id, level and position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_213877_() {
        return removed;
    }

    public Vec3 position() {
        return position;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /**
     * The host removes an entity with a RemovalReason; this stub keeps a plain flag that can also
     * be cleared.
     */
    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
