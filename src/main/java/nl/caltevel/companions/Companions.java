/*
 * Mod entry point. The static initializer creates one entity type and one spawn egg per Breed in
 * deferred registers, plus a creative tab listing every item in ITEMS, while two menu types build
 * their menus with a null backing object. The constructor registers configs and content, attaches
 * every deferred register and the biome modifier serializers to the mod event bus, and adds
 * listeners for attributes, spawn placements and common setup. It then registers the static event
 * handlers on the Forge bus. TYPES, filled here, is what the spawn modifier, attribute and
 * placement code read per breed.
 */
package nl.caltevel.companions;

import com.mojang.logging.LogUtils;

import java.util.EnumMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Companions.ID)
public final class Companions {
    public static final String ID = "caltevel_companions";
    public static final Logger LOG = LogUtils.getLogger();
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);
    /**
     * The factory ignores the extra data and passes null, so the menu uses its own empty handlers
     * and the synced capacity.
     */
    public static final net.minecraftforge.registries.RegistryObject<MenuType<CompanionMenu>> MENU = MENUS.register("companion_inventory",
        () -> IForgeMenuType.create((id, inventory, data) -> new CompanionMenu(id, inventory, null)));
    public static final net.minecraftforge.registries.RegistryObject<MenuType<HomeStorageMenu>> HOME_MENU = MENUS.register("home_storage",
        () -> IForgeMenuType.create((id, inventory, data) -> new HomeStorageMenu(id, inventory, null)));
    /**
     * Filled in the static block for every breed, so TYPES.get(breed) is non-null for each breed,
     * but calling get() on its value needs entity registration to have run.
     */
    public static final EnumMap<Breed, RegistryObject<EntityType<CompanionEntity>>> TYPES = new EnumMap<>(Breed.class);
    public static final RegistryObject<Item> TREAT = ITEMS.register("taming_treat", () -> new Item(new Item.Properties()));

    static {
        for (Breed breed : Breed.values()) {
            // The two numbers for m_20699_ are the width, 0.55 for small breeds or else 0.7, and
            // the height: 1.4 for the goat, checked first, 0.9 for cats, 0.75 for dachshund, otter
            // or corgi, and 1.3 otherwise, so a cat that isn't small gets 0.7 by 0.9.
            RegistryObject<EntityType<CompanionEntity>> type = ENTITIES.register(breed.id(), () ->
                EntityType.Builder.<CompanionEntity>m_20704_((t, w) -> new CompanionEntity(t, w,
                    breed), MobCategory.CREATURE).m_20699_(breed.small() ? .55F : .7F, breed == Breed.GOAT ? 1.4F : (breed.cat() ? 0.9F : (breed == Breed.DACHSHUND || breed == Breed.OTTER || breed == Breed.CORGI ? 0.75F : 1.3F))).m_20702_(8).m_20712_(ID + ":" + breed.id()));
            TYPES.put(breed, type);
            // The egg gets the type's RegistryObject instead of a resolved type, and its two
            // colours come from the breed.
            ITEMS.register(breed.id() + "_spawn_egg", () -> new ForgeSpawnEggItem(type, breed.color, breed.accent, new Item.Properties()));
        }
        // The tab lists every entry in ITEMS in registration order, eggs and the taming treat
        // included.
        TABS.register("companions", () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("CalteVel Companions"))
            .m_257737_(() -> new ItemStack(TREAT.get())).m_257501_((parameters, out) -> ITEMS.getEntries()
                .forEach(i -> out.m_246326_(i.get()))).m_257652_());
    }

    public Companions() {
        Configs.register();
        Content.register();
        BreedingSupplies.register();
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        Homes.register(bus);
        ENTITIES.register(bus);
        ITEMS.register(bus);
        TABS.register(bus);
        MENUS.register(bus);
        CompanionSpawns.SERIALIZERS.register(bus);
        bus.addListener(this::attributes);
        bus.addListener(this::placements);
        // enqueueWork runs Network.init as queued work after parallel common setup instead of
        // inside the event handler.
        bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(Network::init));
        MinecraftForge.EVENT_BUS.register(ServerEvents.class);
        MinecraftForge.EVENT_BUS.register(CompanionCommands.class);
        MinecraftForge.EVENT_BUS.register(Scouting.class);
        MinecraftForge.EVENT_BUS.register(Homes.class);
    }

    private void attributes(EntityAttributeCreationEvent e) {
        // Every breed gets an attribute set built by its own call to CompanionEntity.attributes().
        TYPES.values().forEach(t -> e.put(t.get(), CompanionEntity.attributes().m_22265_()));
    }

    private void placements(SpawnPlacementRegisterEvent e) {
        // REPLACE overrides any placement already registered for these types; placement uses
        // ground placement, that heightmap and CompanionEntity::canSpawn.
        TYPES.forEach((b, t) -> e.register(t.get(), SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CompanionEntity::canSpawn, SpawnPlacementRegisterEvent.Operation.REPLACE));
    }
}
