// Stand-in for Bukkit's org.bukkit.plugin.PluginManager (host API, not the real server): finds installed plugins by name.
package org.bukkit.plugin;

@FunctionalInterface
public interface PluginManager {
    /** The plugin of that name, or null when none is installed. */
    Plugin getPlugin(String name);
}
