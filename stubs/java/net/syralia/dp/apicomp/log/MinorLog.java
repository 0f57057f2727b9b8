/*
 * Stand-in for the host server's log category of minor events.
 */
package net.syralia.dp.apicomp.log;

/**
 * Log category of minor events.
 */
public class MinorLog extends LogCategory {

	public MinorLog(Object source) {
		super(source, 2);
	}
}
