package com.telvoto.gtorenders.effect;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Runtime check for whether a shader pack is active, read from the Iris API through
 * reflection so there is no hard dependency on it. The lookup is done once.
 */
@OnlyIn(Dist.CLIENT)
public final class ShaderPacks {

    private static MethodHandle inUse;
    private static Object api;
    private static boolean resolved;

    private ShaderPacks() {}

    /** Whether a shader pack is currently in use. {@code false} when the Iris API is not present. */
    public static boolean inUse() {
        // Set before the lookup so that a failed lookup is not retried. The flag and both fields
        // are plain statics with no locking.
        if (!resolved) {
            resolved = true;
            try {
                Class<?> type = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                api = type.getMethod("getInstance").invoke(null);
                inUse = MethodHandles.publicLookup()
                        .findVirtual(type, "isShaderPackInUse", MethodType.methodType(boolean.class));
            } catch (ReflectiveOperationException | LinkageError e) {
                // A null handle makes every later call return false without reflecting again.
                inUse = null;
            }
        }
        if (inUse == null) return false;
        try {
            return (boolean) inUse.invoke(api);
        } catch (Throwable t) {
            // Any failure inside the call is reported as no shader pack instead of being passed to
            // the caller.
            return false;
        }
    }
}
