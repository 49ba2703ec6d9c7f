// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (host API, not the real library): a data-fix type (plain; the game passes null for block entity types).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
