package net.syralia.rm.facade;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syralia.util.util.PageIterator;

/**
 * The OfferingList class is a sorted implementation of the PageIterator
 * class.
 */

public class OfferingList extends PageIterator {
    /**
     * The list is sorted here only if the superclass constructor calls setItemList. Otherwise the
     * items keep the order given until sort() runs.
     */
    public OfferingList(List offeringList, int pageSize) {
	super(offeringList, pageSize);
    }

    /**
     * Model Definitions
     */

    /** Sort by name. */
    public static final int SORT_NAME = 0;

    /** 
     * Sort by status (Restricted vs. Not restricted).
     */
    public static final int SORT_STATUS_RESTRICTED = 1; 
    
    /**
     * Gets the current offering list sort key. 
     * @return The current sort key. 
     */
    public int getSortKey() {
	return sortKey;
    }

    /**
     * Sets the current sort key. 
     * @param sortKey The new sort key.
     * @see #SORT_NAME
     */
    public void setSortKey(int sortKey) {
	this.sortKey = sortKey;
    }

    /**
     * Gets the current sort direction. 
     * @return The current sort direction. 
     */
    public boolean isSortAscending() {
	return sortAscending;
    }

    /**
     * Sets the current offering list sort direction.
     * @param ascending The sort direction. 
     */
    public void setSortAscending(boolean ascending) {
	this.sortAscending = ascending;
    }

    /**
     * Re-sorts the offering list.
     */

    public void sort() {
	// The comparator reads sortKey when sort() is called. Changing the key or direction has no
	// effect until sort() is called again.
	Collections.sort(itemList, new OfferingComparator());

	// Descending order is produced by reversing the ascending result, so ties come out in reverse
	// order too.
	if (!sortAscending) 
	    Collections.reverse(itemList); 

	// This goes back to the first page, because the sorted items no longer match the old page
	// positions.
	reset();
    }

    /**
     * Sets the list of <code>Offering</code> objects that the PageIterator will
     * iterate through.
     *
     * @param list The list of objects which the iterator will iterate
     *             through.
     * @see net.syralia.rm.facade.Offering
     */

    public void setItemList(List list) {
	super.setItemList(list);
	// Each new list is sorted at once with the current key and direction.
	sort();
    }
 
    protected class OfferingComparator implements Comparator {
        public OfferingComparator() {}

        public int compare(Object obj1, Object obj2) throws ClassCastException 
        {
            Offering offering1 = (Offering) obj1;
	    Offering offering2 = (Offering) obj2;

	    // An unknown key falls back to name order, so a bad value to setSortKey never throws.
	    switch (sortKey) {
	    case SORT_NAME:
		// A null offering name throws NullPointerException.
		return offering1.getName().compareToIgnoreCase(offering2.getName());
              
	    case SORT_STATUS_RESTRICTED:
		String status1;
                    
		if (offering1.isRestricted())
		    status1 = "restricted";
		else
		    status1 = "unrestricted";
		    
		String status2;
		if (offering2.isRestricted())
		    status2 = "restricted";
		else
		    status2 = "unrestricted";
		    
		// "restricted" sorts before "unrestricted", so in ascending order restricted offerings
		// come first. Offerings with the same status compare as equal, and the sort keeps their
		// existing order.
		return status1.compareToIgnoreCase(status2);
		 
	    default:
		return offering1.getName().compareToIgnoreCase(offering2.getName());
	    }
	}
    }

    /**
     * The default is 0, which is SORT_NAME.
     */
    private int sortKey;
    private boolean sortAscending = true;
}
