// Stand-in for Minecraft's RenderType: how a batch of vertices is drawn, here a name and a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {

    /** Eyes: additive and full-bright. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** Text see-through: drawn over what stands in front of it. */
    public static RenderType m_110500_(ResourceLocation texture) {
        return new RenderType("text_see_through", texture);
    }

    @Override
    public String toString() {
        return name + "(" + texture + ")";
    }
}
