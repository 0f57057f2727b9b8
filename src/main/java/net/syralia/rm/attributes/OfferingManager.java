/*
 * Loads, saves and removes offerings through a PersistentOffering helper, mapping its stored
 * attribute records to OfferingInfo beans, and returns offering name lists sorted for display. A
 * lookup returns a bean in either case; its exists flag tells whether stored attributes were
 * found. Both remove and removeOfferingInfo make the same helper call.
 */
package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Provides access to OfferingInfo objects.
 **/
public class OfferingManager {
    private PersistentOffering helper;
    
    public OfferingManager() {
	helper = new PersistentOffering();
    }
   
    /**
     * Builds the bean from the first record only, copying the raw restriction text and replacement
     * name so isRestricted reflects exactly what was stored; with no records the defaults are
     * returned and exists stays false.
     */
    public OfferingInfo getOfferingInfo(String name) throws CustomAttributesException {
	List attrs = helper.getOfferingAttributes(name);
	if (attrs != null) {
	    Iterator it = attrs.iterator();
	    while (it.hasNext()) {
		
		AssignedAttribute attr = (AssignedAttribute)it.next();
		OfferingInfo oi = new OfferingInfo(name);
		oi.setFirstTimeMessage(getFirstTimeMsg(attr));
		oi.setUnregDeviceMessage(getUnregDevMsg(attr));
		oi.setRestrictedText(getRestInd(attr));
		oi.setReplacementOffering(getReplOffer(attr));
		oi.setExists(true);
		return oi;
	    }
	}
	return new OfferingInfo(name);
    }

    public void add(OfferingInfo o) throws CustomAttributesException {
	save(o);
    }

    public void remove(String name) throws CustomAttributesException {
	helper.removeOfferingInfo(name);
    }

    public void save(OfferingInfo o) throws CustomAttributesException {
	helper.setOfferingInfo(o);
    }

    private String getFirstTimeMsg(AssignedAttribute attr) {
        return attr.getAttribute("o_ftm");
    }

    private String getUnregDevMsg(AssignedAttribute attr) {
        return attr.getAttribute("o_udm");
    }

    private String getRestInd(AssignedAttribute attr) {
        return attr.getAttribute("o_ro");
    }

    private String getReplOffer(AssignedAttribute attr) {
        return attr.getAttribute("o_ron");
    }

    public void removeOfferingInfo(String name) throws CustomAttributesException {
	helper.removeOfferingInfo(name);
    }

    public List getRestrictedOfferingNames() throws CustomAttributesException {
	return sorted(helper.getRestrictedOfferingNames());	
    }

    public List getUnrestrictedOfferingNames() throws CustomAttributesException {
	return sorted(helper.getUnrestrictedOfferingNames());
    }

    public List getAllOfferingNames() throws CustomAttributesException {
	return sorted(helper.getAllOfferingNames());
    }

    /**
     * Sorts the helper's list in place and returns that same list, which must hold only Strings.
     * Order is case-sensitive, so "Zeta" comes before "alpha" because uppercase letters sort
     * first.
     */
    private List sorted(List list) {
	Collections.sort(list,new StringComparator());
	return list;
    }

    /**
     * Natural String order; any other element type fails the cast with ClassCastException.
     */
    public class StringComparator implements Comparator {
        public int compare(Object o1, Object o2) { 
            return ((String) o1).compareTo((String) o2);
        }
    }
}
