// Stand-in for Minecraft's ResourceManager: the resources a reload reads (none are read here).
package net.minecraft.server.packs.resources;

public interface ResourceManager {}
