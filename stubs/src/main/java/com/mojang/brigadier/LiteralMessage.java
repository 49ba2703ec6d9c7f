// Stand-in for Brigadier's com.mojang.brigadier.LiteralMessage (host API, not the real library): a plain text message.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String text;

    public LiteralMessage(String text) {
        this.text = text;
    }

    @Override public String getString() { return text; }
}
