/*
 * Stand-in for the host server's logging: writes each message to standard error.
 */
package net.syralia.util.log;

/**
 * Log messages of the host and its plug-ins.
 */
public class Log {

	/**
	 * Writes a message with its level and category.
	 *
	 * @param source   the object or class that logs
	 * @param message  the text
	 * @param level    the severity (higher is more severe)
	 * @param category the log category bits
	 */
	public static void log(Object source, String message, int level, int category) {
		String name = source == null ? "-" : (source instanceof Class ? ((Class) source).getName() : source.getClass().getName());
		System.err.println("[" + level + "/" + category + "] " + name + ": " + message);
	}

	/**
	 * Writes a message with no level or category.
	 *
	 * @param source  the object or class that logs
	 * @param message the text
	 */
	public static void log(Object source, String message) {
		log(source, message, 0, 0);
	}
}
