package net.syralia.rm.facade.service;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManagerService;
import net.syralia.rm.facade.Service;

/**
 * Reads and writes one service through ServiceManager: either the given Service, or a stored
 * service by name. Every method reads the stored service again.
 */
public class ServiceAction {

	private Service service;
	private String name;
	private ServiceManager serviceManager = new ServiceManager();

	public ServiceAction(Service service) {
		this.service = service;
		// The name is taken from the service, so a null service throws here.
		this.name = service.getName();
	}

	public ServiceAction(String name) {
		// Leaves service null, so only getServiceInfo, remove, setRestricted and the name apply;
		// add, update and hasDuplicateReplTarget need a service.
		this.name = name;
	}

	/**
	 * The given service, or null when the action was built from a name.
	 */
	public Service getService() {
		return service;
	}

	public String getName() {
		return name;
	}

	/**
	 * The stored service; when none is stored, its exists() is false.
	 */
	public ServiceInfo getServiceInfo() throws PersistenceException {
		try {
			return serviceManager.getServiceInfo(name);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * True when the given service names a replication target that another service already has;
	 * a service without a replication target has no duplicate.
	 */
	public boolean hasDuplicateReplTarget() throws PersistenceException {
		// An empty target is never looked up, so services without one never clash.
		if (service.getReplTarget().length() == 0)
			return false;
		return new RelationshipManagerService() {}.hasReplicationTarget(service);
	}

	/**
	 * Runs the checks in order; the first failure is thrown.
	 */
	public void verify(Verifier[] checks) throws Exception {
		for (int i = 0; i < checks.length; i++) {
			// A throwing check ends the loop, so each later check may rely on the earlier ones
			// having passed.
			checks[i].verify(this);
		}
	}

	/**
	 * Stores the given service as a new one.
	 */
	public void add() throws PersistenceException {
		ServiceInfo info = new ServiceInfo(name);
		// Only a new service takes its restriction from the given one; update keeps the stored
		// restriction.
		info.setRestricted(service.isRestricted());
		copy(info);
		try {
			serviceManager.add(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Stores the given service's addresses, replication target and registration requirement over
	 * the stored ones; the stored restriction is kept.
	 */
	public void update() throws PersistenceException {
		// Read first so the stored restriction survives the copy.
		ServiceInfo info = getServiceInfo();
		copy(info);
		save(info);
	}

	public void remove() throws PersistenceException {
		try {
			serviceManager.remove(name);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	public void setRestricted(boolean restricted) throws PersistenceException {
		ServiceInfo info = getServiceInfo();
		info.setRestricted(restricted);
		save(info);
	}

	/**
	 * Copies every field except the name and the restriction.
	 */
	private void copy(ServiceInfo info) {
		info.setHostName(service.getHostName());
		info.setIPAddress(service.getIpAddress());
		info.setReplTarget(service.getReplTarget());
		info.setRegistrationRequired(service.isRegistrationRequired());
	}

	private void save(ServiceInfo info) throws PersistenceException {
		try {
			serviceManager.save(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
}
