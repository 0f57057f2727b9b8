/*
 * Keeps the messages as one row per record name in the messages attribute table, with the
 * connected, updating, no-dialing-profiles and restricted messages as its four columns. Reads hand
 * back the raw rows.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Stores MessagesInfo objects as custom attributes.
 **/
public class PersistentMessages {

    public List getMessagesAttributes(String name) throws CustomAttributesException {
	return table().getAttributes(name);
    }

    /**
     * All four messages are written every time.
     */
    public void setMessagesInfo(MessagesInfo m) throws CustomAttributesException {
	// The record name is both the row id and the key passed to replace, so a later save of the
	// same name rewrites that one row.
	AssignedAttribute attr = new AssignedAttribute(m.getName());
	attr.setAttribute("m_conn", m.getConnectedMessage());
	attr.setAttribute("m_updp", m.getUpdatingConfig());
	attr.setAttribute("m_ndpe", m.getNoDialingProfilesError());
	attr.setAttribute("m_rdm", m.getRestrictedMessage());
	List rows = new ArrayList();
	rows.add(attr);
	table().replace(m.getName(), rows);
    }

    public void remove(String name) throws CustomAttributesException {
	table().remove(name);
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.MESSAGES_ENTITY, PersistenceManager.MESSAGES_TABLE);
    }
}
