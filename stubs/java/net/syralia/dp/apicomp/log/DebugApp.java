/*
 * Stand-in for the host server's log category of debugging output of an application.
 */
package net.syralia.dp.apicomp.log;

/**
 * Log category of debugging output of an application.
 */
public class DebugApp extends LogCategory {

	public DebugApp(Object source) {
		super(source, 1);
	}
}
