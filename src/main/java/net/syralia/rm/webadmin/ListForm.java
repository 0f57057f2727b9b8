package net.syralia.rm.webadmin;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean base of the paged, sortable lists of offerings and services.
 */
public abstract class ListForm extends ActionForm {

    /**
     * The two paging requests are one-shot: reset clears them before every post, so a page sends
     * them only when it wants that move.
     */
    private String pageDirection = null;
    private String sortNeeded = null;
    private String sortKey = null;
    private boolean sortAscending = true;
    /**
     * Both ends start true, so a form that has not been paged yet reports a single page with no
     * links either way.
     */
    private boolean startOfList = true;
    private boolean endOfList = true;
    /**
     * First, last and total stay 0 until a list action fills them in.
     */
    private int first = 0;
    private int last = 0;
    private int total = 0;

    /** Returns the requested page: forward, reverse or null for the first. */
    public String getPageDirection() {
        return this.pageDirection;
    }

    /** Sets the requested page: forward, reverse or null for the first. */
    public void setPageDirection(String pageDirection) {
        this.pageDirection = pageDirection;
    }

    /** Returns "yes" when the list is to be sorted again. */
    public String getSortNeeded() {
        return this.sortNeeded;
    }

    /** Sets "yes" when the list is to be sorted again. */
    public void setSortNeeded(String sortNeeded) {
        this.sortNeeded = sortNeeded;
    }

    /** Returns the sort key. */
    public String getSortKey() {
        return this.sortKey;
    }

    /** Sets the sort key. */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /** Returns the sort direction. */
    public boolean isSortAscending() {
        return this.sortAscending;
    }

    /** Sets the sort direction. */
    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /** Returns whether the page is the list's first. */
    public boolean isStartOfList() {
        return this.startOfList;
    }

    /** Sets whether the page is the list's first. */
    public void setStartOfList(boolean startOfList) {
        this.startOfList = startOfList;
    }

    /** Returns whether the page is the list's last. */
    public boolean isEndOfList() {
        return this.endOfList;
    }

    /** Sets whether the page is the list's last. */
    public void setEndOfList(boolean endOfList) {
        this.endOfList = endOfList;
    }

    /** Returns the number of the page's first item. */
    public int getFirst() {
        return this.first;
    }

    /** Sets the number of the page's first item. */
    public void setFirst(int first) {
        this.first = first;
    }

    /** Returns the number of the page's last item. */
    public int getLast() {
        return this.last;
    }

    /** Sets the number of the page's last item. */
    public void setLast(int last) {
        this.last = last;
    }

    /** Returns the number of items in the list. */
    public int getTotal() {
        return this.total;
    }

    /** Sets the number of items in the list. */
    public void setTotal(int total) {
        this.total = total;
    }

    /** Clears the paging and sorting requests, which a page posts only when set. */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Only the one-shot requests are cleared. The sort key, direction and page bounds carry
        // over from the last post, so the next page keeps the same order and position.
        sortNeeded = null;
        pageDirection = null;
    }

}
