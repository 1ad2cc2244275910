// Stand-in for Minecraft's ClientLevel: the world the client shows. It keeps its game time and the
// particles it was given, for the host to read.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

public class ClientLevel {
    public final RandomSource f_46441_;
    public long gameTime;
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel(long seed) {
        f_46441_ = new RandomSource(seed);
    }

    public long m_46467_() {
        return gameTime;
    }

    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z,
                        double vx, double vy, double vz) {
        particles.add(new Particle(options, x, y, z, vx, vy, vz));
    }

    public record Particle(ParticleOptions options, double x, double y, double z,
                           double vx, double vy, double vz) {}
}
