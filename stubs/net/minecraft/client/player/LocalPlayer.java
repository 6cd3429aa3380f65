// Stand-in for the host (Minecraft 1.20.1): the client's player. It shows what the server player
// does (sneaking, looking, holding, alive), standing in for the game's entity sync.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ServerPlayer source;

    public LocalPlayer(ServerPlayer source, ClientLevel level) {
        super(source.m_20148_(), level);
        this.source = source;
    }

    @Override
    public boolean m_6144_() {
        return source.m_6144_();
    }

    @Override
    public boolean m_6084_() {
        return source.m_6084_();
    }

    @Override
    public ItemStack m_21205_() {
        return source.m_21205_();
    }

    @Override
    public Vec3 m_146892_() {
        return source.m_146892_();
    }

    @Override
    public Vec3 m_20252_(float partialTick) {
        return source.m_20252_(partialTick);
    }
}
