/*
 * Stand-in for the host server's log categories: the source and level of a session log entry.
 */
package net.syralia.dp.apicomp.log;

/**
 * The category of a session log entry.
 */
public abstract class LogCategory {

	private Object source;
	private int level;

	protected LogCategory(Object source, int level) {
		this.source = source;
		this.level = level;
	}

	public Object getSource() {
		return source;
	}

	public int getLevel() {
		return level;
	}
}
