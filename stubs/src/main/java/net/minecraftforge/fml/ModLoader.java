// Stand-in for Forge's mod loading (host plumbing, not the real Forge): finds the @Mod classes on the class path, builds them and runs the loading steps in the game's order.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOG = LoggerFactory.getLogger("ModLoader");
    /** Where the host looks for mod classes (the mod's package root). */
    private static final String MOD_PACKAGE = "nl/";
    /** Vanilla constant classes that register themselves in the registries when initialised. */
    private static final List<String> VANILLA = List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.inventory.MenuType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.damagesource.DamageTypes", "net.minecraft.world.level.biome.Biomes");
    /** The game's registry order; registries not listed follow in creation order. */
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(Registries.f_256747_, Registries.ITEM,
            Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.f_279569_,
            ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
    private static boolean loaded;

    private ModLoader() {}

    public static boolean isLoaded() { return loaded; }

    /**
     * Loads the mods once per JVM: dist and paths, mod construction, event subscribers, registries,
     * attributes, spawn placements, configs, common setup, then the dist's own setup (sidedSetup,
     * for example the client's steps; may be null).
     */
    public static synchronized void load(Path gameDir, Dist dist, Runnable sidedSetup) {
        if (loaded) return;
        FMLEnvironment.dist = dist;
        FMLPaths.setup(gameDir);
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + FMLPaths.CONFIGDIR.get(), e);
        }
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, loader());
            } catch (ClassNotFoundException ignored) {
                // That vanilla class is not part of the stand-in.
            }
        }
        List<Class<?>> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        // Mods are found by scanning class files under this one package prefix on the class path,
        // whereas Forge finds them from each mod file's metadata and annotation scan.
        for (String resource : findResources(MOD_PACKAGE, n -> n.endsWith(".class"))) {
            Class<?> c = annotatedClass(resource);
            if (c == null) continue;
            if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (modClasses.isEmpty()) LOG.warn("No @Mod class found on the class path under {}", MOD_PACKAGE);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : modClasses) {
            String id = c.getAnnotation(Mod.class).value();
            LOG.info("Constructing mod {} ({})", id, c.getName());
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // The first failing constructor aborts the whole load here; Forge instead collects
                // loading errors per mod and reports them together.
                throw new IllegalStateException("Cannot construct mod " + id, e.getCause() != null ? e.getCause() : e);
            }
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the dist is checked and the modid element is ignored, whereas Forge registers a
            // subscriber only for the mod whose id it names.
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(ORDER);
        ForgeRegistry.all().forEach(r -> keys.add(r.getRegistryKey()));
        for (ResourceKey<? extends Registry<?>> key : keys) modBus.post(new RegisterEvent(ForgeRegistry.of((ResourceKey) key)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Only COMMON and CLIENT exist here; Forge also has SERVER configs, which it loads per
            // world rather than at startup.
            if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) continue;
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
        // Common setup runs its listeners one after another on the calling thread, then the queued
        // work, whereas Forge dispatches this event to mods in parallel and runs enqueued work on
        // the main thread afterwards.
        postSetup(modBus, new FMLCommonSetupEvent());
        if (sidedSetup != null) sidedSetup.run();
        loaded = true;
    }

    /** Posts a setup event on the bus, then runs the work its listeners enqueued. */
    public static void postSetup(IEventBus bus, Event event) {
        bus.post(event);
        if (event instanceof ParallelDispatchEvent setup) setup.runEnqueuedWork();
    }

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : ModLoader.class.getClassLoader();
    }

    /** Loads the class of a .class resource when it carries @Mod or @Mod.EventBusSubscriber; null otherwise. */
    private static Class<?> annotatedClass(String resource) {
        try (InputStream in = loader().getResourceAsStream(resource)) {
            if (in == null) return null;
            String bytes = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            // A cheap look into the constant pool before loading the class.
            if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) return null;
            String name = resource.substring(0, resource.length() - ".class".length()).replace('/', '.');
            Class<?> c = Class.forName(name, false, loader());
            return c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class) ? c : null;
        } catch (IOException | ClassNotFoundException | LinkageError e) {
            LOG.debug("Skipping {}: {}", resource, e.toString());
            return null;
        }
    }

    /**
     * Host plumbing: names ('/'-separated, relative to the class path root) of every class path
     * file under the prefix that passes the filter, from directories and jars (manifest Class-Path
     * entries followed), without duplicates.
     */
    public static List<String> findResources(String prefix, java.util.function.Predicate<String> filter) {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
            if (!entry.isBlank()) addRoot(roots, Paths.get(entry).toAbsolutePath().normalize());
        try {
            Enumeration<URL> urls = loader().getResources(prefix);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String s = url.toString();
                if (s.startsWith("file:")) {
                    Path dir = Paths.get(url.toURI());
                    for (int i = 0; i < prefix.split("/").length; i++) dir = dir.getParent();
                    addRoot(roots, dir);
                } else if (s.startsWith("jar:file:")) {
                    addRoot(roots, Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
                }
            }
        } catch (Exception e) {
            LOG.debug("Class path resource lookup for {} failed: {}", prefix, e.toString());
        }
        Set<String> found = new LinkedHashSet<>();
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                Path base = root.resolve(prefix);
                if (!Files.isDirectory(base)) continue;
                try (Stream<Path> walk = Files.walk(base)) {
                    walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                            .filter(filter).sorted().forEach(found::add);
                } catch (IOException e) {
                    LOG.warn("Cannot scan {}: {}", base, e.toString());
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(JarEntry::getName).filter(n -> n.startsWith(prefix) && !n.endsWith("/"))
                            .filter(filter).sorted().forEach(found::add);
                } catch (IOException e) {
                    LOG.debug("Cannot scan {}: {}", root, e.toString());
                }
            }
        }
        return new ArrayList<>(found);
    }

    /** Adds a class path root; a jar's manifest Class-Path entries are added as well. */
    private static void addRoot(Set<Path> roots, Path root) {
        if (!roots.add(root) || !Files.isRegularFile(root) || !root.toString().endsWith(".jar")) return;
        try (JarFile jar = new JarFile(root.toFile())) {
            if (jar.getManifest() == null) return;
            String cp = jar.getManifest().getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (cp == null) return;
            for (String ref : cp.trim().split("\\s+")) {
                try {
                    URL url = new URL(root.toUri().toURL(), ref);
                    if (url.getProtocol().equals("file")) addRoot(roots, Paths.get(url.toURI()).toAbsolutePath().normalize());
                } catch (Exception e) {
                    LOG.debug("Bad Class-Path entry {} in {}", ref, root);
                }
            }
        } catch (IOException e) {
            LOG.debug("Cannot read {}: {}", root, e.toString());
        }
    }
}
