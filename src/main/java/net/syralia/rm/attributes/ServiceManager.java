/*
 * Loads, saves and removes services through a PersistentService helper, enriching the beans with
 * live data from a replication monitor found as a server extension. Each change made through add,
 * save or remove is followed by a rescan of replication targets when a monitor is present, while
 * removeService only deletes. The start, stop, resume and sync calls pass the lowercased target
 * name to the monitor. Service name lists come back sorted case-sensitively.
 */
package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dbrepl.ReplError;
import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**

            Provides access to ServiceInfo objects.
 **/
public class ServiceManager {
    private PersistentService helper;

    public ServiceManager() {
	helper = new PersistentService();
    }

    /**
     * Uses the first attribute record only; with none, returns a default bean whose exists flag is
     * false and whose replStatus stays 0.
     */
    public ServiceInfo getServiceInfo(String name) throws CustomAttributesException {
	List attrs = helper.getServiceAttributes(name);
	if (attrs != null) {
	    Iterator it = attrs.iterator();
	    while (it.hasNext()) {
        	AssignedAttribute attr = (AssignedAttribute) it.next();
		ServiceInfo si = new ServiceInfo(name);
		si.setHostName(helper.getHostName(attr));
		si.setIPAddress(helper.getIPAddress(attr));
		si.setRestrictedText(helper.getRestInd(attr));
		si.setReplTarget(helper.getReplTarget(attr));

		// if reg attr is null the default is kept
		si.setRegistrationRequiredText(helper.getRegRequired(attr));

		si.setExists(true);
		// Status is keyed by the lowercased name, so "Main" and "main" query the same entry;
		// without a monitor replStatus stays 0.
		ReplMonitor rm = getReplMonitor();
		if (rm != null) {
 	    	    si.setReplStatus(rm.getStatus(name.toLowerCase()));
                }
		return si;
	    }
	}
	return new ServiceInfo(name);
    }

    /**
     * Fills the report only when both records and a monitor exist; otherwise only the target name
     * is set and the report stays invalid. Every record is visited and each pass overwrites the
     * same fields, so the last record's replication target wins.
     */
    public ReplTargetInfo getReplTargetInfo(String name) throws CustomAttributesException {
	ReplTargetInfo info = new ReplTargetInfo();
	info.setTargetName(name);
	List attrs = helper.getServiceAttributes(name);
	ReplMonitor rm = getReplMonitor();
	if (attrs != null && rm != null) {
	    Iterator it = attrs.iterator();
	    while (it.hasNext()) {
                AssignedAttribute attr = (AssignedAttribute) it.next();
		String replTarget = helper.getReplTarget(attr);
		// The monitor queries in this method use the name as given, not lowercased.
		info.setReplActivity(rm.getActivity(name));
		info.setReplStatus(rm.getStatus(name));
		info.setReplicationTarget(replTarget);
		info.setLastReplicationDate(rm.getLastReplication(name));
		info.setLastReplicationServer(rm.getLastServer(name));
		info.setNoCompletedReplRequests(rm.getNbCompletedRequests(name));
		info.setNoLastCompletedReplRequests(rm.getNbLastCompletedRequests(name));
		// Error fields are filled only when the monitor reports a last error; otherwise they keep
		// the bean's initial values.
		ReplError error = rm.getLastError(name);
		if (error != null) {
		    info.setReplErrorDetails(error.getDetails());
		    info.setReplErrorHttpCode(error.getHttpCode());
		    info.setReplErrorMessage(error.getMessage());
		    info.setReplErrorReason(error.getReason());
		    info.setReplErrorServer(error.getServer());
		    info.setReplErrorTime(error.getTime());
		}
		info.setValid(true);
	    }
        }
	return info;

    }

    /**
     * These four calls expect the monitor extension to be registered, and each lowercases the
     * target before passing it on.
     */
    public void startReplication(String target) {
	ReplMonitor rm = getReplMonitor();
	rm.scanQueue(target.toLowerCase());
    }

    public void stopReplication(String target) {
	ReplMonitor rm = getReplMonitor();
	rm.stopTarget(target.toLowerCase());
    }

    public void resumeReplication(String target) {
	ReplMonitor rm = getReplMonitor();
	rm.resumeTarget(target.toLowerCase());
    }

    public void syncReplication(String target) {
	ReplMonitor rm = getReplMonitor();
	rm.resyncTarget(target.toLowerCase());
    }

    public void add(ServiceInfo s) throws CustomAttributesException {
	save(s);
	scanReplicationTargets();
    }

    public void remove(String name) throws CustomAttributesException {
	helper.removeServiceInfo(name);
	scanReplicationTargets();
    }

    public void save(ServiceInfo s) throws CustomAttributesException {
	helper.setServiceInfo(s);
	scanReplicationTargets();
    }

    public void removeService(String name) throws CustomAttributesException {
	helper.removeServiceInfo(name);
    }

    public List getAllServiceNames() throws CustomAttributesException {
	return sorted(helper.getAllServiceNames());
    }

    private List sorted(List list) {
	Collections.sort(list,new StringComparator());
	return list;
    }

    /**
     * Looks the monitor up in the ServerInfo singleton's extensions on every call; callers here
     * treat null as no monitor.
     */
    private ReplMonitor getReplMonitor() {
        ServerInfo servInfo = ServerInfo.getInstance();
        return (ReplMonitor) servInfo.getExtension("ReplMonitor");
    }

    private void scanReplicationTargets() {
	ReplMonitor rm = getReplMonitor();
	if (rm != null) {
	    rm.scanTargets();
	}
    }

    public class StringComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return ((String) o1).compareTo((String) o2);
        }
    }
}
