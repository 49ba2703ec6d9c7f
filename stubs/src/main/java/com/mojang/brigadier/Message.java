// Stand-in for Brigadier's com.mojang.brigadier.Message (host API, not the real library): a text shown to a user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
