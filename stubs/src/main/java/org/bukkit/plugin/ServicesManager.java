// Stand-in for Bukkit's org.bukkit.plugin.ServicesManager (host API, not the real server): service providers registered by plugins.
package org.bukkit.plugin;

public interface ServicesManager {
    /** The registration for a service class, or null when no provider is registered. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

    <T> void register(Class<T> service, T provider);
}
