package net.syralia.rm.webadmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * The columns chosen for the device list, kept in the session: ids of the form table:attribute
 * ("core:deviceId", "relmgr:offering", "net:mtu", ...).
 */
public class AttributeDisplayList implements java.io.Serializable {

    private static final String SESSION_KEY = "attributeDisplayList";

    /** The columns shown until the user chooses others. */
    private static final String[] DEFAULT_COLUMNS = {"core:deviceId", "relmgr:offering", "core:deviceType",
        "core:restricted", "core:lastUsed", "core:hostName", "core:ipAddr", "core:connStatus"};

    private List attributes = new ArrayList();

    /**
     * Private: lists are made only by getCurrent, starting from the default columns.
     */
    private AttributeDisplayList() {
        for (int i = 0; i < DEFAULT_COLUMNS.length; i++)
            attributes.add(DEFAULT_COLUMNS[i]);
    }

    /**
     * Returns the session's list, creating it with the default columns.
     */
    public static AttributeDisplayList getCurrent(HttpSession session) {
        AttributeDisplayList list = (AttributeDisplayList) session.getAttribute(SESSION_KEY);
        // Only the first request of a session stores a new list; later ones get the same object,
        // so column changes last for the session.
        if (list == null) {
            list = new AttributeDisplayList();
            session.setAttribute(SESSION_KEY, list);
        }
        return list;
    }

    /**
     * Replaces the chosen columns.
     */
    public void update(List ids) {
        // Copies the ids, so later changes to the caller's list do not alter the columns.
        attributes = new ArrayList(ids);
    }

    public boolean contains(String id) {
        return attributes.contains(id);
    }

    /**
     * True when a column of that attribute table is chosen.
     */
    public boolean containsTableId(String tableId) {
        for (Iterator i = attributes.iterator(); i.hasNext(); )
            if (((String) i.next()).startsWith(tableId + ":"))
                return true;
        return false;
    }
}
