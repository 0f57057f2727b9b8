package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Stores the service names of each offering as custom attributes, one
	entry per service.
 **/
public class PersistentOfferingServices {

    /**
     * A null offering name has no services.
     */
    public List getOfferingServicesAttributes(String name) throws CustomAttributesException {
	// Checked before the table is reached, so a null name never causes a lookup.
	if (name == null)
	    return new ArrayList();
	return table().getAttributes(name);
    }

    /**
     * The offering's services become exactly the given ones.
     */
    public void replaceServicesInfo(OfferingServicesInfo o) throws CustomAttributesException {
	// One row per service name, all keyed by the offering name.
	table().replace(o.getName(), rows(o.getName(), o.getServiceNames()));
    }

    /**
     * The given services are added to those the offering has.
     */
    public void updateServicesInfo(OfferingServicesInfo o) throws CustomAttributesException {
	// Reads the stored services and writes the merged list back with a full replace.
	OfferingServicesInfo all = new OfferingServicesManager().getOfferingServicesInfo(o.getName());
	all.addServiceList(o.getServiceNames());
	replaceServicesInfo(all);
    }

    /**
     * Behaves as replaceServicesInfo, not as updateServicesInfo: stored services left out of o are
     * dropped.
     */
    public void setServicesInfo(OfferingServicesInfo o) throws CustomAttributesException {
	replaceServicesInfo(o);
    }

    public void removeServicesInfo(String name) throws CustomAttributesException {
	table().remove(name);
    }

    private List rows(String name, List services) {
	List rows = new ArrayList();
	Iterator it = services.iterator();
	while (it.hasNext()) {
	    AssignedAttribute attr = new AssignedAttribute(name);
	    // Each element must be a String, or the cast throws ClassCastException.
	    attr.setAttribute("os_sn", (String) it.next());
	    rows.add(attr);
	}
	return rows;
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.OFFERING_ENTITY, PersistenceManager.OFFERING_SERVICES_TABLE);
    }
}
