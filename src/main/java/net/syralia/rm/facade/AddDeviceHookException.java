package net.syralia.rm.facade;

/**
 * Thrown by an AddDeviceHook to refuse adding devices; the message gives the reason.
 */
public class AddDeviceHookException extends Exception {
	public AddDeviceHookException(String message) {
		super(message);
	}
	public String toString() {
		// The prefix marks the text as a hook's refusal.
		return "add device hook: " + getMessage();
	}
}
