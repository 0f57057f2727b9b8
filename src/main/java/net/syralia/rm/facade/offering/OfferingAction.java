package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.facade.PersistenceException;

/**
 * Reads and writes one offering, by name, through OfferingManager and OfferingServicesManager.
 * Nothing is read when it is built, so a missing name is left to the checks; every method reads
 * the stored offering again.
 */
public class OfferingAction {

	private String name;
	private OfferingManager om = new OfferingManager();
	private OfferingServicesManager osm = new OfferingServicesManager();

	public OfferingAction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The stored offering; when none is stored, its exists() is false.
	 */
	public OfferingInfo getOfferingInfo() throws PersistenceException {
		try {
			return om.getOfferingInfo(name);
		} catch (CustomAttributesException e) {
			// Store failures reach callers only as PersistenceException.
			throw new PersistenceException(e);
		}
	}

	/**
	 * Stores a new offering with the default messages, unrestricted.
	 */
	public void addOffering() throws PersistenceException {
		// Saves over any stored offering of the same name; nothing here checks that it is new.
		save(new OfferingInfo(name));
	}

	/**
	 * The offering's services become the given ones; null gives none.
	 */
	public void addOfferingServices(List services) throws PersistenceException {
		// Replaces, not appends to, any services already stored.
		setServices(services);
	}

	public void setServices(List services) throws PersistenceException {
		// Starts from an empty list, so the stored list is replaced, not merged.
		OfferingServicesInfo osi = new OfferingServicesInfo(name);
		osi.addServiceList(services);
		try {
			osm.replace(osi);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Adds one service name to the offering's services, unless it is already there.
	 */
	public void addService(String serviceName) throws PersistenceException {
		try {
			// Reads the stored list first, so the new name is added to it instead of replacing it.
			OfferingServicesInfo osi = osm.getOfferingServicesInfo(name);
			osi.addServiceName(serviceName);
			osm.replace(osi);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Removes the offering and its service list.
	 */
	public void remove() throws PersistenceException {
		try {
			// The offering is removed first. If that fails, the service list is kept; if the
			// list's removal fails, the offering is already gone.
			om.remove(name);
			osm.remove(name);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	public boolean isRestricted() throws PersistenceException {
		return getOfferingInfo().isRestricted();
	}

	public void restrict() throws PersistenceException {
		// Each change reads the offering again and saves it whole, so the other fields stay as
		// stored.
		OfferingInfo info = getOfferingInfo();
		info.restrict();
		save(info);
	}

	public void restrict(String replacement) throws PersistenceException {
		OfferingInfo info = getOfferingInfo();
		info.restrict(replacement);
		save(info);
	}

	/**
	 * Unrestricting also clears the replacement offering.
	 */
	public void unrestrict() throws PersistenceException {
		OfferingInfo info = getOfferingInfo();
		info.unrestrict();
		save(info);
	}

	public void setReplacement(String replacement) throws PersistenceException {
		OfferingInfo info = getOfferingInfo();
		info.setReplacementOffering(replacement);
		save(info);
	}

	public String getReplacement() throws PersistenceException {
		return getOfferingInfo().getReplacementOffering();
	}

	public String getFirstTimeMessage() throws PersistenceException {
		return getOfferingInfo().getFirstTimeMessage();
	}

	public void setFirstTimeMessage(String message) throws PersistenceException {
		OfferingInfo info = getOfferingInfo();
		info.setFirstTimeMessage(message);
		save(info);
	}

	public String getUnregisteredMessage() throws PersistenceException {
		return getOfferingInfo().getUnregDeviceMessage();
	}

	public void setUnregisteredMessage(String message) throws PersistenceException {
		OfferingInfo info = getOfferingInfo();
		info.setUnregDeviceMessage(message);
		save(info);
	}

	/**
	 * Every write goes through here, so store failures reach callers as PersistenceException.
	 */
	private void save(OfferingInfo info) throws PersistenceException {
		try {
			om.save(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
}
