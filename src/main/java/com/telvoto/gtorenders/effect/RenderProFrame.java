/*
 * Drives the effects from client events. At the after-particles stage of each level render it sets
 * a frame time of game time plus partial tick and releases the last frame's per-frame motes. It
 * marks the frame open while each registered source writes its effects, then draws the motes at
 * that time. While the frame is open, now() hands effects that fractional frame time instead of
 * whole game ticks. Each client tick's end steps the particle emitters, or clears them while no
 * level is shown.
 */
package com.telvoto.gtorenders.effect;

import java.util.ArrayList;

import com.telvoto.gtorenders.GTORenders;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = GTORenders.MOD_ID, value = Dist.CLIENT)
public final class RenderProFrame {

    /**
     * Never emptied, so a source stays registered for the session and is asked once a frame for
     * each time it was added.
     */
    private static final ArrayList<EffectSource> SOURCES = new ArrayList<>();
    private static boolean open;
    private static double frameTime;

    private RenderProFrame() {}

    /**
     * The effect clock in ticks: NaN without a level, so every effect writes nothing; the open
     * frame's time while a frame is open; otherwise the level's game time.
     */
    static double now() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return Double.NaN;
        return open ? frameTime : level.m_46467_();
    }

    static boolean open() {
        return open;
    }

    static double frameTime() {
        return frameTime;
    }

    /**
     * Every frame asks each registered source for its effects.
     */
    public static void register(EffectSource source) {
        SOURCES.add(source);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || level == null) return;
        frameTime = level.m_46467_() + event.getPartialTick();
        // Runs before collect: draw resets the held time to NaN, so every frame starts without the
        // last frame's life-0 motes, even a paused frame that repeats its time.
        GpuMotes.rel(frameTime);
        Vec3 camera = event.getCamera().m_90583_();
        open = true;
        for (EffectSource source : SOURCES) {
            source.collect(level, camera.f_82479_, camera.f_82480_, camera.f_82481_,
                MoteParticles.SPAWN_DISTANCE);
        }
        open = false;
        GpuMotes.draw(event.getPoseStack(), event.getCamera(), frameTime);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            ParticleEmitters.tick(level);
        } else {
            ParticleEmitters.clear();
        }
    }
}
