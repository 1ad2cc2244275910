/*
 * Hooks into client resource reloads on the mod event bus, so that cached mote sprite data is
 * rebuilt after resources change.
 */
package com.telvoto.gtorenders.effect;

import com.telvoto.gtorenders.GTORenders;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = GTORenders.MOD_ID, value = Dist.CLIENT,
    bus = Mod.EventBusSubscriber.Bus.MOD)
public final class EffectReloads {

    private EffectReloads() {}

    @SubscribeEvent
    public static void onRegisterReloadListeners(
        RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener)
            manager -> {
                // Bumping the generation makes every MoteSprite rebuild its frame and UV data on
                // its next access. GpuMotes.clear() is then called in the same reload step.
                MoteSprite.generation++;
                GpuMotes.clear();
            });
    }
}
