/*
 * Wraps a device identifier built from the upper-cased id string. Equality and ordering compare
 * the wrapped identifiers' string forms, while hashing and bytes come straight from the wrapped
 * identifier.
 */
package net.syralia.rm.facade;

import net.syralia.dp.apiint.APIDeviceIdentifier;
import net.syralia.protocol.common.Identifier;

public class DeviceIdentifier implements Identifier, Comparable {

    public DeviceIdentifier (String id) {
	// Upper-casing happens before wrapping, so ids differing only in letter case produce the same
	// input; a null id fails here.
	deviceID = new APIDeviceIdentifier(id.toUpperCase());
    }

    public int hashCode() {
	return deviceID.hashCode();
    }

    public boolean equals(Object obj) {
	if (obj == null) return false;
	if (!(obj instanceof DeviceIdentifier))
	    return false;
	else
	    return deviceID.toString().equals(((DeviceIdentifier)obj).toString());
    }

    public byte[] getBytes() {
	return deviceID.getBytes();
    }

    public int compareTo(Object obj) {
	// Null or any other type is rejected with ClassCastException instead of returning an ordering
	// value.
	if (obj == null) throw new ClassCastException();
	if (!(obj instanceof DeviceIdentifier))
	     throw new ClassCastException();
	else
	    return deviceID.toString().compareTo(obj.toString());
    }

    public String toString() {
	return deviceID.toString();
    }

    private APIDeviceIdentifier deviceID;
}
