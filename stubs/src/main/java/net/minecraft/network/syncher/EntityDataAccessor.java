// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (host API, not the real game): a typed key into an entity's synched data.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    @Override public boolean equals(Object other) {
        return other instanceof EntityDataAccessor<?> key && key.id == id;
    }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
