package com.telvoto.gtorenders.effect;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telvoto.gtorenders.GTORenders;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Holds every mote the effects write and draws the live ones each frame as camera-facing quads.
 * A mote's position, size and alpha are worked out from its start values at each frame's time.
 */
@OnlyIn(Dist.CLIENT)
public final class GpuMotes {

    private static final ResourceLocation PARTICLES = new ResourceLocation("textures/atlas/particles.png");
    private static final ResourceLocation GLOW = GTORenders.id("textures/effect/glow.png");
    private static final int FULL_BRIGHT = 0xF000F0;
    // Quad corners in view space, in the order they are emitted.
    private static final int[] CORNER_X = {-1, -1, 1, 1};
    private static final int[] CORNER_Y = {-1, 1, 1, -1};

    /**
     * The meaning of a, b and p0..p3 depends on the type: see the position rules in draw.
     */
    private record Mote(int type, double x, double y, double z, double vx, double vy, double vz,
                        double start, float life, float a, float b, float size, float alpha, int rgb,
                        int sizeCurve, int fade, float seed, float rollSpeed,
                        float p0, float p1, float p2, float p3, MoteLook look, boolean throughWalls,
                        int row) {}

    private static final ArrayList<Mote> MOTES = new ArrayList<>();
    /**
     * The frame UVs of the sprites in use, a row per sprite, four floats per frame.
     */
    private static final ArrayList<float[]> SPRITES = new ArrayList<>();
    /**
     * The frame time whose per-frame motes are held; NaN once that frame is drawn.
     */
    private static double relTime = Double.NaN;

    private GpuMotes() {}

    static void write(int type, double x, double y, double z, double vx, double vy, double vz,
                      double start, float life, float a, float b, float size, float alpha, int rgb,
                      int sizeCurve, int fade, float seed, float rollSpeed,
                      float p0, float p1, float p2, float p3, MoteLook look, boolean throughWalls) {
        int row = -1;
        MoteSprite sprite = look.sprite();
        if (sprite != null) {
            // Re-reads the frames after a reload, which also forgets the row given before it.
            sprite.frames();
            if (sprite.tableRow < 0) {
                sprite.tableRow = SPRITES.size();
                SPRITES.add(sprite.uvs());
            }
            row = sprite.tableRow;
        }
        MOTES.add(new Mote(type, x, y, z, vx, vy, vz, start, life, a, b, size, alpha, rgb,
            sizeCurve, fade, seed, rollSpeed, p0, p1, p2, p3, look, throughWalls, row));
    }

    /**
     * Releases the per-frame motes (life 0) written for another frame; those of this frame stay.
     */
    static void rel(double frameTime) {
        if (frameTime == relTime) return;
        relTime = frameTime;
        MOTES.removeIf(m -> m.life() == 0.0F);
    }

    static void clear() {
        MOTES.clear();
        SPRITES.clear();
    }

    static void draw(PoseStack poseStack, Camera camera, double time) {
        MOTES.removeIf(m -> m.life() > 0.0F && time - m.start() > m.life());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Vec3 eye = camera.m_90583_();
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        LinkedHashSet<RenderType> used = new LinkedHashSet<>();
        Quaternionf turn = new Quaternionf();
        for (Mote m : MOTES) {
            double age = time - m.start();
            // An arrival burst is written ahead and waits for its start.
            if (age < 0.0) continue;
            float f = m.life() > 0.0F ? (float) (age / m.life()) : 0.0F;
            // d is how far along v the mote is; o an offset added to that.
            double d;
            double ox = 0.0;
            double oy = 0.0;
            double oz = 0.0;
            float size = m.size();
            switch (m.type()) {
                case 0 -> {
                    // a is the velocity kept per tick, b the gravity.
                    d = m.a() == 1.0F ? age : (1.0 - Math.pow(m.a(), age)) / (1.0 - m.a());
                    oy = -0.5 * m.b() * age * age;
                }
                case 1 -> d = f;
                case 2 -> {
                    // Lagged flight at speed a with lag b, from delay p0 for at most p3 ticks.
                    double tau = Math.min(Math.max(age - m.p0(), 0.0), m.p3());
                    double s = m.a() * (tau - m.b() * (1.0 - Math.exp(-tau / m.b())));
                    d = m.p2() == 0.0F ? 0.0 : Math.min(1.0, s / m.p2());
                    size *= m.p1();
                }
                case 3 -> {
                    d = 1.0 - (1.0 - f) * (1.0 - f);
                    oy = m.b() * age;
                }
                default -> {
                    // Lane p3 of a flow: a mote sets off every p0 ticks and takes p1 to cross.
                    double c = (time + m.p2()) / m.p0();
                    d = (c - Math.floor(c) + m.p3()) * m.p0() / m.p1();
                    if (d > 1.0) continue;
                    // Hashed by trip, so a mote keeps its offset and size along the way.
                    long trip = (long) Math.floor(c) - (long) m.p3();
                    long key = (long) Float.floatToIntBits(m.seed()) << 32 ^ trip;
                    ox = (LinkEffects.unit(key, 0) * 2.0F - 1.0F) * m.b();
                    oy = (LinkEffects.unit(key, 1) * 2.0F - 1.0F) * m.b();
                    oz = (LinkEffects.unit(key, 2) * 2.0F - 1.0F) * m.b();
                    size *= 1.0F + m.a() * (LinkEffects.unit(key, 3) - 0.5F);
                }
            }
            size = switch (m.sizeCurve()) {
                case MoteParticles.SHRINK -> size * (1.0F - f);
                case MoteParticles.PULSE -> size * Mth.m_14031_((float) Math.PI * f);
                default -> size;
            };
            float alpha = m.fade() == MoteParticles.FADE ? m.alpha() * (1.0F - f) : m.alpha();
            float roll = m.type() == 4 ? 0.0F : m.seed() + m.rollSpeed() * (float) age;
            float x = (float) (m.x() + m.vx() * d + ox - eye.f_82479_);
            float y = (float) (m.y() + m.vy() * d + oy - eye.f_82480_);
            float z = (float) (m.z() + m.vz() * d + oz - eye.f_82481_);
            turn.set(camera.m_253121_()).rotateZ(roll);

            MoteSprite sprite = m.look().sprite();
            float[] uvs = sprite == null ? null : SPRITES.get(m.row());
            // A sprite set that gave no frames has nothing to draw.
            if (uvs != null && uvs.length == 0) continue;
            ResourceLocation texture = sprite == null ? GLOW : PARTICLES;
            RenderType type = m.throughWalls() ? RenderType.m_110500_(texture) : RenderType.m_110488_(texture);
            VertexConsumer consumer = buffers.m_6299_(type);
            used.add(type);
            if (sprite == null) {
                quad(consumer, pose, turn, x, y, z, size, m.rgb(), alpha, 0.0F, 0.0F, 1.0F, 1.0F);
                quad(consumer, pose, turn, x, y, z, size * m.look().core(), 0xFFFFFF, alpha,
                    0.0F, 0.0F, 1.0F, 1.0F);
            } else {
                int frames = uvs.length / 4;
                int i = m.look().animated() ? Math.min(frames - 1, (int) (f * frames)) * 4 : 0;
                quad(consumer, pose, turn, x, y, z, size, m.rgb(), alpha,
                    uvs[i], uvs[i + 1], uvs[i + 2], uvs[i + 3]);
            }
        }
        for (RenderType type : used) buffers.m_109912_(type);
        // A paused game draws its frames at one time: the next frame writes its lanes anew.
        relTime = Double.NaN;
    }

    private static void quad(VertexConsumer consumer, Matrix4f pose, Quaternionf turn,
                             float x, float y, float z, float half, int rgb, float alpha,
                             float u0, float v0, float u1, float v1) {
        int a = (int) (Math.min(1.0F, alpha) * 255.0F);
        Vector3f c = new Vector3f();
        for (int k = 0; k < 4; k++) {
            turn.transform(c.set(CORNER_X[k] * half, CORNER_Y[k] * half, 0.0F));
            consumer.m_252986_(pose, x + c.x, y + c.y, z + c.z)
                .m_6122_((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, a)
                .m_7421_(CORNER_X[k] < 0 ? u1 : u0, CORNER_Y[k] > 0 ? v0 : v1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();
        }
    }
}
