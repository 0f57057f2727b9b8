/*
 * Reads and writes a device's accounts in the accounts attribute table, one row per account with
 * name, service, user, password and info columns. toAccounts turns rows into AccountInfo beans and
 * store turns beans back into rows. save merges the stored accounts with the given ones by account
 * name before writing the device's rows, while replace writes only the given ones. The table is
 * fetched through PersistenceManager on each call.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Provides access to AccountsInfo objects, keyed by device.
 **/
public class AccountsManager {

    /**
     * The device's accounts; none gives an empty list.
     */
    public AccountsInfo getAccountsInfo(String device) throws CustomAttributesException {
	return new AccountsInfo(device, toAccounts(table().getAttributes(device)));
    }

    /**
     * The accounts of every device on the service, whatever the letter case of its name.
     */
    public AccountsInfo getAccountsInfoByService(String service) throws CustomAttributesException {
	return new AccountsInfo(toAccounts(table().find("ac_serv", service, true)));
    }

    /**
     * Stores the device's accounts: an account of a name already stored replaces it, the others
     * are added.
     */
    public void save(AccountsInfo a) throws CustomAttributesException {
	// A LinkedHashMap keeps first-seen order, so a stored account keeps its place when a given one
	// of the same name overwrites it: stored a,b and given b',c are written as a,b',c.
	Map byName = new LinkedHashMap();
	putAll(byName, getAccountsInfo(a.getDevice()).getAccounts());
	putAll(byName, a.getAccounts());
	store(a.getDevice(), byName.values());
    }

    /**
     * The device's accounts become exactly the given ones.
     */
    public void replace(AccountsInfo a) throws CustomAttributesException {
	// Going through the map drops duplicate names in the given list, and the later account of a
	// name wins.
	Map byName = new LinkedHashMap();
	putAll(byName, a.getAccounts());
	store(a.getDevice(), byName.values());
    }

    public void remove(String device) throws CustomAttributesException {
	table().remove(device);
    }

    private void putAll(Map byName, List accounts) {
	Iterator it = accounts.iterator();
	while (it.hasNext()) {
	    AccountInfo info = (AccountInfo) it.next();
	    byName.put(info.getName(), info);
	}
    }

    private void store(String device, java.util.Collection accounts) throws CustomAttributesException {
	List rows = new ArrayList();
	Iterator it = accounts.iterator();
	while (it.hasNext()) {
	    AccountInfo info = (AccountInfo) it.next();
	    AssignedAttribute attr = new AssignedAttribute(device);
	    attr.setAttribute("ac_name", info.getName());
	    attr.setAttribute("ac_serv", info.getServiceName());
	    attr.setAttribute("ac_user", info.getUserName());
	    attr.setAttribute("ac_pass", info.getUserPassword());
	    attr.setAttribute("ac_info", info.getInfo());
	    rows.add(attr);
	}
	// The whole collection is written with one replace call for the device, which is why save
	// reads the stored accounts back in first.
	table().replace(device, rows);
    }

    private List toAccounts(List attrs) {
	List accounts = new ArrayList();
	Iterator it = attrs.iterator();
	while (it.hasNext()) {
	    AssignedAttribute attr = (AssignedAttribute) it.next();
	    // The device ID comes from the row's id, not from a column.
	    AccountInfo info = new AccountInfo(attr.getId(), attr.getAttribute("ac_name"));
	    info.setServiceName(attr.getAttribute("ac_serv"));
	    info.setUserName(attr.getAttribute("ac_user"));
	    info.setUserPassword(attr.getAttribute("ac_pass"));
	    info.setInfo(attr.getAttribute("ac_info"));
	    accounts.add(info);
	}
	return accounts;
    }

    private AttributeTable table() throws CustomAttributesException {
	return PersistenceManager.getTable(PersistenceManager.ACCOUNTS_ENTITY, PersistenceManager.ACCOUNTS_TABLE);
    }
}
