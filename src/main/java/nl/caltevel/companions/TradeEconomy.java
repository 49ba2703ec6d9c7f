/*
 * Moves trade payments either through a Vault economy found by reflection at runtime or, when that
 * is off or cannot be reached, through the currency item stacks (f_42616_ with m_41782_ false) in
 * a player's inventory list f_35974_. discover runs once until clear() is called, and it fills the
 * static provider and Method handles that ready, canPay, debit and credit use when their vault
 * flag is true. Callers check canPay or canReceive and then call debit or credit. The item path of
 * debit and credit re-checks first, then writes through persistPlayer, which saves the player and
 * compares the saved currency total with the live one.
 */
package nl.caltevel.companions;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public final class TradeEconomy {
    /**
     * Set on the first discover call even when the config turns Vault off or lookup fails, so
     * discovery is not tried again until clear() resets it.
     */
    private static boolean attempted;
    /**
     * Stays null unless every discovery step succeeds; ready() tests it first, so the Method
     * handles are only invoked once it is set.
     */
    private static Object provider;
    private static Object plugin;
    private static Method enabled;
    private static Method pluginEnabled;
    private static Method offline;
    private static Method withdraw;
    private static Method deposit;
    private static Method has;
    private static Method success;
    private static Method savePlayer;

    public static void clear() {
        attempted = false;
        provider = null;
        plugin = null;
        savePlayer = null;
    }

    private static void discover(final MinecraftServer server) {
        if (attempted) return;
        attempted = true;
        if (!Configs.VAULT_ENABLED.get()) return;
        // Tracks which lookup is in progress so the fallback log line names the step that failed.
        String stage = "Bukkit classloader";
        try {
            Class<?> bukkit = null;
            // Bukkit may only be visible through one of these loaders on hybrid servers.
            for (final ClassLoader loader : new ClassLoader[]{server.getClass().getClassLoader(), Thread.currentThread().getContextClassLoader(), TradeEconomy.class.getClassLoader(), ClassLoader.getSystemClassLoader()}) {
                try {
                    // The first loader that resolves the class wins; passing false skips running
                    // the class's static initializers during the probe.
                    bukkit = Class.forName("org.bukkit.Bukkit", false, loader);
                    break;
                } catch (final ClassNotFoundException ignored) {}
            }
            if (bukkit == null) throw new ClassNotFoundException("org.bukkit.Bukkit");
            stage = "Vault plugin lookup";
            final Object manager = bukkit.getMethod("getPluginManager").invoke(null);
            // Bukkit API types are resolved through the loader that actually loaded Bukkit, so the
            // Class objects passed to getMethod match the ones the live instances use.
            final ClassLoader apiLoader = bukkit.getClassLoader();
            final Class<?> managerApi = Class.forName("org.bukkit.plugin.PluginManager", false, apiLoader);
            final Class<?> pluginApi = Class.forName("org.bukkit.plugin.Plugin", false, apiLoader);
            plugin = managerApi.getMethod("getPlugin", String.class).invoke(manager, "Vault");
            if (plugin == null) throw new IllegalStateException("Vault not installed");
            pluginEnabled = pluginApi.getMethod("isEnabled");
            // A Vault plugin that is present but not enabled ends discovery the same way as a
            // missing one.
            if (!(boolean) pluginEnabled.invoke(plugin)) throw new IllegalStateException("Vault disabled");
            stage = "Vault Economy API via plugin classloader";
            final ClassLoader vaultLoader = plugin.getClass().getClassLoader();
            final Class<?> economy = Class.forName("net.milkbowl.vault.economy.Economy", false, vaultLoader);
            final Class<?> response = Class.forName("net.milkbowl.vault.economy.EconomyResponse", false, vaultLoader);
            // OfflinePlayer comes from the API loader while Economy comes from Vault's loader; the
            // withdrawPlayer, depositPlayer and has lookups need this exact parameter class.
            final Class<?> offlinePlayer = Class.forName("org.bukkit.OfflinePlayer", false, apiLoader);
            stage = "Vault registered economy provider";
            final Object services = bukkit.getMethod("getServicesManager").invoke(null);
            final Object registration = Class.forName("org.bukkit.plugin.ServicesManager", false, apiLoader).getMethod("getRegistration", Class.class).invoke(services, economy);
            if (registration == null) throw new IllegalStateException("No economy provider registered with Vault");
            provider = Class.forName("org.bukkit.plugin.RegisteredServiceProvider", false, apiLoader).getMethod("getProvider").invoke(registration);
            enabled = economy.getMethod("isEnabled");
            offline = bukkit.getMethod("getOfflinePlayer", UUID.class);
            withdraw = economy.getMethod("withdrawPlayer", offlinePlayer, double.class);
            deposit = economy.getMethod("depositPlayer", offlinePlayer, double.class);
            has = economy.getMethod("has", offlinePlayer, double.class);
            success = response.getMethod("transactionSuccess");
            // A provider that is registered but reports itself disabled is treated as a failure,
            // and the catch then clears provider.
            if (!ready()) throw new IllegalStateException("Economy provider disabled");
            Companions.LOG.info("CalteVel Companions trading connected to Vault through plugin classloader: {}", provider.getClass().getName());
        } catch (final Exception | LinkageError ex) {
            provider = null;
            Companions.LOG.info("Companion trading uses emeralds; Vault stage {} unavailable: {}", stage, ex.toString());
        }
    }

    public static boolean ready() {
        try {
            // Both the Vault plugin and the economy must report enabled on every call; any
            // reflective failure counts as not ready rather than propagating.
            return provider != null && (boolean) pluginEnabled.invoke(plugin) && (boolean) enabled.invoke(provider);
        } catch (final Exception ex) {
            return false;
        }
    }

    public static String currency(final MinecraftServer server) {
        discover(server);
        // Returns "Vault" only when the config allows it and the live provider is ready, otherwise
        // "Emeralds".
        return Configs.VAULT_ENABLED.get() && ready() ? "Vault" : "Emeralds";
    }

    public static boolean canPay(final ServerPlayer player, final int amount, final boolean vault) throws Exception {
        // The amount is widened to double, and the account is looked up by the player's UUID
        // through Bukkit's getOfflinePlayer.
        if (vault) return ready() && (boolean) has.invoke(provider, offline.invoke(null, player.m_20148_()), (double) amount);
        int count = 0;
        // Sums every matching stack across the list, e.g. stacks of 5 and 20 give 25, which covers
        // a price of 21 but not 26.
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            final ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_) && !stack.m_41782_()) count += stack.m_41613_();
        }
        return count >= amount;
    }

    public static boolean canReceive(final ServerPlayer player, final int amount, final boolean vault) {
        // On the Vault path only provider readiness is checked, not any balance limit.
        if (vault) return ready();
        int space = 0;
        for (final ItemStack stack : player.m_150109_().f_35974_) {
            // Each empty slot counts as 64 and each matching stack adds 64 minus its size, so one
            // stack of 60 plus one empty slot allows 68.
            if (stack.m_41619_()) space += 64;
            else if (stack.m_150930_(Items.f_42616_) && !stack.m_41782_()) space += 64 - stack.m_41613_();
        }
        return space >= amount;
    }

    public static boolean debit(final ServerPlayer player, final int amount, final boolean vault) throws Exception {
        if (vault) {
            // Losing Vault mid-trade throws instead of returning false, so callers can tell an
            // outage from a declined payment.
            if (!ready()) throw new IllegalStateException("Vault became unavailable");
            return (boolean) success.invoke(withdraw.invoke(provider, offline.invoke(null, player.m_20148_()), (double) amount));
        }
        // The pre-check guarantees the loop below removes the full amount, so no partial debit is
        // left behind.
        if (!canPay(player, amount, false)) return false;
        int left = amount;
        for (final ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_150930_(Items.f_42616_) || stack.m_41782_()) continue;
            // Takes from stacks in list order, e.g. paying 7 from stacks of 5 and 20 empties the
            // first and leaves 18 in the second.
            final int n = Math.min(left, stack.m_41613_());
            stack.m_41774_(n);
            left -= n;
            if (left == 0) break;
        }
        // Persisting only happens after the inventory has been changed, so the save check compares
        // the new totals.
        persistPlayer(player);
        return true;
    }

    public static boolean credit(final ServerPlayer player, final int amount, final boolean vault) throws Exception {
        if (vault) {
            if (!ready()) throw new IllegalStateException("Vault became unavailable");
            return (boolean) success.invoke(deposit.invoke(provider, offline.invoke(null, player.m_20148_()), (double) amount));
        }
        // Space is checked first, so the two fill loops below always place the whole amount.
        if (!canReceive(player, amount, false)) return false;
        int left = amount;
        for (final ItemStack stack : player.m_150109_().f_35974_) {
            // Existing stacks are topped up to 64 first; once left reaches 0, n is 0 and the
            // stacks are untouched. For example, crediting 7 to a stack of 20 gives 27.
            if (stack.m_150930_(Items.f_42616_) && !stack.m_41782_()) { final int n = Math.min(left, 64 - stack.m_41613_()); stack.m_41769_(n); left -= n; }
        }
        // Whatever remains goes into empty slots in chunks of up to 64 each, e.g. 100 becomes a
        // stack of 64 and then one of 36.
        for (int i = 0; i < player.m_150109_().f_35974_.size() && left > 0; i++) {
            if (player.m_150109_().m_8020_(i).m_41619_()) { final int n = Math.min(left, 64); player.m_150109_().m_6836_(i, new ItemStack(Items.f_42616_, n)); left -= n; }
        }
        persistPlayer(player);
        return true;
    }

    // Saves the player and checks that the emerald count written to disk matches the live inventory.
    public static void persistPlayer(final ServerPlayer player) throws Exception {
        if (savePlayer == null) savePlayer = ObfuscationReflectionHelper.findMethod(PlayerList.class, "m_6765_", ServerPlayer.class);
        // The inventory is marked with m_6596_ and f_36096_ gets m_38946_ before the save, so the
        // saved data reflects the changes just made.
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        // The save must finish before the .dat file is read below, or the comparison would see the
        // old contents.
        savePlayer.invoke(player.f_8924_.m_6846_(), player);
        // The player's save file is named after their UUID inside the server's
        // LevelResource.f_78176_ directory.
        final Path path = player.f_8924_.m_129843_(LevelResource.f_78176_).resolve(player.m_20148_() + ".dat");
        final CompoundTag disk = NbtIo.m_128937_(path.toFile());
        int actual = 0;
        int expected = 0;
        for (final ItemStack item : player.m_150109_().f_35974_) {
            if (item.m_150930_(Items.f_42616_) && !item.m_41782_()) expected += item.m_41613_();
        }
        // Reads the saved Inventory list of tag type 10, each element being a CompoundTag.
        for (final Tag value : disk.m_128437_("Inventory", 10)) {
            final CompoundTag entry = (CompoundTag) value;
            // Masking with 255 keeps the low eight bits, so the slot value is always read as 0 to
            // 255 and never as negative.
            final int slot = entry.m_128445_("Slot") & 255;
            final ItemStack item = ItemStack.m_41712_(entry);
            // Only saved slots below 36 are counted, while the live total counts every entry of
            // f_35974_.
            if (slot < 36 && item.m_150930_(Items.f_42616_) && !item.m_41782_()) actual += item.m_41613_();
        }
        // A mismatch throws after the save has already happened; the caller receives the
        // exception, but the change is not undone.
        if (actual != expected) throw new IllegalStateException("Player currency save verification failed");
    }
}
