// Stand-in for Bukkit's org.bukkit.Bukkit (host API, not the real server): static access to the plugin and services managers of a Bukkit hybrid host.
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.HostEconomy;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;

/**
 * No plugin is installed unless the JVM property {@code caltevel.host.vault=true} is set: then the
 * plugin manager holds an enabled "Vault" plugin and the services manager registers
 * {@link HostEconomy} as its {@link Economy}. Host code may also call {@link #installVault()}.
 */
public final class Bukkit {
    public static final String VAULT_PROPERTY = "caltevel.host.vault";

    private static final Map<String, Plugin> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, RegisteredServiceProvider<?>> SERVICES = new ConcurrentHashMap<>();

    private static final PluginManager PLUGIN_MANAGER = name -> name == null ? null : PLUGINS.get(name);

    private static final ServicesManager SERVICES_MANAGER = new ServicesManager() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
            return (RegisteredServiceProvider<T>) SERVICES.get(service);
        }

        @Override
        public <T> void register(Class<T> service, T provider) {
            SERVICES.put(service, new RegisteredServiceProvider<>(provider));
        }
    };

    static {
        if (Boolean.getBoolean(VAULT_PROPERTY)) installVault();
    }

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    public static ServicesManager getServicesManager() {
        return SERVICES_MANAGER;
    }

    /** A player by UUID; the stand-in knows no names. */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return new KnownPlayer(id);
    }

    /** Host plumbing: installs the enabled "Vault" plugin with the host economy registered. */
    public static synchronized void installVault() {
        if (PLUGINS.containsKey("Vault")) return;
        VaultPlugin vault = new VaultPlugin();
        PLUGINS.put("Vault", vault);
        SERVICES_MANAGER.register(Economy.class, HostEconomy.INSTANCE);
    }

    private record KnownPlayer(UUID id) implements OfflinePlayer {
        @Override public UUID getUniqueId() { return id; }
    }

    private static final class VaultPlugin implements Plugin {
        @Override public boolean isEnabled() { return true; }
    }
}
