/*
 * Loads, saves and removes message sets through a PersistentMessages helper, converting its stored
 * attribute records into MessagesInfo beans. A lookup returns a bean in either case, so callers
 * tell stored sets from fresh defaults by its exists flag. Both add and save go straight to the
 * helper.
 */
package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Provides access to MessagesInfo objects.
 **/

public class MessagesManager {
    private PersistentMessages helper;

    public MessagesManager() {
	helper = new PersistentMessages();
    }

    /**
     * Only the first attribute record is used: its four message attributes overwrite the defaults
     * and exists is set true. A null or empty record list yields a default bean with exists left
     * false.
     */
    public MessagesInfo getMessagesInfo(String name) throws CustomAttributesException {
	List attrs = helper.getMessagesAttributes(name);
	if (attrs != null) {
	    Iterator it = attrs.iterator();
	    while (it.hasNext()) {
		AssignedAttribute attr = (AssignedAttribute) it.next();
		MessagesInfo mi = new MessagesInfo(name);
		mi.setConnectedMessage(getConnMsg(attr));
		mi.setUpdatingConfig(getConfMsg(attr));
		mi.setNoDialingProfilesError(getNoDPMsg(attr));
		mi.setRestrictedMessage(getRestMsg(attr));
		mi.setExists(true);
		return mi;
	    }
	}
	return new MessagesInfo(name);
    }

    public void add(MessagesInfo m) throws CustomAttributesException {
	save(m);
    }

    public void remove(String name) throws CustomAttributesException {
	helper.remove(name);
    }

    public void save(MessagesInfo m) throws CustomAttributesException {
	helper.setMessagesInfo(m);
    }

    /**
     * Whatever getAttribute returns for the key, null included, replaces the resource default in
     * the bean.
     */
    private String getConnMsg(AssignedAttribute attr) {
	return attr.getAttribute("m_conn");
    }

    private String getConfMsg(AssignedAttribute attr) {
	return attr.getAttribute("m_updp");
    }

    private String getNoDPMsg(AssignedAttribute attr) {
	return attr.getAttribute("m_ndpe");
    }

    private String getRestMsg(AssignedAttribute attr) {
	return attr.getAttribute("m_rdm");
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
