// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (host API, not the real Forge): listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
