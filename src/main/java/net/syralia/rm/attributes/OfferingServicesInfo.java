/*
 * Holds the service names attached to one offering in a list kept by reference from the
 * constructor or setServiceList. Adding checks for an existing name while ignoring case, but
 * removal matches exactly, so removing "ftp" leaves "FTP" in place. Reading the names sorts the
 * stored list itself.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**

        Bean containing a list of service names available for a single
	offering.
 **/
public class OfferingServicesInfo {
    private String name;
    private List services;

    public OfferingServicesInfo(String name) {
	this(name,new ArrayList());
    }

    public OfferingServicesInfo(String name, List services) {
	this.name = name;
	this.services = services;
    }

     public String getName() {  
        return name;
    }

    /**
     * A name differing only in case from one already present, such as "Mail" when "mail" is
     * stored, is not added.
     */
    public void addServiceName(String s) {
	if (!contains(s))
	    services.add(s);
    }

    public void removeServiceName(String s) {
	services.remove(s);
    }

    public void setServiceList(List l) {
	services = l;
    }

    public void addServiceList(List l) {
	if (l == null)
	    return;
	Iterator it = l.iterator();
	while (it.hasNext()) {
	    String service = (String)it.next();
	    addServiceName(service);
	}
    }

    /**
     * Sorts case-sensitively in place and returns the internal list rather than a copy, so changes
     * made by the caller affect this bean.
     */
    public List getServiceNames() {
	return sorted(services);
    }

    public boolean contains(String service) {
	Iterator it = services.iterator();
	while (it.hasNext()) {
	    String next = (String) it.next();
	    if (next.equalsIgnoreCase(service))
		return true;
	}
	return false;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Offering name: ");
	sb.append(name);
	sb.append("\n");
	sb.append("  services:  ");
	sb.append(services);
	sb.append("\n");
	return sb.toString();
    }

    private List sorted(List list) {
	Collections.sort(list,new StringComparator());
	return list;
    }

    public class StringComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return ((String) o1).compareTo((String) o2);
        }
    }
}
