// Stand-in for Bukkit's org.bukkit.OfflinePlayer (host API, not the real server): a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
