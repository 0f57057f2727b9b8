package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Provides access to DeviceInfo objects: a device's offering ("d_on") and
	whether its welcome message was displayed.
 **/
public class DeviceInfoManager {

    /**
     * Without a stored entry the result has the defaults and exists false.
     */
    public DeviceInfo getDeviceInfo(String id) throws CustomAttributesException {
	// Only the first row is read; save always writes a single row per device.
	Iterator it = table().getAttributes(id).iterator();
	if (it.hasNext()) {
	    AssignedAttribute attr = (AssignedAttribute) it.next();
	    DeviceInfo info = new DeviceInfo(id, attr.getAttribute("d_wm"), attr.getAttribute("d_on"));
	    info.setExists(true);
	    return info;
	}
	return new DeviceInfo(id);
    }

    public void save(DeviceInfo d) throws CustomAttributesException {
	AssignedAttribute attr = new AssignedAttribute(d.getDeviceID());
	attr.setAttribute("d_on", d.getOfferingName());
	attr.setAttribute("d_wm", d.getWelcomeDisplayed());
	List rows = new ArrayList();
	rows.add(attr);
	// Replacing with a one-row list keeps the device at one entry, which getDeviceInfo relies on.
	table().replace(d.getDeviceID(), rows);
    }

    public void remove(String id) throws CustomAttributesException {
	table().remove(id);
    }

    /**
     * The IDs of the devices with the offering.
     */
    public List getDevicesWithOffering(String offering) throws CustomAttributesException {
	List ids = new ArrayList();
	// Passes false for the match flag, where the account and service lookups pass true.
	Iterator it = table().find("d_on", offering, false).iterator();
	while (it.hasNext())
	    ids.add(((AssignedAttribute) it.next()).getId());
	return ids;
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.DEVICE_ENTITY, PersistenceManager.DEVICE_TABLE);
    }
}
