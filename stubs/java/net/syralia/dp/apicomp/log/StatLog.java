/*
 * Stand-in for the host server's log category of statistics.
 */
package net.syralia.dp.apicomp.log;

/**
 * Log category of statistics.
 */
public class StatLog extends LogCategory {

	public StatLog(Object source) {
		super(source, 3);
	}
}
