/*
 * Pages through a list of Service objects with PageIterator and reorders that list by one chosen
 * column. sort() orders the list ascending with ServiceComparator, reverses it for descending
 * order, and then calls reset(). setItemList sorts at once, but changing the key or the direction
 * takes effect only at the next sort().
 */
package net.syralia.rm.facade;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syralia.util.util.PageIterator;

public class ServiceList extends PageIterator {

	/**
	 * This starts at 0, which is SORT_NAME, until it is set.
	 */
	private int sortKey;
	private boolean sortAscending;

	public final static int SORT_NAME = 0;
	public final static int SORT_HOST_URL = 1;
	public final static int SORT_IP_URL = 2;
	public final static int SORT_REPLICATION_TARGET = 3;
	public final static int SORT_STATUS_RESTRICTED = 4;
	public final static int SORT_STATUS_REPLICATION = 5;

	public ServiceList(List list, int pageSize) {
		super(list, pageSize);
		sortAscending = true;
	}

	public int getSortKey() {
		return sortKey;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	/**
	 * Collections.sort is stable, but the reverse also flips the order of equal elements. Services
	 * that tie therefore appear in the opposite order when sorting descending.
	 */
	public void sort() {
		Collections.sort(itemList, new ServiceComparator());
		if (!sortAscending) Collections.reverse(itemList);
		reset();
	}
	public void setItemList(List itemList) {
		super.setItemList(itemList);
		sort();
	}	

	/**
	 * Reads sortKey at every comparison. Text columns compare ignoring case, and an unknown key
	 * falls back to the name.
	 */
	protected class ServiceComparator implements Comparator {
		public int compare(Object oi1, Object oi2) throws ClassCastException {
			Service s1 = (Service)oi1;
			Service s2 = (Service)oi2;
			String t1;
			String t2;
			switch (sortKey) {
				case SORT_NAME :
					return (s1.getName().compareToIgnoreCase(s2.getName()));
				case SORT_HOST_URL :
					return (s1.getHostName().compareToIgnoreCase(s2.getHostName()));
				case SORT_IP_URL :
					return (s1.getIpAddress().compareToIgnoreCase(s2.getIpAddress()));
				case SORT_REPLICATION_TARGET :
					return (s1.getReplTarget().compareToIgnoreCase(s2.getReplTarget()));
				case SORT_STATUS_RESTRICTED :
					// "restricted" sorts before "unrestricted", so restricted services come first
					// in ascending order.
					t1 = (s1.isRestricted())? "restricted" : "unrestricted";
					t2 = (s2.isRestricted())? "restricted" : "unrestricted";
					return t1.compareTo(t2);
				case SORT_STATUS_REPLICATION :
					return s1.getReplStatus().compareToIgnoreCase(s2.getReplStatus());
				default : 
					return (s1.getName().compareToIgnoreCase(s2.getName()));
			}
		}
	}
}
