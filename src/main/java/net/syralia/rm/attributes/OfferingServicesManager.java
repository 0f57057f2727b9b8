/*
 * Reads, writes and removes an offering's service list through a PersistentOfferingServices
 * helper. Reading gathers every value of the service-name attribute into a new
 * OfferingServicesInfo. Writing passes the bean to one of three helper calls: set (through add or
 * save), replace or update.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Provides access to OfferingServicesInfo objects.
 **/
public class OfferingServicesManager {
    private PersistentOfferingServices helper;

    public OfferingServicesManager() {
	helper = new PersistentOfferingServices();
    }

    /**
     * Every attribute record is read and its values are appended in order, so the result carries
     * no exists flag and keeps duplicates, since the values bypass addServiceName's
     * case-insensitive check. With no records the list is empty.
     */
    public OfferingServicesInfo getOfferingServicesInfo(String name) throws CustomAttributesException {
	List services = new ArrayList();
	List attrs = helper.getOfferingServicesAttributes(name);
	if (attrs != null) {
	    Iterator it = attrs.iterator();
	    while (it.hasNext()) {

		AssignedAttribute attr = (AssignedAttribute)it.next();
		Iterator svcs = getServiceAttrs(attr).iterator();
		while (svcs.hasNext()) {
		    services.add(svcs.next());
		}
	    }
	}
	return new OfferingServicesInfo(name,services);
    }

    public void replace(OfferingServicesInfo o) throws CustomAttributesException {
	helper.replaceServicesInfo(o);
    }

    public void update(OfferingServicesInfo o) throws CustomAttributesException {
	helper.updateServicesInfo(o);
    }

    private List getServiceAttrs(AssignedAttribute attr) {
        return attr.getAttributeValues("os_sn");
    }

    public void add(OfferingServicesInfo o) throws CustomAttributesException {
	save(o);
    }

    public void remove(String name) throws CustomAttributesException {
	helper.removeServicesInfo(name);
    }

    public void save(OfferingServicesInfo o) throws CustomAttributesException {
	helper.setServicesInfo(o);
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
