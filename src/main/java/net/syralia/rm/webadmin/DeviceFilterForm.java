/*
 * Holds the device list filter that Struts fills from request parameters through the setters: an
 * identifier range, offering, device type, restriction status, a last-use date range with start
 * and end times, lastcount, lasttype and a connected flag. Each setter turns null back into the
 * field's starting value, so a field reads as either that default or the text last given. The two
 * status tests read only status.
 */
package net.syralia.rm.webadmin;

import org.apache.struts.action.ActionForm;

/**
 * Form bean of the device list filter. No field is ever null: a null value is kept as the
 * field's default.
 */
public final class DeviceFilterForm extends ActionForm {

    /**
     * The starting values are also the null fallbacks in the setters; changing one default means
     * changing it in both places, or a null would reset the field to a different value than a new
     * form has.
     */
    private String action = "create";
    private String deviceIdentifierBegin = "";
    private String deviceIdentifierEnd = "";
    private String offeringName = "";
    private String deviceTypeName = "";
    private String status = "all";
    private String lastUseDateBegin = "";
    private String lastUseDateEnd = "";
    /**
     * Start and end times are split into hour, minute, second and an am/pm field, each stored as
     * any text, "25" included, without parsing or range checks.
     */
    private String timeStHr = "";
    private String timeStMin = "";
    private String timeStSec = "";
    private String timeStAm = "am";
    private String timeEHr = "";
    private String timeEMin = "";
    private String timeESec = "";
    private String timeEAm = "am";
    private String lastcount = "";
    private String lasttype = "m";
    private String connected = "y";

    public String getAction() {
        return action;
    }

    /**
     * Null resets to the default instead of keeping the earlier value: after setAction("edit")
     * then setAction(null), getAction returns "create". An empty string is not null and is stored
     * as is.
     */
    public void setAction(String action) {
        this.action = (action == null) ? "create" : action;
    }

    public String getDeviceIdentifierBegin() {
        return deviceIdentifierBegin;
    }

    public void setDeviceIdentifierBegin(String deviceIdentifierBegin) {
        this.deviceIdentifierBegin = (deviceIdentifierBegin == null) ? "" : deviceIdentifierBegin;
    }

    public String getDeviceIdentifierEnd() {
        return deviceIdentifierEnd;
    }

    public void setDeviceIdentifierEnd(String deviceIdentifierEnd) {
        this.deviceIdentifierEnd = (deviceIdentifierEnd == null) ? "" : deviceIdentifierEnd;
    }

    public String getOfferingName() {
        return offeringName;
    }

    public void setOfferingName(String offeringName) {
        this.offeringName = (offeringName == null) ? "" : offeringName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = (deviceTypeName == null) ? "" : deviceTypeName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * setStatus("") stores "", which matches neither status test below, the same as "all".
     */
    public void setStatus(String status) {
        this.status = (status == null) ? "all" : status;
    }

    public String getLastUseDateBegin() {
        return lastUseDateBegin;
    }

    public void setLastUseDateBegin(String lastUseDateBegin) {
        this.lastUseDateBegin = (lastUseDateBegin == null) ? "" : lastUseDateBegin;
    }

    public String getLastUseDateEnd() {
        return lastUseDateEnd;
    }

    public void setLastUseDateEnd(String lastUseDateEnd) {
        this.lastUseDateEnd = (lastUseDateEnd == null) ? "" : lastUseDateEnd;
    }

    public String getTimeStHr() {
        return timeStHr;
    }

    public void setTimeStHr(String timeStHr) {
        this.timeStHr = (timeStHr == null) ? "" : timeStHr;
    }

    public String getTimeStMin() {
        return timeStMin;
    }

    public void setTimeStMin(String timeStMin) {
        this.timeStMin = (timeStMin == null) ? "" : timeStMin;
    }

    public String getTimeStSec() {
        return timeStSec;
    }

    public void setTimeStSec(String timeStSec) {
        this.timeStSec = (timeStSec == null) ? "" : timeStSec;
    }

    public String getTimeStAm() {
        return timeStAm;
    }

    public void setTimeStAm(String timeStAm) {
        this.timeStAm = (timeStAm == null) ? "am" : timeStAm;
    }

    public String getTimeEHr() {
        return timeEHr;
    }

    public void setTimeEHr(String timeEHr) {
        this.timeEHr = (timeEHr == null) ? "" : timeEHr;
    }

    public String getTimeEMin() {
        return timeEMin;
    }

    public void setTimeEMin(String timeEMin) {
        this.timeEMin = (timeEMin == null) ? "" : timeEMin;
    }

    public String getTimeESec() {
        return timeESec;
    }

    public void setTimeESec(String timeESec) {
        this.timeESec = (timeESec == null) ? "" : timeESec;
    }

    public String getTimeEAm() {
        return timeEAm;
    }

    public void setTimeEAm(String timeEAm) {
        this.timeEAm = (timeEAm == null) ? "am" : timeEAm;
    }

    public String getLastcount() {
        return lastcount;
    }

    public void setLastcount(String lastcount) {
        this.lastcount = (lastcount == null) ? "" : lastcount;
    }

    public String getLasttype() {
        return lasttype;
    }

    /**
     * lasttype falls back to "m" and connected to "y" on null; neither setter checks the text
     * against a set of allowed values.
     */
    public void setLasttype(String lasttype) {
        this.lasttype = (lasttype == null) ? "m" : lasttype;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = (connected == null) ? "y" : connected;
    }

    /**
     * True when the status chosen is restricted.
     */
    public boolean isRestricted() {
        // Compared without regard to case, with the constant first so status can be any text:
        // "Restricted" gives true, while "all" or "" gives false here and in isUnrestricted.
        return "restricted".equalsIgnoreCase(status);
    }

    /**
     * True when the status chosen is unrestricted.
     */
    public boolean isUnrestricted() {
        // Independent of isRestricted; for the default "all" both return false, and no value makes
        // both true.
        return "unrestricted".equalsIgnoreCase(status);
    }
}
