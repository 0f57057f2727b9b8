/*
 * Stores each offering as one row of the offering attribute table, keyed by offering name. Its
 * first-time and unregistered-device messages, restricted text and replacement offering are the
 * columns. The name lists come either from the table's ids or from a scan of all its rows.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Stores OfferingInfo objects as custom attributes.
 **/
public class PersistentOffering {

    public List getOfferingAttributes(String name) throws CustomAttributesException {
	return table().getAttributes(name);
    }

    public void setOfferingInfo(OfferingInfo o) throws CustomAttributesException {
	AssignedAttribute attr = new AssignedAttribute(o.getName());
	attr.setAttribute("o_ftm", o.getFirstTimeMessage());
	attr.setAttribute("o_udm", o.getUnregDeviceMessage());
	attr.setAttribute("o_ro", o.getRestrictedText());
	attr.setAttribute("o_ron", o.getReplacementOffering());
	List rows = new ArrayList();
	rows.add(attr);
	table().replace(o.getName(), rows);
    }

    public void removeOfferingInfo(String name) throws CustomAttributesException {
	table().remove(name);
    }

    public List getAllOfferingNames() throws CustomAttributesException {
	return table().getIds();
    }

    public List getRestrictedOfferingNames() throws CustomAttributesException {
	return getOfferingNames(true);
    }

    public List getUnrestrictedOfferingNames() throws CustomAttributesException {
	return getOfferingNames(false);
    }

    /**
     * An offering counts as restricted only when its o_ro column equals "yes" exactly; null, "no"
     * or "Yes" all land in the unrestricted list.
     */
    private List getOfferingNames(boolean restricted) throws CustomAttributesException {
	List names = new ArrayList();
	Iterator it = table().getAll().iterator();
	while (it.hasNext()) {
	    AssignedAttribute attr = (AssignedAttribute) it.next();
	    // Comparing the match with the flag serves both lists with one loop: for restricted false,
	    // a row holding "no" gives false == false and is kept.
	    if ("yes".equals(attr.getAttribute("o_ro")) == restricted)
		names.add(attr.getId());
	}
	return names;
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.OFFERING_ENTITY, PersistenceManager.OFFERING_TABLE);
    }
}
