// Stand-in for Bukkit's org.bukkit.plugin.Plugin (host API, not the real server): an installed plugin.
package org.bukkit.plugin;

public interface Plugin {
    boolean isEnabled();
}
