package net.syralia.rm.facade;

/**
 * Carries the replication target that another service already uses as the message.
 */
public class DuplicateReplTargetException extends Exception {
	public DuplicateReplTargetException(String message) {
		super(message);
	}
	public String toString() {
		// Reads as "duplicate replication target: " followed by the target.
		return "duplicate replication target: " + getMessage();
	}
}
