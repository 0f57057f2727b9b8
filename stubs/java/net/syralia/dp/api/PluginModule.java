/*
 * Stand-in for the host server's plug-in module: the calls the host makes on each plug-in.
 */
package net.syralia.dp.api;

/**
 * A plug-in module the host creates at start.
 */
public interface PluginModule {

	/** Called once after the plug-in is created. */
	public void start();

	/** Called once every plug-in has been started. */
	public void pluginsLoaded();

	/** Called when the host stops. */
	public void shutdown();
}
