/*
 * Runs the shelter: show sends a JSON state with screen "adoption" and one row per configured
 * breed, and adopt handles a choice by breed id. adopt checks config, id and collection space,
 * counts payment, builds the companion and saves it into a new Ledger entry with status "stored".
 * Only then is payment taken and the entry committed, with a refund if the commit throws.
 */
package nl.caltevel.companions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Shelter screen and emerald-paid adoption of companions stored in the Ledger. */
public final class Adoption {
    public static void show(ServerPlayer player) {
        if (!Configs.ADOPTION_ENABLED.get()) {
            Ledger.message(player, "The animal shelter is disabled on this server.");
            return;
        }
        JsonObject state = new JsonObject();
        state.addProperty("screen", "adoption");
        JsonArray rows = new JsonArray();
        for (Breed breed : Breed.values()) {
            // Rows follow enum order and are filtered by id such as "golden_retriever"; a breed
            // left out of the list gets no row.
            if (!Configs.ADOPTION_BREEDS.get().contains(breed.id())) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", breed.id());
            row.addProperty("name", breed.title);
            row.addProperty("price", Configs.ADOPTION_PRICES.get(breed).get());
            row.addProperty("health", Configs.BREEDS.get(breed).health().get());
            row.addProperty("speed", Configs.BREEDS.get(breed).speed().get());
            row.addProperty("damage", Configs.BREEDS.get(breed).damage().get());
            rows.add(row);
        }
        state.add("breeds", rows);
        Network.send(player, state);
    }

    public static void adopt(ServerPlayer player, String id) {
        // An id not listed or not matching any breed returns silently, with no message to the
        // player.
        if (!Configs.ADOPTION_ENABLED.get() || !Configs.ADOPTION_BREEDS.get().contains(id)) return;
        Breed breed = Arrays.stream(Breed.values()).filter(b -> b.id().equals(id)).findFirst().orElse(null);
        if (breed == null) return;
        Ledger ledger = Ledger.get(player.f_8924_);
        if (!Breeding.space(player.f_8924_, player.m_20148_(), 1)) {
            Ledger.message(player, "Your collection is full.");
            return;
        }
        // When m_7500_ is true the price is 0, so the count check passes with no items.
        int price = player.m_7500_() ? 0 : Configs.ADOPTION_PRICES.get(breed).get();
        // Payment is counted over every slot before anything is created, so an unaffordable
        // request changes nothing.
        int available = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_)) available += stack.m_41613_();
        }
        if (available < price) {
            Ledger.message(player, "Adoption requires " + price + " emeralds in your inventory.");
            return;
        }
        CompanionEntity companion = Companions.TYPES.get(breed).get().m_20615_(player.m_284548_());
        if (companion == null) return;
        LifeCycle.loaded(companion);
        companion.m_21816_(player.m_20148_());
        companion.m_7105_(true);
        companion.m_21530_();
        companion.applyStats();
        companion.m_21153_(companion.m_21233_());
        companion.m_6593_(Component.m_237113_(breed.title));
        companion.generation = 1;
        Ledger.Entry entry = new Ledger.Entry();
        entry.id = companion.m_20148_();
        entry.owner = player.m_20148_();
        entry.breed = breed.name();
        entry.name = breed.title;
        entry.status = "stored";
        entry.generation = 1;
        companion.m_20240_(entry.entity);
        int remaining = price;
        // The earlier count guarantees enough; for a price of 10 with 5 and 7 in two slots, 5 and
        // then 5 are taken.
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_)) {
                int taken = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(taken);
                remaining -= taken;
            }
        }
        try {
            ledger.commit(entry);
        } catch (RuntimeException error) {
            // Refunds return in stacks of at most 64, so a price of 130 gives back 64, 64 and 2; a
            // stack that does not fit is dropped to the player, then the error is rethrown.
            for (int refund = price; refund > 0; refund -= 64) {
                ItemStack stack = new ItemStack(Items.f_42616_, Math.min(64, refund));
                if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            }
            throw error;
        }
        player.m_150109_().m_6596_();
        Ledger.message(player, "Adopted " + breed.title + ". Your companion is stored safely in the collection.");
        Network.snapshot(player);
    }
}
