// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandExceptionType (host API, not the real library): a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
