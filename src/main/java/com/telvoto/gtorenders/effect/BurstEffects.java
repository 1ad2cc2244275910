/*
 * Spawns a cloud of motes around a point, each written to GpuMotes as kind 3 with its own random
 * direction, speed and offset. burst stamps the current render time, while burstAt takes an
 * explicit start time. LinkEffects.pulse uses burstAt to delay its arrival burst until the pulse's
 * flight ends.
 */
package com.telvoto.gtorenders.effect;

import java.util.SplittableRandom;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class BurstEffects {

    /**
     * The fixed seed makes the sequence start the same way each run, and the generator is shared
     * by every burst.
     */
    private static final SplittableRandom RANDOM =
        new SplittableRandom(0x5DEECE66DL);

    private BurstEffects() {}

    public static void burst(double x, double y, double z, int rgb,
                             BurstStyle style, MoteLook look) {
        double now = RenderProFrame.now();
        // A NaN from RenderProFrame.now() means no time is available, so nothing is spawned.
        if (Double.isNaN(now)) return;
        burstAt(x, y, z, rgb, style, look, now);
    }

    static void burstAt(double x, double y, double z, int rgb,
                        BurstStyle style, MoteLook look, double start) {
        // A life of 0 or less is raised to 1.
        float life = Math.max(1, style.life());
        for (int i = 0; i < style.count(); i++) {
            // u is uniform in [-1, 1) and t is an angle in [0, 2π). s is derived from u and scales
            // the two horizontal velocity components.
            float u = RANDOM.nextFloat() * 2.0F - 1.0F;
            float t = RANDOM.nextFloat() * 6.2831855F;
            float s = Mth.m_14116_(1.0F - u * u);
            // rad falls between 0.4 and 1.0 times the radius, e.g. radius 2 gives 0.8 to 2.0.
            float rad = style.radius() * (0.4F + 0.6F * RANDOM.nextFloat());
            // Offsets are uniform within half the spread on either side, e.g. spreadXZ 1 gives
            // ±0.5.
            double px = x + (RANDOM.nextFloat() - 0.5F) * style.spreadXZ();
            double py = y + (RANDOM.nextFloat() - 0.5F) * style.spreadY();
            double pz = z + (RANDOM.nextFloat() - 0.5F) * style.spreadXZ();
            GpuMotes.write(3, px, py, pz,
                s * Mth.m_14089_(t) * rad, u * rad, s * Mth.m_14031_(t) * rad, start, life,
                0.0F, style.rise(), style.size(), style.alpha(), rgb,
                MoteParticles.CONSTANT, MoteParticles.FADE,
                RANDOM.nextFloat() * 6.2831855F,
                look.rollSpeed(), 0.0F, 0.0F, 0.0F, 0.0F, look, false);
        }
    }
}
