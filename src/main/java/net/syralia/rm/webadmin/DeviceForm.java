/*
 * Struts form bean that carries device-management state between pages: device identity, type,
 * restriction and offering choices, listing and paging controls, the attribute pick list and
 * device table, status messages, and the connection sub-form that ConnectionInfoAction fills. Most
 * members are plain getters and setters. The exceptions are the four device id segment setters,
 * which upper-case their input and rebuild deviceId, and reset, which clears only a few fields for
 * each request.
 */
package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.syralia.dp.webadmin.component.UIComponent;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.web.Table;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the device management actions.
 */
public final class DeviceForm extends ActionForm {

    private String action = null;
    private String deviceId = null;
    /**
     * The first two segments default to eight zeros and the separator to a dash, so setting only
     * segments 3 and 4 to "ab" and "cd" yields 00000000-00000000-AB-CD.
     */
    private String deviceIdSegment1 = "00000000";
    private String deviceIdSegment2 = "00000000";
    /**
     * Segments 3 and 4 start null, so any segment setter that runs before both are set puts the
     * text "null" into deviceId.
     */
    private String deviceIdSegment3 = null;
    private String deviceIdSegment4 = null;
    private String deviceIdSeparator = "-";
    private boolean skipExistingDevices = false;
    private List deviceList = null;
    private String deviceCount = null;
    private String deviceTypeName = null;
    private List deviceTypeList = null;
    /**
     * Restriction choice defaults to "unrestricted" and is not touched by reset.
     */
    private String restricted = "unrestricted";
    private String offeringName = null;
    private List offeringList = null;
    private List selectionList = null;
    private String lastKnownAddress = null;
    private String hostName = null;
    private String fwVersion = null;
    /**
     * Paging window for the listing view; all three stay zero until set.
     */
    private int first = 0;
    private int last = 0;
    private int total = 0;
    private boolean startOfList = false;
    private boolean endOfList = false;
    /**
     * The listing defaults to ascending order by deviceId.
     */
    private String sortKey = "deviceId";
    private boolean sortAscending = true;
    private ListSQLObj filter; // The filter SQL object
    private int deviceFormat;
    private List deviceAttributePickList = null; // device attribute pick list
    private Table deviceTable = null; // List of devices
    /**
     * Typed as Object, so readers must cast it to whatever type the action stored.
     */
    private Object auxiliaryForm = null;

    private String connectMsg = null;
    private String noDialProfileMsg = null;
    private String updateConfigMsg = null;
    private UIComponent functionMenu = null;
    private String operation;
    private String pageDirection; // used for results list paging
    /**
     * Not created here; ConnectionInfoAction reads it and copies connection details into it, so it
     * must be set before that action runs.
     */
    private DeviceConnectionForm connectionInfoForm;

    /*
     * Public methods
     */

    /**
     * Returns action.
     */
    public String getAction() {
        return this.action;
    }

    /**
     * Sets action.
     *
     * @param action action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns device id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets device id.
     *
     * @param id Device id
     */
    public void setDeviceId(String id) {
        // Stored upper-cased, for example "ab-cd" becomes "AB-CD"; a null argument throws
        // NullPointerException.
        deviceId = id.toUpperCase();
    }

    public String getDeviceIdSegment1() {
        return deviceIdSegment1;
    }

    public void setDeviceIdSegment1(String segment) {
        // Each segment setter upper-cases its segment and rebuilds deviceId from all four segments
        // and the current separator, overwriting any id set directly through setDeviceId.
        deviceIdSegment1 = segment.toUpperCase();
        deviceId = deviceIdSegment1 + deviceIdSeparator +
                deviceIdSegment2 + deviceIdSeparator +
                deviceIdSegment3 + deviceIdSeparator +
                deviceIdSegment4;
    }

    public String getDeviceIdSegment2() {
        return deviceIdSegment2;
    }

    public void setDeviceIdSegment2(String segment) {
        deviceIdSegment2 = segment.toUpperCase();
        deviceId = deviceIdSegment1 + deviceIdSeparator +
                deviceIdSegment2 + deviceIdSeparator +
                deviceIdSegment3 + deviceIdSeparator +
                deviceIdSegment4;
    }

    public String getDeviceIdSegment3() {
        return deviceIdSegment3;
    }

    public void setDeviceIdSegment3(String segment) {
        deviceIdSegment3 = segment.toUpperCase();
        deviceId = deviceIdSegment1 + deviceIdSeparator +
                deviceIdSegment2 + deviceIdSeparator +
                deviceIdSegment3 + deviceIdSeparator +
                deviceIdSegment4;
    }

    public String getDeviceIdSegment4() {
        return deviceIdSegment4;
    }

    public void setDeviceIdSegment4(String segment) {
        // Whichever segment setter runs last decides deviceId, so a separator set after the
        // segments does not show up in it.
        deviceIdSegment4 = segment.toUpperCase();
        deviceId = deviceIdSegment1 + deviceIdSeparator +
                deviceIdSegment2 + deviceIdSeparator +
                deviceIdSegment3 + deviceIdSeparator +
                deviceIdSegment4;
    }

    public String getDeviceIdSeparator() {
        return deviceIdSeparator;
    }

    public void setDeviceIdSeparator(String deviceIdSeparator) {
        // Does not rebuild deviceId; the new separator only appears at the next segment setter
        // call.
        this.deviceIdSeparator = deviceIdSeparator;
    }

    public boolean getSkipExistingDevices() {
        return skipExistingDevices;
    }

    public void setSkipExistingDevices(boolean skipExistingDevices) {
        // Cleared to false by reset, so it is true only when the current request sets it.
        this.skipExistingDevices = skipExistingDevices;
    }

    public List getDeviceList() {
        return this.deviceList;
    }

    public void setDeviceList(List deviceList) {
        this.deviceList = deviceList;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        // Kept as a String rather than a number and cleared by reset.
        this.deviceCount = deviceCount;
    }


    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public List getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(List deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    public String getRestricted() {
        return restricted;
    }

    public void setRestricted(String restricted) {
        this.restricted = restricted;
    }


    /* Offering Stuff */

    public String getOfferingName() {
        return offeringName;
    }

    public void setOfferingName(String offeringName) {
        this.offeringName = offeringName;
    }

    public List getOfferingList() {
        return offeringList;
    }

    public void setOfferingList(List offeringList) {
        this.offeringList = offeringList;
    }

    public List getSelectionList() {
        return selectionList;
    }

    public void setSelectionList(List selectionList) {
        this.selectionList = selectionList;
    }

    public String getLastKnownAddress() {
        return lastKnownAddress;
    }

    public void setLastKnownAddress(String lastKnownAddress) {
        this.lastKnownAddress = lastKnownAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    /**
     * Returns first (supports control of listings view).
     */
    public int getFirst() {
        return this.first;
    }

    /**
     * Sets first (supports control of listings view).
     *
     * @param first First
     */
    public void setFirst(int first) {
        this.first = first;
    }

    /**
     * Returns last (supports control of listings view).
     */
    public int getLast() {
        return this.last;
    }

    /**
     * Sets last (supports control of listing view).
     *
     * @param last Last
     */
    public void setLast(int last) {
        this.last = last;
    }

    /**
     * Returns total (supports control of listing view).
     */
    public int getTotal() {
        return this.total;
    }

    /**
     * Sets total (supports control of listing view).
     *
     * @param total Total
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns startOfList  (supports control of listing view).
     */
    public boolean isStartOfList() {
        return this.startOfList;
    }

    /**
     * Sets startOfList (supports control of listing view).
     *
     * @param startOfList StartOfList
     */
    public void setStartOfList(boolean startOfList) {
        this.startOfList = startOfList;
    }

    /**
     * Returns endOfList (supports control of listing view).
     */
    public boolean isEndOfList() {
        return this.endOfList;
    }

    /**
     * Sets endOfList (supports control of listing view).
     *
     * @param endOfList EndOfList
     */
    public void setEndOfList(boolean endOfList) {
        this.endOfList = endOfList;
    }

    /**
     * Returns sortKey (supports control of sort order of listing view).
     */
    public String getSortKey() {
        return this.sortKey;
    }

    /**
     * Sets sortKey (supports control of sort order of listing view).
     *
     * @param sortKey sortKey
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns sortAscending (supports control of listing view).
     */
    public boolean isSortAscending() {
        return this.sortAscending;
    }

    /**
     * Sets sortAscending (supports control of listing view).
     *
     * @param sortAscending SortAscending
     */
    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * Returns filter - a ListSQLObj instance.
     */
    public ListSQLObj getFilter() {
        return this.filter;
    }

    /**
     * Sets filter - a ListSQLObj instance which represents a parsed SQL
     * statement.
     *
     * @param filter The Filter
     */
    public void setFilter(ListSQLObj filter) {
        this.filter = filter;
    }


    public void setDeviceFormat(int deviceFormat) {
        // The int format code defaults to 0 until set.
        this.deviceFormat = deviceFormat;
    }

    public int getDeviceFormat() {
        return this.deviceFormat;
    }

    public Table getDeviceTable() {
        return this.deviceTable;
    }

    public void setDeviceTable(Table deviceTable) {
        this.deviceTable = deviceTable;
    }

    public List getDeviceAttributePickList() {
        return deviceAttributePickList;
    }

    public void setDeviceAttributePickList(List deviceAttributePickList) {
        this.deviceAttributePickList = deviceAttributePickList;
    }


    public void setAuxiliaryForm(Object auxiliaryForm) {
        this.auxiliaryForm = auxiliaryForm;
    }

    public Object getAuxiliaryForm() {
        return this.auxiliaryForm;
    }

    public String getConnectMsg() {
        return this.connectMsg;
    }

    public void setConnectMsg(String connectMsg) {
        this.connectMsg = connectMsg;
    }
    public String getNoDialProfileMsg() {
        return this.noDialProfileMsg;
    }

    public void setNoDialProfileMsg(String noDialProfileMsg) {
        this.noDialProfileMsg = noDialProfileMsg;
    }

    public String getUpdateConfigMsg() {
        return this.updateConfigMsg;
    }

    public void setUpdateConfigMsg(String updateConfigMsg) {
        this.updateConfigMsg = updateConfigMsg;
    }

    public void setFunctionMenu(UIComponent functionMenu) {
        this.functionMenu = functionMenu;
    }

    public UIComponent getFunctionMenu() {
        return this.functionMenu;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * Struts calls reset before filling the form from request parameters, so these fields start
     * every request cleared. The boolean returns to false because a parameter missing from the
     * request would otherwise leave its old value. Device id, lists, paging, sorting and filter
     * keep their values.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {

        deviceCount = null;
        offeringList = null;
        skipExistingDevices = false;
        deviceTypeName = null;
        connectMsg = null;
        noDialProfileMsg = null;
        updateConfigMsg = null;
    }


    /**
     * Sets the results list paging direction.
     * @param pageDirection paging direction
     */
    public void setPageDirection(String pageDirection) {
        // Stored as given; nothing in this form interprets the direction.
        this.pageDirection = pageDirection;
    }

    public String getPageDirection() {
        return this.pageDirection;
    }

    public DeviceConnectionForm getConnectionInfoForm() {
        // Returns the same sub-form object that ConnectionInfoAction changes in place, so callers
        // see its updates without calling the setter again.
        return connectionInfoForm;
    }

    public void setConnectionInfoForm(DeviceConnectionForm connectionInfoForm) {
        this.connectionInfoForm = connectionInfoForm;
    }
}
