/*
 * Stand-in for the host server's loggable item: an object logged through its string form.
 */
package net.syralia.dp.api;

/**
 * An item that can be written to the session log.
 */
public interface Loggable {
}
