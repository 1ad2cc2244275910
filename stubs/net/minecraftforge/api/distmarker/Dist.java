// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: the sides a game can run on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
