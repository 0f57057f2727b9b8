package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the offering actions.
 */
public final class OfferingForm extends ListForm {

    private String action = null;
    private String subAction = null;
    private String offeringName = null;
    private boolean restricted = false;
    private String restrictionOption = null;
    private String replacementOffering = null;
    private String firstTimeMsg = null;
    private String unregisteredMsg = null;
    /**
     * Both service lists are null until an action fills them in.
     */
    private List allowedServices = null;
    private List availableServices = null;
    /**
     * This starts as an empty array and reset restores it, so no choice reads as an empty array
     * rather than null.
     */
    private String[] allowedServicesSelected = new String[0];
    private List offeringList = null;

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

    /** Sets the replacement offering of a restricted offering; the blank choice sets none. */
    public void setReplacementOffering(String replacementOffering) {
        // A blank selection from the drop-down becomes null, so "no replacement" is always null
        // and never an empty name. A null argument also stays null.
        this.replacementOffering = "".equals(replacementOffering) ? null : replacementOffering;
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

    /** Clears the choices a page posts only when set, so an unset one is not kept from the last post. */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // An unticked checkbox is not posted at all. Without this line, a box once ticked would
        // stay true after the user clears it.
        restricted = false;
        // Same rule for the multi-select: a post with nothing chosen sends no values, so it must
        // read as empty here.
        allowedServicesSelected = new String[0];
        // The parent's reset also clears the paging and sorting requests.
        super.reset(mapping, request);
    }

}
