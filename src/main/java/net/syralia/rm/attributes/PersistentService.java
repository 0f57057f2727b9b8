/*
 * Stores each service as one row of the service attribute table, keyed by service name, with host
 * name, IP address, restricted text, replication target and registration flag as columns. Lookups
 * go through a find that ignores letter case. The getters each read one column from a row such a
 * lookup returned.
 */
package net.syralia.rm.attributes;

import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Stores ServiceInfo objects as custom attributes. Service names are
	found whatever their letter case.
 **/
public class PersistentService {

    public List getServiceAttributes(String name) throws CustomAttributesException {
	return table().find(null, name, true);
    }

    /**
     * Replaces the stored service of the same name, whatever its letter case.
     */
    public void setServiceInfo(ServiceInfo s) throws CustomAttributesException {
	// Removing first clears any row whose name differs only in case, such as "Mail" when saving
	// "mail", so the add below leaves a single row for the name.
	removeServiceInfo(s.getName());
	AssignedAttribute attr = new AssignedAttribute(s.getName());
	attr.setAttribute("s_hn", s.getHostName());
	attr.setAttribute("s_ip", s.getIPAddress());
	attr.setAttribute("s_ro", s.getRestrictedText());
	attr.setAttribute("s_rt", s.getReplTarget());
	attr.setAttribute("s_rr", s.getRegistrationRequired());
	table().add(attr);
    }

    public void removeServiceInfo(String name) throws CustomAttributesException {
	List rows = getServiceAttributes(name);
	// Each row is removed by its own stored id, which keeps the stored letter case rather than the
	// case that was asked for.
	for (int i = 0; i < rows.size(); i++)
	    table().remove(((AssignedAttribute) rows.get(i)).getId());
    }

    public List getAllServiceNames() throws CustomAttributesException {
	return table().getIds();
    }

    public String getHostName(AssignedAttribute attr) {
	return attr.getAttribute("s_hn");
    }

    public String getIPAddress(AssignedAttribute attr) {
	return attr.getAttribute("s_ip");
    }

    public String getRestInd(AssignedAttribute attr) {
	return attr.getAttribute("s_ro");
    }

    public String getReplTarget(AssignedAttribute attr) {
	return attr.getAttribute("s_rt");
    }

    public String getRegRequired(AssignedAttribute attr) {
	return attr.getAttribute("s_rr");
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.SERVICE_ENTITY, PersistenceManager.SERVICE_TABLE);
    }
}
