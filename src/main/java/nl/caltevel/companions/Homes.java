/*
 * Registers nine companion-home blocks that share one block entity type, and ties each placed home
 * to its owner and a random id. Right-clicking an owned home stores a per-player Session in
 * SESSIONS. Later requests such as action() and openStorage() go through current(), which accepts
 * that session only while the player is still near the same home. Ledger entries point at a home
 * by its id. Assigning, removing or breaking a home rewrites those entries through Ledger.commit,
 * and show() sends the updated list to the client as JSON.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Homes {
    /**
     * Both registers use the mod id "caltevel_companions" and only take effect once register(bus)
     * has attached them to the event bus.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "caltevel_companions");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "caltevel_companions");

    /**
     * The number passed to House is its tier, which capacity() and Home.storageCapacity() turn
     * into limits; the second argument true marks the three cat-only homes.
     */
    public static final RegistryObject<Block> BASIC = BLOCKS.register("basic_dog_house", () -> new House(1));
    public static final RegistryObject<Block> IMPROVED = BLOCKS.register("improved_kennel", () -> new House(2));
    public static final RegistryObject<Block> LUXURY = BLOCKS.register("luxury_kennel", () -> new House(3));
    public static final RegistryObject<Block> CAT_BED = BLOCKS.register("cat_bed", () -> new House(1, true));
    public static final RegistryObject<Block> CAT_TREE = BLOCKS.register("cat_tree", () -> new House(2, true));
    public static final RegistryObject<Block> CAT_HOUSE = BLOCKS.register("luxury_cat_house", () -> new House(3, true));
    /**
     * These three blocks are matched by identity in breedingHouse(), so show() sends their owners
     * to the breeding screen instead of the resident list.
     */
    public static final RegistryObject<Block> INDOOR = BLOCKS.register("indoor_breeding_kennel", () -> new House(2));
    public static final RegistryObject<Block> PEN = BLOCKS.register("birthing_pen", () -> new House(2));
    public static final RegistryObject<Block> BREEDING_ROOM = BLOCKS.register("luxury_breeding_room", () -> new House(3));

    /**
     * A single type serves all nine blocks; the supplier calls get() on each block, so it can only
     * run after the blocks themselves are registered.
     */
    public static final RegistryObject<BlockEntityType<Home>> TYPE = ENTITIES.register("home",
            () -> BlockEntityType.Builder.m_155273_(Home::new,
                    BASIC.get(), IMPROVED.get(), LUXURY.get(), CAT_BED.get(), CAT_TREE.get(), CAT_HOUSE.get(), INDOOR.get(), PEN.get(), BREEDING_ROOM.get()).m_58966_(null));

    /**
     * One session per player UUID; a newer interaction replaces the old one, and forget() or
     * clear() drop them.
     */
    private record Session(ResourceKey<Level> dimension, BlockPos pos, UUID id) {}
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Besides attaching both registers, adds a plain BlockItem for each of the nine blocks under
     * the value of m_135815_ on that block's id.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus); ENTITIES.register(bus);
        for (RegistryObject<Block> block : List.of(BASIC, IMPROVED, LUXURY, CAT_BED, CAT_TREE, CAT_HOUSE, INDOOR, PEN, BREEDING_ROOM))
            Companions.ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Only tiers 1 and 2 have their own cases; tier 3 and any other value, including 0 or
     * negatives, read HOME_THREE.
     */
    public static int capacity(int tier) {
        return switch (tier) { case 1 -> Configs.HOME_ONE.get(); case 2 -> Configs.HOME_TWO.get(); default -> Configs.HOME_THREE.get(); };
    }

    /**
     * Cancels the break only for a Home that has an owner, when the breaker is someone else and
     * m_20310_(2) is false; a home with no owner can be broken by anyone.
     */
    @SubscribeEvent public static void breaking(BlockEvent.BreakEvent e) {
        if (e.getLevel().m_7702_(e.getPos()) instanceof Home h && h.owner != null
                && !h.owner.equals(e.getPlayer().m_20148_()) && !e.getPlayer().m_20310_(2)) e.setCanceled(true);
    }

    /**
     * Returns null unless a session exists, it is in the player's current dimension, m_20275_ to
     * the block centre (each coordinate + 0.5) is at most 64, and m_46805_ holds there. The final
     * id check rejects a different home placed later at the same spot, because placement gives
     * every home a new random id.
     */
    public static Home current(ServerPlayer p) {
        Session session = SESSIONS.get(p.m_20148_());
        if (session == null || !session.dimension.equals(p.m_9236_().m_46472_()) || p.m_20275_(
                session.pos.m_123341_() + 0.5, session.pos.m_123342_() + 0.5, session.pos.m_123343_() + 0.5) > 64
                || !p.m_284548_().m_46805_(session.pos)) return null;
        BlockEntity block = p.m_284548_().m_7702_(session.pos);
        return block instanceof Home home && home.id.equals(session.id) && p.m_20148_().equals(home.owner) ? home : null;
    }

    /**
     * Does nothing when current() finds no valid home; the menu is built around the home resolved
     * at this moment.
     */
    public static void openStorage(ServerPlayer p) {
    Home home = current(p);
    if (home != null)
        NetworkHooks.openScreen(p,
                new SimpleMenuProvider((id, inventory, player) -> new HomeStorageMenu(id, inventory, home),
                        Component.m_237113_("Companion Home Storage")));
}

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed id. Entries that are missing,
     * locked by trading or breeding, owned by someone else or released are ignored without any
     * message.
     */
    public static void action(ServerPlayer p, String op, String id) {
        Home home = current(p);
        if (home == null) { Ledger.message(p, "Stand near your home and interact with it again."); return; }
        Ledger ledger = Ledger.get(p.f_8924_); Ledger.Entry entry = ledger.records.get(UUID.fromString(id));
        if (entry == null || Trading.locked(entry.id) || Breeding.locked(entry.id) || !entry.owner.equals(p.m_20148_()) || entry.status.equals("released")) return;
        if (op.equals("home_assign")) {
            // Breed.valueOf throws if the stored breed name is not a Breed constant.
            if (((House) home.m_58900_().m_60734_()).catsOnly && !Breed.valueOf(entry.breed).cat()) { Ledger.message(p, "This home is designed for cats."); return; }
            int cap = capacity(((House) home.m_58900_().m_60734_()).tier);
            // Counts the player's entries already living here. The full check lets through an
            // entry that is already a resident, so with capacity 3 and three residents a fourth is
            // refused, but reassigning one of the three still succeeds.
            long count = ledger.owned(p).stream().filter(e -> home.id.equals(e.home)).count();
            if (count >= cap && !home.id.equals(entry.home)) { Ledger.message(p, "This home is full."); return; }
            // An active companion is stored first, and the entry is then read again so that the
            // copy starts from whatever store() committed.
            if (entry.status.equals("active")) ledger.store(entry, false);
            entry = ledger.records.get(entry.id); Ledger.Entry next = entry.copy(); next.home = home.id; ledger.commit(next);
        } else if (op.equals("home_remove") && home.id.equals(entry.home)) {
            Ledger.Entry next = entry.copy(); next.home = null; ledger.commit(next);
        }
        show(p, home);
    }

    /**
     * Compares block identity, so tier plays no part in this test.
     */
    public static boolean breedingHouse(Home home) {
        Block b=home.m_58900_().m_60734_();
        return b==INDOOR.get()||b==PEN.get()||b==BREEDING_ROOM.get();
    }

    /**
     * Breeding houses hand off to Breeding.show with empty arguments. Other homes list every owned
     * entry with a resident flag, and cat-only homes leave out non-cat breeds.
     */
    private static void show(ServerPlayer p, Home home) {
    if (breedingHouse(home)) { Breeding.show(p,"",""); return; } JsonObject o = new JsonObject(); o.addProperty("screen", "home");
        o.addProperty("capacity", capacity(((House) home.m_58900_().m_60734_()).tier));
        JsonArray rows = new JsonArray();
        for (Ledger.Entry entry : Ledger.get(p.f_8924_).owned(p)) {
            if (((House) home.m_58900_().m_60734_()).catsOnly && !Breed.valueOf(entry.breed).cat()) continue;
            JsonObject row = new JsonObject(); row.addProperty("id", entry.id.toString()); row.addProperty("name", entry.name);
            row.addProperty("resident", home.id.equals(entry.home)); rows.add(row);
        }
        o.add("companions", rows); Network.send(p, o);
    }

    public static void forget(UUID owner) { SESSIONS.remove(owner); }

    public static void clear() { SESSIONS.clear(); }

    /**
     * Tier and catsOnly are fixed per block instance at registration.
     */
    public static final class House extends BaseEntityBlock {
        public final int tier;
        public final boolean catsOnly;
        House(int tier) { this(tier,false); }
        House(int tier, boolean catsOnly) { super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_60955_()); this.tier = tier; this.catsOnly = catsOnly; }
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Home(pos, state); }
        /**
         * Only the tier-1 cat home gets the box from 0,0,0 to 16,5,16; every other home uses the
         * superclass shape.
         */
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
            return catsOnly && tier == 1
                    ? Block.m_49796_(0, 0, 0, 16, 5, 16)
                    : super.m_5940_(state, world, pos, context);
        }
        /**
         * Only a server-side placement by a player sets the id and owner; a Home created any other
         * way keeps owner null, which breaking() and m_6810_ treat as unowned.
         */
        @Override public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
            super.m_6402_(world, pos, state, placer, stack);
            if (!world.f_46443_ && placer instanceof Player p && world.m_7702_(pos) instanceof Home home) {
                home.id = UUID.randomUUID(); home.owner = p.m_20148_(); home.m_6596_();
            }
        }
        /**
         * A non-owner only gets a message. The owner's session records the dimension,
         * pos.m_7949_() and the home id, and show() runs only when BreedingSupplies.home returns
         * false.
         */
        @Override public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            if (!world.f_46443_ && player instanceof ServerPlayer p && world.m_7702_(pos) instanceof Home home) {
                if (!p.m_20148_().equals(home.owner)) Ledger.message(p, "This home belongs to someone else.");
                else { SESSIONS.put(p.m_20148_(), new Session(world.m_46472_(), pos.m_7949_(), home.id)); if(!BreedingSupplies.home(p,home)) show(p, home); }
            }
            return InteractionResult.m_19078_(world.f_46443_);
        }
        /**
         * Runs when the block turns into a different block on the server. For an owned home it
         * drops every non-empty slot at the block centre and empties it, then detaches every entry
         * of the owner that lived here. List.copyOf keeps the loop off the live owned() list while
         * commit() changes it.
         */
        @Override public void m_6810_(BlockState old, Level world, BlockPos pos, BlockState next, boolean moving) {
            if (old.m_60734_() != next.m_60734_() && !world.f_46443_ && world.m_7702_(pos) instanceof Home home && home.owner != null) {
                for(int i=0;i<home.storage.getSlots();i++){
                    ItemStack stack=home.storage.getStackInSlot(i);
                    if(!stack.m_41619_())Containers.m_18992_(world,pos.m_123341_()+.5,pos.m_123342_()+.5,pos.m_123343_()+.5,stack);
                    home.storage.setStackInSlot(i,ItemStack.f_41583_);
                }
                Ledger ledger = Ledger.get(world.m_7654_());
                for (Ledger.Entry entry : List.copyOf(ledger.owned(home.owner))) if (home.id.equals(entry.home)) { Ledger.Entry changed = entry.copy(); changed.home = null; ledger.commit(changed); }
            }
            super.m_6810_(old, world, pos, next, moving);
        }
    }

    /**
     * id is random at construction but replaced by the saved HomeId on load; owner stays null
     * until placement or load sets it.
     */
    public static final class Home extends BlockEntity {
        public UUID id = UUID.randomUUID();
        public UUID owner;
        public boolean comfort;
        public boolean warmth;
        /**
         * The handler always has 54 slots, while storageCapacity() reports 9, 27 or 54 by tier,
         * with any tier other than 1 or 2 giving 54. Each change calls m_6596_ on the home.
         */
        public final ItemStackHandler storage=new ItemStackHandler(54){@Override protected void onContentsChanged(int slot){Home.this.m_6596_();}};
        public int storageCapacity(){return switch(((House)m_58900_().m_60734_()).tier){case 1->9;case 2->27;default->54;};}
        public Home(BlockPos pos, BlockState state) { super(TYPE.get(), pos, state); }
        /**
         * Owner is written only when set, so a home without an owner saves no Owner tag.
         */
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Storage",storage.serializeNBT());tag.m_128379_("Comfort",comfort);
            tag.m_128379_("Warmth",warmth); tag.m_128362_("HomeId", id);
            if (owner != null) tag.m_128362_("Owner", owner);
        }
        /**
         * Missing Storage or HomeId tags leave the current values in place, while a missing Owner
         * tag resets owner to null.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); comfort=tag.m_128471_("Comfort"); warmth=tag.m_128471_("Warmth"); if(tag.m_128441_("Storage"))storage.deserializeNBT(tag.m_128469_("Storage")); if (tag.m_128403_("HomeId")) id = tag.m_128342_("HomeId"); owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null; }
    }
}
