/*
 * Holds one device identifier and a list of AccountInfo entries, with lookup, removal and
 * existence checks done by account name. A new entry is appended only when the list does not
 * already contain an equal object, and bulk adds go through the same check. A list passed to a
 * constructor or setter is stored by reference and returned as-is by getAccounts, so changes made
 * on either side are shared.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**

        Bean containing a list of AccountInfo objects (one per device).
 **/

public class AccountsInfo {
    private String device;
    private List accounts;

    public AccountsInfo(String d) {
	this(d,new ArrayList());
    }

    public AccountsInfo(List l) {
	this("",l);
    }

    public AccountsInfo (String d, List l) {
	device = d;
	accounts = l;
    }

    public String getDevice() {
	return device;
    }

    public void addAccountInfo(AccountInfo a) {
	if (!contains(a))
	    accounts.add(a);
    }

    public void removeAccount(String name) {
	AccountInfo toDel = getAccountInfo(name);
	if (toDel != null)
	    accounts.remove(toDel);
    }

    public void setAccountsList(List l) {
	accounts = l;
    }

    public void addAccountsList(List l) {
	if (l == null)
	    return;
	Iterator it = l.iterator();
	while (it.hasNext()) {
	    AccountInfo a = (AccountInfo) it.next();
	    addAccountInfo(a);
	}
    }

    /**
     * Returns the first entry whose name equals the given one, or null when none matches;
     * removeAccount and contains(String) both rely on this.
     */
    public AccountInfo getAccountInfo(String name) {
	Iterator it = accounts.iterator();
	while (it.hasNext()) {
	    AccountInfo a = (AccountInfo) it.next();
	    if (a.getName().equals(name))
		return a;
	}
	return null;
    }

    public List getAccounts() {
	return accounts;
    }

    public boolean contains(String name) {
	return (getAccountInfo(name) != null);
    }

    public boolean contains(AccountInfo a) {
	return accounts.contains(a);
    }
    
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Device: ");
	sb.append(device);
	sb.append("\n");
	sb.append("  accounts:  ");
	sb.append(accounts);
	sb.append("\n");
	return sb.toString();
    }
}
