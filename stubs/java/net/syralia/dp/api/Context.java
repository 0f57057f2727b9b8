/*
 * Stand-in for the host server's strategy context: gives the strategy its session.
 */
package net.syralia.dp.api;

/**
 * What a strategy runs on.
 */
public interface Context {

	public Session getSession();
}
