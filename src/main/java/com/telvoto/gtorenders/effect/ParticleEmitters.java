/*
 * Spawns vanilla particles in the client level, either at once through burst or over time through
 * emitters that tick counts down and removes when spent. ACTIVE holds live emitters, and POOL
 * keeps freed ones for reuse so that repeated emitters avoid new allocations. At most MAX_EMITTERS
 * can be active at once.
 */
package com.telvoto.gtorenders.effect;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ParticleEmitters {

    static final int MAX_EMITTERS = 1024;

    private static final class Emitter {
        ParticleOptions particle;
        double x, y, z;
        double dx, dy, dz;
        double speed;
        int ticks;
        int chance;
    }

    private static final ArrayList<Emitter> ACTIVE = new ArrayList<>();
    private static final ArrayList<Emitter> POOL = new ArrayList<>();

    private ParticleEmitters() {}

    public static void burst(ParticleOptions particle,
                             double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level loaded, nothing spawns.
        if (level == null) return;
        spawn(level, particle, x, y, z, count, dx, dy, dz, speed);
    }

    public static void emitter(ParticleOptions particle,
                               double x, double y, double z, int ticks,
                               int chance, double dx, double dy, double dz,
                               double speed) {
        // Non-positive ticks and a full ACTIVE list are both ignored without error.
        if (ticks <= 0) return;
        if (ACTIVE.size() >= MAX_EMITTERS) return;
        Emitter e = POOL.isEmpty() ? new Emitter() : POOL.remove(POOL.size() - 1);
        e.particle = particle;
        e.x = x; e.y = y; e.z = z;
        e.dx = dx; e.dy = dy; e.dz = dz;
        e.speed = speed;
        e.ticks = ticks;
        // A chance below 1 is raised to 1, which means a spawn on every tick.
        e.chance = Math.max(1, chance);
        ACTIVE.add(e);
    }

    static void tick(ClientLevel level) {
        // The loop runs backwards because remove swaps the last emitter into slot i, and that
        // emitter has then already been visited.
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            Emitter e = ACTIVE.get(i);
            // Chance 1 always spawns. A higher chance, e.g. 4, spawns only when the level's random
            // draw bounded by 4 returns 0.
            if (e.chance <= 1 || level.f_46441_.m_188503_(e.chance) == 0) {
                spawn(level, e.particle, e.x, e.y, e.z, 1,
                    e.dx, e.dy, e.dz, e.speed);
            }
            // An emitter created with ticks 40 gets 40 spawn attempts and is then removed.
            if (--e.ticks <= 0) remove(i);
        }
    }

    static void clear() {
        for (int i = ACTIVE.size() - 1; i >= 0; i--) remove(i);
    }

    /**
     * This is a swap-remove, so ACTIVE does not keep its order. The particle reference is dropped
     * before the emitter is pooled.
     */
    private static void remove(int i) {
        int last = ACTIVE.size() - 1;
        Emitter e = ACTIVE.get(i);
        ACTIVE.set(i, ACTIVE.get(last));
        ACTIVE.remove(last);
        e.particle = null;
        POOL.add(e);
    }

    private static void spawn(ClientLevel level, ParticleOptions particle,
                              double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
        RandomSource random = level.f_46441_;
        // Count 0 spawns one particle at the exact point, with dx, dy and dz scaled by speed as
        // its velocity.
        if (count == 0) {
            level.m_6493_(particle, false, x, y, z,
                speed * dx, speed * dy, speed * dz);
            return;
        }
        // Otherwise dx, dy and dz scale random position offsets, and speed scales random velocity
        // components.
        for (int i = 0; i < count; i++) {
            level.m_6493_(particle, false,
                x + random.m_188583_() * dx,
                y + random.m_188583_() * dy,
                z + random.m_188583_() * dz,
                random.m_188583_() * speed,
                random.m_188583_() * speed,
                random.m_188583_() * speed);
        }
    }
}
