/*
 * Stand-in for the host server's device member: names one device as the recipient of a message.
 */
package net.syralia.dp.apicomp;

public class DeviceMember {
	private String recipient;

	public DeviceMember(String recipient) {
		this.recipient = recipient;
	}

	public String toString() {
		return recipient;
	}
}
