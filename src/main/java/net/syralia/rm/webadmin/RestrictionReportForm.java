package net.syralia.rm.webadmin;

import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for the restriction report actions.
 */
public final class RestrictionReportForm extends ActionForm {

    /**
     * This form keeps ActionForm's reset, which clears nothing, so every field keeps its value
     * until a post or action sets it again.
     */
    private String action = null;
    private String itemType = null;
    private String itemName = null;
    /**
     * The item list is null until an action fills it in, not an empty array.
     */
    private String[] itemList = null;
    /**
     * The affected list is null until a report is built.
     */
    private List affectedList = null;

    /** Returns the action: view or download. */
    public String getAction() {
        return this.action;
    }

    /** Sets the action: view or download. */
    public void setAction(String action) {
        this.action = action;
    }

    /** Returns the item type: service or offering. */
    public String getItemType() {
        return this.itemType;
    }

    /** Sets the item type: service or offering. */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /** Returns the restricted service or offering reported. */
    public String getItemName() {
        return this.itemName;
    }

    /** Sets the restricted service or offering reported. */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /** Returns the restricted services or offerings to choose from. */
    public String[] getItemList() {
        return this.itemList;
    }

    /** Sets the restricted services or offerings to choose from. */
    public void setItemList(String[] itemList) {
        this.itemList = itemList;
    }

    /** Returns the accounts affected by the item's restriction. */
    public List getAffectedList() {
        return this.affectedList;
    }

    /** Sets the accounts affected by the item's restriction. */
    public void setAffectedList(List affectedList) {
        this.affectedList = affectedList;
    }

}
