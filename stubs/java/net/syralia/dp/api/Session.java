/*
 * Stand-in for the host server's device session: one device connection as applications see it.
 */
package net.syralia.dp.api;

import net.syralia.dp.apicomp.log.LogCategory;

/**
 * A connected device's session.
 */
public interface Session {

	public Object getProperty(String name);

	public void setProperty(String name, Object value);

	/**
	 * @param name "connector_ddi" or "EDPConnectionControl".
	 * @return the connector, or null if the session has none of that name.
	 */
	public Object getConnector(String name);

	public String getDeviceIdentifier();

	public String getDeviceType();

	public void log(String message, LogCategory category);

	public void log(Loggable item, LogCategory category);

	/** Records in the session log that the connection was aborted, with its code. */
	public void logConnectionAborted(int code, String message);

	/** Records in the session log that the connection was handled. */
	public void logConnectionDone();

	/** Tells the device it is disconnected and ends the connection. */
	public void resetConnection();

	/** Ends the connection. */
	public void done();
}
