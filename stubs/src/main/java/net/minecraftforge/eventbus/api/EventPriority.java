// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (host API, not the real Forge): listener order, NORMAL before LOWEST.
package net.minecraftforge.eventbus.api;

public enum EventPriority { NORMAL, LOWEST }
