/*
 * Stand-in for the host server's per-application server: holds the new-connection strategy.
 */
package net.syralia.dp.api;

/**
 * The server side of an application: runs its strategy on each new device connection.
 */
public class Server {

	private Strategy newConnectionStrategy;

	public synchronized void setNewConnectionStrategy(Strategy strategy) {
		newConnectionStrategy = strategy;
	}

	/** @return the strategy for new connections, or null if none is set. */
	public synchronized Strategy getNewConnectionStrategy() {
		return newConnectionStrategy;
	}
}
