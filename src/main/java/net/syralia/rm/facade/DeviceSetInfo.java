package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.dp.connection.ProtocolPluginRegistry;
import net.syralia.protocol.common.Identifier;

/**
 * A set of devices to add with one offering and one device type: either a list of identifiers
 * or a range of a number of identifiers from a first one. Devices put on the excluded list are
 * skipped when the set is added.
 */
public class DeviceSetInfo {

	private List idList;
	private Identifier first;
	private int count;
	private String offeringName;
	private DeviceInfo deviceInfo;
	private List excludedList = new ArrayList();

	/**
	 * A set of the listed identifiers.
	 */
	public DeviceSetInfo(List idList) {
		this.idList = idList;
		// For a list, the count is its size and the first device its head; an empty list leaves
		// first null.
		this.count = idList.size();
		this.first = count > 0 ? (Identifier) idList.get(0) : null;
		// The shared description takes the first ID, which is null for an empty list.
		this.deviceInfo = new DeviceInfo(first, null);
	}

	/**
	 * A range of count identifiers counted from the first.
	 */
	public DeviceSetInfo(Identifier first, int count) {
		this.first = first;
		this.count = count;
		this.deviceInfo = new DeviceInfo(first, null);
	}

	/**
	 * The identifiers of the set, excluded ones included; a range is counted by the protocol
	 * plug-in of the set's device type.
	 */
	public Iterator iterator() {
		if (idList != null)
			return idList.iterator();
		// A range needs setType called first, since the plug-in is found by the type.
		return ProtocolPluginRegistry.getInstance().get(getType()).getDeviceIdentifierFactory()
			.createDeviceIDIterator(first.toString(), count);
	}

	/**
	 * For a range this is the count given, not what the iterator yields; excluded devices are
	 * counted too.
	 */
	public int size() {
		return count;
	}

	/**
	 * The device description shared by the set's devices; its ID is the first device's.
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getType() {
		return deviceInfo.getType();
	}

	public void setType(String type) {
		deviceInfo.setType(type);
	}

	public boolean getRestricted() {
		return deviceInfo.isRestricted();
	}

	public void setRestricted(boolean restricted) {
		deviceInfo.setRestricted(restricted);
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName(String offeringName) {
		this.offeringName = offeringName;
	}

	/**
	 * Excluded IDs are only recorded; iterator and size still include them.
	 */
	public void excludedListAdd(Identifier id) {
		excludedList.add(id);
	}

	public int excludedListSize() {
		return excludedList.size();
	}

	public List getExcludedList() {
		return excludedList;
	}
}
