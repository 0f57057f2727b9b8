/*
 * Stand-in for the host server's device ID iterator: counts device IDs of the form
 * XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX (32 hexadecimal digits) from a first ID, either a number
 * of them or up to a last ID.
 */
package net.syralia.protocol.common;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.syralia.dp.apiint.APIDeviceIdentifier;

public class DeviceIDIterator implements Iterator {
	private BigInteger next;
	private BigInteger last;

	/**
	 * @throws IllegalArgumentException when the first ID is not of the 35-character form
	 */
	public DeviceIDIterator(String startId, int count) {
		next = parse(startId);
		last = next.add(BigInteger.valueOf(count - 1));
	}

	/**
	 * @throws IllegalArgumentException when an ID is not of the 35-character form
	 */
	public DeviceIDIterator(String startId, String endId) {
		next = parse(startId);
		last = parse(endId);
	}

	/**
	 * Checks the range before it is used.
	 *
	 * @throws IllegalArgumentException when the last ID comes before the first
	 */
	public void validate() {
		if (last.compareTo(next) < 0)
			throw new IllegalArgumentException("Range end " + format(last) + " is before its start " + format(next));
	}

	public boolean hasNext() {
		return next.compareTo(last) <= 0;
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		Identifier id = new APIDeviceIdentifier(format(next));
		next = next.add(BigInteger.ONE);
		return id;
	}

	private static BigInteger parse(String id) {
		if (id == null || !id.matches("[0-9A-Fa-f]{8}(-[0-9A-Fa-f]{8}){3}"))
			throw new IllegalArgumentException("Not a device ID: " + id);
		return new BigInteger(id.replace("-", ""), 16);
	}

	private static String format(BigInteger n) {
		String hex = String.format("%032X", n);
		return hex.substring(0, 8) + "-" + hex.substring(8, 16) + "-" + hex.substring(16, 24) + "-" + hex.substring(24);
	}
}
