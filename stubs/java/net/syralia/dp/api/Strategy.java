/*
 * Stand-in for the host server's connection strategy: what an application does with a connection.
 */
package net.syralia.dp.api;

/**
 * Runs an application's work on a device connection.
 */
public interface Strategy {

	public void execute(Context context);
}
