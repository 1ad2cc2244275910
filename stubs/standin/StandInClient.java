// The start: a stand-in for Forge and the Minecraft client, playing no more than their part. It
// loads the mod, registers its reload listeners, joins a level, and runs ticks, frames, resource
// reloads and leaving the level as the game would.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telvoto.gtorenders.GTORenders;
import com.telvoto.gtorenders.effect.BurstEffects;
import com.telvoto.gtorenders.effect.BurstStyle;
import com.telvoto.gtorenders.effect.EffectReloads;
import com.telvoto.gtorenders.effect.FlowStyle;
import com.telvoto.gtorenders.effect.LinkEffects;
import com.telvoto.gtorenders.effect.MoteLook;
import com.telvoto.gtorenders.effect.ParticleEmitters;
import com.telvoto.gtorenders.effect.RenderProFrame;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;

public final class StandInClient {
    public final ClientLevel level = new ClientLevel(0L);
    public final Camera camera = new Camera();
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final PoseStack poseStack = new PoseStack();

    public StandInClient() {
        new GTORenders();
        EffectReloads.onRegisterReloadListeners(new RegisterClientReloadListenersEvent(listeners));
        Minecraft.m_91087_().f_91073_ = level;
    }

    /** Game time + 1, then the end of the client tick. */
    public void tick() {
        level.gameTime++;
        RenderProFrame.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws the level's particle stage; per render type, the vertices {x, y, z, r, g, b, a, u, v} it drew. */
    public Map<RenderType, List<float[]>> frame(float partialTick) {
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        buffers.drawn.clear();
        RenderProFrame.onRenderLevelStage(new RenderLevelStageEvent(
            RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, partialTick, camera));
        return new LinkedHashMap<>(buffers.drawn);
    }

    /** Runs every reload listener, as a resource reload does. */
    public void reload() {
        ResourceManager manager = new ResourceManager() {};
        for (PreparableReloadListener listener : listeners) {
            if (listener instanceof ResourceManagerReloadListener step) step.m_6213_(manager);
        }
    }

    public void leave() {
        Minecraft.m_91087_().f_91073_ = null;
        tick();
    }

    /** Plays a dependent mod: a flow along one link each frame, one burst and one emitter. */
    public static void main(String[] args) {
        StandInClient client = new StandInClient();
        RenderProFrame.register((level, cx, cy, cz, range) -> LinkEffects.flow(0, 64, 0, 6, 66, 2,
            0x40C0FF, 42L, new FlowStyle(4, 10, 0.1F, 0.3F, 0.05F, 0.8F), MoteLook.GLOW));
        BurstEffects.burst(3, 65, 1, 0xFFAA00, new BurstStyle(12, 8, 1.5F, 0.2F, 0.2F, 0.02F, 0.15F, 1.0F),
            MoteLook.GLOW);
        ParticleEmitters.emitter(new ParticleOptions() {}, 3, 65, 1, 3, 1, 0.1, 0.1, 0.1, 0.02);
        for (int t = 1; t <= 10; t++) {
            client.tick();
            Map<RenderType, List<float[]>> drawn = client.frame(0.5F);
            StringBuilder line = new StringBuilder("frame at tick " + t + ".5:");
            drawn.forEach((type, vertices) -> line.append(' ').append(vertices.size() / 4).append(" quads ")
                .append(type));
            System.out.println(line + "; particles so far: " + client.level.particles.size());
        }
    }
}
