/*
 * Stand-in for the host server's configuration update listener.
 */
package net.syralia.cm;

import net.syralia.dp.api.Session;

/**
 * Told when the configuration update of its session ends.
 */
public interface Listener {

	public void complete();

	public void aborted();

	/** @return the session whose update is awaited. */
	public Session getSession();
}
