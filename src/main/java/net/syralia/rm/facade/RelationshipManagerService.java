/*
 * Exposes stored services to callers as Service and Replication beans, built from the ServiceInfo
 * and ReplTargetInfo records that a ServiceManager returns. Adding, updating, removing,
 * restricting and unrestricting each hand off to a new helper object from the service subpackage.
 * A removal then notifies the registered listeners. Every lookup goes through getServiceInfo or
 * getReplTargetInfo, which turn CustomAttributesException into PersistenceException. The name
 * listings run each stored name through a ServiceTest, and the Service-list variants then load
 * each accepted name again through getService. Replication start, stop, resume and sync pass
 * straight to the shared ServiceManager.
 */
package net.syralia.rm.facade;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.application.Constants;
import net.syralia.rm.attributes.ReplTargetInfo;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.service.ServiceAdder;
import net.syralia.rm.facade.service.ServiceRemover;
import net.syralia.rm.facade.service.ServiceStatusUpdater;
import net.syralia.rm.facade.service.ServiceUpdater;

public class RelationshipManagerService {

	private Constants constants = new PrivateConstants();

	/**
	 * One ServiceManager per facade instance, shared by all lookups, listings and replication
	 * controls below.
	 */
	private ServiceManager serviceManager = new ServiceManager();
	private List serviceRemovedListeners = new ArrayList();

	/**
	 * Protected, so only subclasses or classes in this package can create a facade.
	 */
	protected RelationshipManagerService() {
	}

	/**
	 * Null is ignored. Adding the same listener twice keeps both entries, so it is notified twice
	 * for each removal.
	 */
	public void addServiceRemovedListener(ServiceRemovedListener listener) {
		if (listener != null) {
			serviceRemovedListeners.add(listener);
		}
	}

	/**
	 * A new ServiceAdder is made for each call, and all checks and storage happen inside it. This
	 * facade keeps no state about the added service.
	 */
	public void addService(Service service) throws MissingParameterException, DuplicateServiceException, DuplicateReplTargetException, MalformedURLException, PersistenceException, Exception {
		ServiceAdder adder = new ServiceAdder();
		adder.add(service);
	}

	public void updateServiceInfo(Service service) throws MissingParameterException, UnknownServiceException, MalformedURLException, PersistenceException, Exception {
		ServiceUpdater updater = new ServiceUpdater();
		updater.update(service);
	}

	/**
	 * Listeners are told only after remove() returns normally. If it throws, the exception
	 * propagates and no listener hears of the removal.
	 */
	public void removeService(String serviceName) throws MissingParameterException, UnknownServiceException, NotRestrictedException, PersistenceException, Exception {
		ServiceRemover remover = new ServiceRemover(serviceName);
		remover.remove();
		notifyServiceRemoved(serviceName);
	}

	/**
	 * Listeners are called in the order they were added. An exception from one ends the loop, so
	 * later listeners are skipped and the exception leaves removeService after the service is
	 * already gone.
	 */
	private void notifyServiceRemoved(String serviceName) throws Exception {
		Iterator serviceRemovedListenerIterator = serviceRemovedListeners.iterator();
		while(serviceRemovedListenerIterator.hasNext()) {
			ServiceRemovedListener serviceRemovedListener = (ServiceRemovedListener) serviceRemovedListenerIterator.next();
			serviceRemovedListener.serviceRemoved(serviceName);
		}
	}

	/**
	 * There is no existence check here, unlike getService. For an unknown name the result is
	 * whatever the returned ServiceInfo reports.
	 */
	public boolean isRestricted(String serviceName) throws PersistenceException {
		return getServiceInfo(serviceName).isRestricted();
	}

	public void restrictService(String serviceName) throws MissingParameterException, UnknownServiceException, PersistenceException, Exception {
		ServiceStatusUpdater statusUpdater = new ServiceStatusUpdater(serviceName);
		statusUpdater.restrict();
	}

	/**
	 * getServiceInfo hands back a record even for absent names, so exists() decides whether a
	 * Service is built or UnknownServiceException is thrown with the name in its message.
	 */
	public Service getService(String serviceName) throws UnknownServiceException, PersistenceException {
		Service service = null;
		ServiceInfo serviceInfo = getServiceInfo(serviceName);
		if (serviceInfo.exists()) {
			service = translate(serviceInfo);
		} else {
			throw new UnknownServiceException("Service: " + serviceName + " not found");
		}
		return service;
	}

	/**
	 * Returns a flat, string-valued view of the target record, and an invalid record counts as an
	 * unknown service. Numbers become decimal strings, so a count of 0 becomes "0".
	 */
	public Replication getReplication(String serviceName) throws UnknownServiceException, PersistenceException {
		ReplTargetInfo replTargetInfo = getReplTargetInfo(serviceName);
		if (!replTargetInfo.isValid()) throw new UnknownServiceException("Service: " + serviceName + " not found");

		Replication replication = new Replication();
		replication.setTargetName(replTargetInfo.getTargetName());
		replication.setReplActivity(translateReplActivity(replTargetInfo.getReplActivity()));
		replication.setReplStatus(translateReplStatus(replTargetInfo.getReplStatus()));
		replication.setReplicationTarget(replTargetInfo.getReplicationTarget());
		// The date is copied only when present, so the Replication field stays unset instead of
		// receiving a null-derived value.
		if (replTargetInfo.getLastReplicationDate() != null)
			replication.setLastReplicationDate(replTargetInfo.getLastReplicationDate().toString());
		replication.setLastReplicationServer(replTargetInfo.getLastReplicationServer());
		replication.setNoCompletedReplRequests(String.valueOf(replTargetInfo.getNoCompletedReplRequests()));
		replication.setNoLastCompletedReplRequests(String.valueOf(replTargetInfo.getNoLastCompletedReplRequests()));
		replication.setReplErrorDetails(replTargetInfo.getReplErrorDetails());
		replication.setReplErrorHttpCode(String.valueOf(replTargetInfo.getReplErrorHttpCode()));
		replication.setReplErrorMessage(replTargetInfo.getReplErrorMessage());
		replication.setReplErrorReason(replTargetInfo.getReplErrorReason());
		replication.setReplErrorServer(replTargetInfo.getReplErrorServer());
		if (replTargetInfo.getReplErrorTime() != null)
			replication.setReplErrorTime(replTargetInfo.getReplErrorTime().toString());
		return replication;	
	}

	public void startReplication(String serviceName) {
		serviceManager.startReplication(serviceName);
	}

	public void stopReplication(String serviceName) {
		serviceManager.stopReplication(serviceName);
	}

	public void resumeReplication(String serviceName) {
		serviceManager.resumeReplication(serviceName);
	}

	public void syncReplication(String serviceName) {
		serviceManager.syncReplication(serviceName);
	}

	/**
	 * Returns the result of ReplMonitor's singleton replicateTargetWait for the service's repl
	 * target. Runtime exceptions other than IllegalArgumentException propagate.
	 */
	public boolean waitReplication(Service service) {
		boolean completed = false;
		try {
			String replicationTarget = service.getReplTarget();
			completed = ReplMonitor.getInstance().replicateTargetWait(replicationTarget);
		} catch (IllegalArgumentException iae) {
			// a repl target the monitor rejects counts as completed
			completed = true;
		}

		return completed;
	}

	/**
	 * The four text fields go through the Service constructor, whose setters turn nulls into empty
	 * strings. The numeric repl status is mapped to one of Service's display strings.
	 */
	private Service translate(ServiceInfo serviceInfo) {
		Service service = new Service(serviceInfo.getName(), serviceInfo.getIPAddress(), serviceInfo.getHostName(), serviceInfo.getReplTarget());
		service.setRestricted(serviceInfo.isRestricted());
		service.setReplStatus(translateReplStatus(serviceInfo.getReplStatus()));
		service.setRegistrationRequired(serviceInfo.isRegistrationRequired());
		return service;
	}

	public void unrestrictService(String serviceName) throws MissingParameterException, UnknownServiceException, PersistenceException, Exception {
		ServiceStatusUpdater statusUpdater = new ServiceStatusUpdater(serviceName);
		statusUpdater.unrestrict();
	}

	/**
	 * Even this accept-all filter reads every ServiceInfo. The names returned are the ones held in
	 * the records, not the entries of the stored name list.
	 */
	public List getAllServiceNames() throws PersistenceException {
		return getFilteredServices(new ServiceTest() {
			public boolean accept(ServiceInfo serviceInfo) {
				return true;
			}

		});

	}

	public List getUnrestrictedServiceNames() throws PersistenceException {
		return getFilteredServices(new ServiceTest() {
			public boolean accept(ServiceInfo serviceInfo) {
				return !serviceInfo.isRestricted();
			}
		});
	}

	public List getRestrictedServiceNames() throws PersistenceException {
		return getFilteredServices(new ServiceTest() {
			public boolean accept(ServiceInfo serviceInfo) {
				return serviceInfo.isRestricted();
			}
		});

	}

	/**
	 * Each name is loaded again through getService. A name that disappears between listing and
	 * loading turns UnknownServiceException into PersistenceException and abandons the whole list.
	 */
	private List getServicesList(List serviceNames) throws PersistenceException {
		List services = new ArrayList();
		Iterator serviceNameIterator = serviceNames.iterator();
		while(serviceNameIterator.hasNext()) {
			try {
				services.add(getService((String)serviceNameIterator.next()));
			} catch (UnknownServiceException use) {
				throw new PersistenceException(use);
			}
		}
		return services;
	}

	public List getAllServices() throws PersistenceException {
		return getServicesList(getAllServiceNames());
	}

	public List getUnrestrictedServices() throws PersistenceException {
		return getServicesList(getUnrestrictedServiceNames());
	}

	public List getRestrictedServices() throws PersistenceException {
		return getServicesList(getRestrictedServiceNames());
	}

	/**
	 * True when some other service has exactly the same repl target. Names are compared ignoring
	 * case and targets with case. For example, a stored "alpha" is treated as the same service as
	 * "Alpha" and is not counted, even though the targets match.
	 */
	public boolean hasReplicationTarget(final Service service) throws PersistenceException {
		return getFilteredServices(new ServiceTest() {
			public boolean accept(ServiceInfo serviceInfo) {
				return !service.getName().equalsIgnoreCase(serviceInfo.getName()) && service.getReplTarget().equals(serviceInfo.getReplTarget());
			}
		}).size() != 0;
	}

	protected ReplTargetInfo getReplTargetInfo(String serviceName) throws PersistenceException {
		try {
			return serviceManager.getReplTargetInfo(serviceName);
		} catch (CustomAttributesException cae) {
			throw new PersistenceException(cae);
		}
	}

	protected ServiceInfo getServiceInfo(String serviceName) throws PersistenceException {
		try {
			return serviceManager.getServiceInfo(serviceName);
		} catch (CustomAttributesException cae) {
			throw new PersistenceException(cae);
		}
	}

	/**
	 * Filters over the full name list from the ServiceManager.
	 */
	protected List getFilteredServices(ServiceTest serviceTest) throws PersistenceException {
		return getFilteredServices(getServiceNames(), serviceTest);
	}

	/**
	 * Makes one getServiceInfo call per name, in list order. The first PersistenceException aborts
	 * the scan, and the accepted names keep their original order.
	 */
	protected List getFilteredServices(List serviceNames, ServiceTest serviceTest) throws PersistenceException {
		List services = new ArrayList();
		ServiceInfo serviceInfo;
		Iterator serviceNameIterator = serviceNames.iterator();
		while(serviceNameIterator.hasNext()) {
			serviceInfo = getServiceInfo((String)serviceNameIterator.next());
			if (serviceTest.accept(serviceInfo)) {
				services.add(serviceInfo.getName());
			}
		}
		return services;
	}


	private List getServiceNames() throws PersistenceException {
		List serviceNames = null;
		try {
			serviceNames = serviceManager.getAllServiceNames();
		} catch (CustomAttributesException cae) {
			throw new PersistenceException(cae);
		}
		return serviceNames;
	}

	private String defaultReplTarget() {
		return defaultReplTargetProtocol() + defaultReplTargetHost() + defaultReplTargetPort() + defaultReplTargetPath();
	}

	private String defaultReplTargetHost() {
		return System.getProperty("rm.default.repltarget.host", "localhost");
	}

	/**
	 * Forces a leading and a trailing slash, so "api" becomes "/api/" and "/api/" stays unchanged.
	 */
	private String defaultReplTargetPath() {
		String path = System.getProperty("rm.default.repltarget.path", "sda/servlet/ApiHandler/");
		if (!path.startsWith("/")) {
			path = "/" + path;
		}

		if (!path.endsWith("/")) {
			path = path + "/";
		}

		return path;
	}

	private String defaultReplTargetProtocol() {
		String protocol =  System.getProperty("rm.default.repltarget.protocol", "https");
		if (!protocol.endsWith(":")) {
			protocol = protocol + ":";
		}
		if (!protocol.endsWith("/")) {
			protocol = protocol + "//";
		}
		return protocol;
	}

	/**
	 * Adds a leading colon, so "8443" becomes ":8443".
	 */
	private String defaultReplTargetPort() {
		String port = System.getProperty("rm.default.repltarget.port", "9443");
		if (!port.startsWith(":")) {
			port = ":" + port;
		}
		return port;
	}

	/**
	 * Exact codes are matched first, and several codes share one label: 1 and 3 give Initializing,
	 * 4, 8 and 16 give Error, and 64 and 66 give Synchronizing. Any other value is decoded bit by
	 * bit in the default branch.
	 */
	private String translateReplStatus(int serviceReplStatus) {
		String replStatus = null;
		switch (serviceReplStatus) {
			case 1  : replStatus = Service.REPL_STAT_INITIALIZING; break;
			case 3  : replStatus = Service.REPL_STAT_INITIALIZING; break;
			case 2  : replStatus = Service.REPL_STAT_ACTIVE; break;
			case 4  : replStatus = Service.REPL_STAT_ERROR; break;
			case 8  : replStatus = Service.REPL_STAT_ERROR; break;
			case 16 : replStatus = Service.REPL_STAT_ERROR; break;
			case 32 : replStatus = Service.REPL_STAT_STOPPED; break;
			case 64 : replStatus = Service.REPL_STAT_RESYNC; break;
			case 66 : replStatus = Service.REPL_STAT_RESYNC; break;
			default :
				// combined status bits: stopped wins over error
				if ((serviceReplStatus & 0x20) != 0) {
					replStatus = Service.REPL_STAT_STOPPED;
				} else if ((serviceReplStatus & 0x1c) != 0) {
					replStatus = Service.REPL_STAT_ERROR;
				} else {
					replStatus = Service.REPL_STAT_NONE;
				}
				break;
		}
		return replStatus;
	}

	/**
	 * Only 1 and 2 have names. Every other value, including 0 and negatives, reads as Inactive.
	 */
	private String translateReplActivity(int replActivity) {
		String replActivityString = null;
		switch (replActivity) {
			case 1  : replActivityString = "Replicating"; break;
			case 2  : replActivityString = "Synchronizing"; break;
			default : replActivityString = "Inactive"; break;
		}
		return replActivityString;
	}


	/**
	 * The predicate that getFilteredServices applies to each loaded ServiceInfo. When it returns
	 * true, that record's name is kept.
	 */
	interface ServiceTest {
		public boolean accept(ServiceInfo serviceInfo);
	}

	class PrivateConstants implements Constants {
	}
}
