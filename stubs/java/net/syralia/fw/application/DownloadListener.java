/*
 * Stand-in for the host server's firmware download listener.
 */
package net.syralia.fw.application;

import net.syralia.dp.api.Session;

/**
 * Told when a firmware download to a device ends.
 */
public interface DownloadListener {

	public void complete(Session session);

	public void aborted(Session session);
}
