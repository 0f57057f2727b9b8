package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the offering actions.
 */
public final class OfferingForm extends ActionForm {

    private String action = null;
    private String subAction = null;
    private String offeringName = null;
    private boolean restricted = false;
    private String restrictionOption = null;
    private String replacementOffering = null;
    private String firstTimeMsg = null;
    private String unregisteredMsg = null;
    private List allowedServices = null;
    private List availableServices = null;
    private String[] allowedServicesSelected = new String[0];
    private List offeringList = null;
    private String pageDirection = null;
    private String sortNeeded = null;
    private String sortKey = null;
    private boolean sortAscending = true;
    private boolean startOfList = true;
    private boolean endOfList = true;
    private int first = 0;
    private int last = 0;
    private int total = 0;

    /** Returns the action: create, update, delete, view, namelist or download. */
    public String getAction() {
        return this.action;
    }

    /** Sets the action: create, update, delete, view, namelist or download. */
    public void setAction(String action) {
        this.action = action;
    }

    /** Returns the sub-action. */
    public String getSubAction() {
        return this.subAction;
    }

    /** Sets the sub-action. */
    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }

    /** Returns the offering name. */
    public String getOfferingName() {
        return this.offeringName;
    }

    /** Sets the offering name. */
    public void setOfferingName(String offeringName) {
        this.offeringName = offeringName;
    }

    /** Returns whether the offering is restricted. */
    public boolean isRestricted() {
        return this.restricted;
    }

    /** Sets whether the offering is restricted. */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /** Returns the restriction choice shown: restrict or dont_care. */
    public String getRestrictionOption() {
        return this.restrictionOption;
    }

    /** Sets the restriction choice shown: restrict or dont_care. */
    public void setRestrictionOption(String restrictionOption) {
        this.restrictionOption = restrictionOption;
    }

    /** Returns the replacement offering of a restricted offering. */
    public String getReplacementOffering() {
        return this.replacementOffering;
    }

    /** Sets the replacement offering of a restricted offering. */
    public void setReplacementOffering(String replacementOffering) {
        this.replacementOffering = replacementOffering;
    }

    /** Returns the first-time message. */
    public String getFirstTimeMsg() {
        return this.firstTimeMsg;
    }

    /** Sets the first-time message. */
    public void setFirstTimeMsg(String firstTimeMsg) {
        this.firstTimeMsg = firstTimeMsg;
    }

    /** Returns the unregistered message. */
    public String getUnregisteredMsg() {
        return this.unregisteredMsg;
    }

    /** Sets the unregistered message. */
    public void setUnregisteredMsg(String unregisteredMsg) {
        this.unregisteredMsg = unregisteredMsg;
    }

    /** Returns the services the offering allows. */
    public List getAllowedServices() {
        return this.allowedServices;
    }

    /** Sets the services the offering allows. */
    public void setAllowedServices(List allowedServices) {
        this.allowedServices = allowedServices;
    }

    /** Returns the unrestricted services that may be allowed. */
    public List getAvailableServices() {
        return this.availableServices;
    }

    /** Sets the unrestricted services that may be allowed. */
    public void setAvailableServices(List availableServices) {
        this.availableServices = availableServices;
    }

    /** Returns the services chosen on the edit page. */
    public String[] getAllowedServicesSelected() {
        return this.allowedServicesSelected;
    }

    /** Sets the services chosen on the edit page. */
    public void setAllowedServicesSelected(String[] allowedServicesSelected) {
        this.allowedServicesSelected = allowedServicesSelected;
    }

    /** Returns the offerings (or offering names) shown. */
    public List getOfferingList() {
        return this.offeringList;
    }

    /** Sets the offerings (or offering names) shown. */
    public void setOfferingList(List offeringList) {
        this.offeringList = offeringList;
    }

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

    /** Clears the choices a page posts only when set, so an unset one is not kept from the last post. */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        restricted = false;
        allowedServicesSelected = new String[0];
        sortNeeded = null;
        pageDirection = null;
    }

}
