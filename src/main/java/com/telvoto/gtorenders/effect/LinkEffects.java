/*
 * Draws effects along the line between two points by writing motes to GpuMotes. flow lays
 * repeating lanes whose phase comes from a per-link seed. pulse sends a head mote with a fading
 * trail and an optional arrival burst. beam places spaced motes along the line, optionally in
 * rainbow colors. pulse and beam need a finite RenderProFrame.now(), and flow needs
 * RenderProFrame.open() to be true.
 */
package com.telvoto.gtorenders.effect;

import java.util.SplittableRandom;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class LinkEffects {

    /**
     * Shared generator for pulse trail offsets and for beam jitter and hue, started from a fixed
     * seed.
     */
    private static final SplittableRandom RANDOM =
        new SplittableRandom(0x2545F4914F6CDD1DL);

    private LinkEffects() {}

    /**
     * Maps seed and salt to a float in [0, 1) through xor-shift and multiply rounds, keeping the
     * top 24 bits, so equal inputs always give the same value. Using salt + 1 keeps salt 0 from
     * leaving the seed unshifted.
     */
    static float unit(long seed, int salt) {
        long z = seed + 0x9E3779B97F4A7C15L * (salt + 1);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        // For example, top bits of 0x800000 give 0.5.
        return (z >>> 40) * 0x1.0p-24F;
    }

    public static void flow(double x0, double y0, double z0,
                            double x1, double y1, double z1,
                            int rgb, long seed,
                            FlowStyle style, MoteLook look) {
        if (!RenderProFrame.open()) return;
        // rel is called with the frame time before any lane is written.
        GpuMotes.rel(RenderProFrame.frameTime());

        int period = Math.max(1, style.period());
        int travel = Math.max(1, style.travel());
        // One lane per period of travel, rounded up, plus one; e.g. period 20 and travel 50 give
        // 69 / 20 + 1 = 4 lanes.
        int lanes = (travel + period - 1) / period + 1;
        // the link seed gives each link its own phase and hash seed
        float phase = unit(seed, 0) * period;
        float hashSeed = unit(seed, 1) * 1000.0F;

        for (int k = 0; k < lanes; k++) {
            GpuMotes.write(4, x0, y0, z0, x1 - x0, y1 - y0, z1 - z0,
                0.0, 0.0F, style.sizeJitter(), style.jitter(),
                style.size(), style.alpha(), rgb, MoteParticles.CONSTANT, 0, hashSeed,
                0.0F, period, travel, phase, k, look, false);
        }
    }

    // Newton solve for the time at which lagged flight
    // v * (t - lag * (1 - exp(-t / lag))) covers the length
    static double pulseDuration(double length, PulseStyle style) {
        // v and lag are floored at 0.01, so the division and the exponent below stay finite.
        double v = Math.max(0.01, style.speed());
        double lag = Math.max(0.01, style.lag());
        // For t well past lag the distance approaches v * (t - lag), so length / v + lag starts
        // near the root. For example, length 10, v 1 and lag 0.01 give 10.01, which already solves
        // it.
        double t = length / v + lag;
        for (int i = 0; i < 6; i++) {
            double e = Math.exp(-t / lag);
            double s = v * (t - lag * (1.0 - e)) - length;
            double ds = v * (1.0 - e);
            // The slope v * (1 - e) vanishes near t = 0, where a Newton step would blow up, so
            // iteration stops there.
            if (ds <= 1.0e-6) break;
            t -= s / ds;
        }
        // At most six steps are taken, and the result is floored at 1.
        return Math.max(1.0, t);
    }

    public static void pulse(double x0, double y0, double z0,
                             double x1, double y1, double z1,
                             int rgb, PulseStyle style, MoteLook look) {
        double now = RenderProFrame.now();
        if (Double.isNaN(now)) return;

        double dx = x1 - x0;
        double dy = y1 - y0;
        double dz = z1 - z0;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        float duration = (float) pulseDuration(length, style);
        float lag = Math.max(0.01F, style.lag());

        // The head mote, of kind 2, lives for the computed flight duration.
        GpuMotes.write(2, x0, y0, z0, dx, dy, dz, now, duration,
            style.speed(), lag, style.size(), style.alpha(), rgb, MoteParticles.CONSTANT, 0,
            0.0F, look.rollSpeed(), 0.0F, 1.0F, length, duration, look, false);

        float trailLife = Math.max(0.5F, style.trailLife());
        float w = style.size() * 0.45F;
        // Trail mote i starts i * trailStep later and lives that much longer, with alpha scaled by
        // a = 1 - delay / trailLife. For example, trailStep 1 and trailLife 4 give a = 0.75, 0.5
        // and 0.25, then stop at i = 4, so three trail motes are written.
        for (int i = 1; i <= style.trail(); i++) {
            float delay = i * style.trailStep();
            float a = 1.0F - delay / trailLife;
            if (a <= 0.0F) break;
            // Offsets lie within ±w/2 on each axis, where w is 0.45 of the size.
            double ox = (RANDOM.nextFloat() - 0.5F) * w;
            double oy = (RANDOM.nextFloat() - 0.5F) * w;
            double oz = (RANDOM.nextFloat() - 0.5F) * w;
            GpuMotes.write(2, x0 + ox, y0 + oy, z0 + oz, dx, dy, dz, now,
                duration + delay, style.speed(), lag, style.size(),
                style.alpha() * a, rgb, MoteParticles.CONSTANT, 0, 0.0F,
                look.rollSpeed(), delay, 0.7F + 0.3F * a, length, duration,
                look, false);
        }

        BurstStyle arrival = style.arrival();
        if (arrival != null) {
            // The arrival burst is scheduled at the end point at now + duration, when the head's
            // computed flight ends.
            BurstEffects.burstAt(x1, y1, z1, rgb, arrival, look,
                now + duration);
        }
    }

    public static void beam(double x0, double y0, double z0,
                            double x1, double y1, double z1,
                            int rgb, BeamStyle style, MoteLook look) {
        double now = RenderProFrame.now();
        if (Double.isNaN(now)) return;

        double dx = x1 - x0;
        double dy = y1 - y0;
        double dz = z1 - z0;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Near-zero-length beams are skipped, which also avoids dividing by a zero length below.
        if (length <= 1.0e-4) return;

        float step = Math.max(0.05F, style.spacing());
        // n is capped at 512, so points 0..n number at most 513. For example, length 10 and
        // spacing 0.5 give n = 20 and 21 points.
        int n = Math.min(512, (int) (length / step));
        // One random hue start per beam is shifted by d along its length.
        float hue = RANDOM.nextFloat();

        for (int i = 0; i <= n; i++) {
            // d is the fraction along the beam, jittered by up to half of spacingJitter steps
            // either way. Points pushed past either end are dropped.
            double d = (i + (RANDOM.nextFloat() - 0.5F)
                * style.spacingJitter()) * step / length;
            if (d < 0.0 || d > 1.0) continue;
            int color = rgb;
            if (style.rainbow()) {
                // spectrum lifted toward white
                int c = Mth.m_14169_(Mth.m_14187_(hue + (float) d), 1.0F, 1.0F);
                // Each channel is raised by 102 and capped at 255, e.g. 200 becomes 255 and 40
                // becomes 142.
                int r = Math.min(255, ((c >> 16) & 255) + 102);
                int g = Math.min(255, ((c >> 8) & 255) + 102);
                int b = Math.min(255, (c & 255) + 102);
                color = (r << 16) | (g << 8) | b;
            }
            // Animated looks use SHRINK with no fade flag, and other looks use CONSTANT with FADE.
            GpuMotes.write(0, x0 + dx * d, y0 + dy * d, z0 + dz * d,
                0.0, 0.0, 0.0, now, Math.max(1, style.life()), 1.0F, 0.0F,
                style.size(), style.alpha(), color,
                look.animated() ? MoteParticles.SHRINK : MoteParticles.CONSTANT,
                look.animated() ? 0 : MoteParticles.FADE,
                0.0F, look.rollSpeed(), 0.0F, 0.0F, 0.0F, 0.0F,
                look, false);
        }
    }
}
