package net.minecraft.world.damagesource;

/** Stand-in for the game, written from the mod's calls: what killed an entity. */
public class DamageSource { }
