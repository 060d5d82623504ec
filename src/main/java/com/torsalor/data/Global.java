package com.torsalor.data;

/** Marks the app's screens that take part in a game. */
public interface Global {
}
