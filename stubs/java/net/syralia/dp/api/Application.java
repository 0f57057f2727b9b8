/*
 * Stand-in for the host server's application type: a plug-in that takes device connections.
 */
package net.syralia.dp.api;

/**
 * Marks a plug-in that handles device connections.
 */
public interface Application {
}
