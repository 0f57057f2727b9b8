package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the service and replication actions.
 */
public final class ServiceForm extends ListForm {

    private String action = null;
    private String serviceName = null;
    /**
     * Both addresses are held as URL text. Nothing here parses or checks them; a service needs a
     * host address, and the IP address may be blank.
     */
    private String hostName = null;
    private String ipAddress = null;
    /**
     * One target per service: the facade refuses a second service with the same replication
     * target.
     */
    private String replicationTarget = null;
    /**
     * Both booleans are checkbox values. Reset sets them to false before each post, because an
     * unticked box is not sent.
     */
    private boolean registrationRequired = false;
    private boolean restricted = false;
    private List serviceList = null;
    /**
     * The replication fields from here down are display-only text. Counts, dates and the HTTP code
     * are stored and returned as strings, and nothing in this form converts them.
     */
    private String replActivity = null;
    private String replStatus = null;
    /**
     * This is a count kept as text, as in "1" after the first replication request completes.
     */
    private String noCompletedReplRequests = null;
    private String noLastCompletedReplRequests = null;
    private String lastReplicationDate = null;
    private String lastReplicationServer = null;
    private String replErrorDetails = null;
    /**
     * The HTTP code is text as well, so a missing code reads as null rather than 0.
     */
    private String replErrorHttpCode = null;
    private String replErrorMessage = null;
    private String replErrorReason = null;
    private String replErrorServer = null;
    private String replErrorTime = null;

    /** Returns the action: create, update, delete, view, refresh, download or a replication command. */
    public String getAction() {
        return this.action;
    }

    /** Sets the action: create, update, delete, view, refresh, download or a replication command. */
    public void setAction(String action) {
        this.action = action;
    }

    /** Returns the service name. */
    public String getServiceName() {
        return this.serviceName;
    }

    /** Sets the service name. */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /** Returns the host name URL. */
    public String getHostName() {
        return this.hostName;
    }

    /** Sets the host name URL. */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /** Returns the IP address URL. */
    public String getIpAddress() {
        return this.ipAddress;
    }

    /** Sets the IP address URL. */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** Returns the replication target. */
    public String getReplicationTarget() {
        return this.replicationTarget;
    }

    /** Sets the replication target. */
    public void setReplicationTarget(String replicationTarget) {
        this.replicationTarget = replicationTarget;
    }

    /** Returns whether the service requires registration. */
    public boolean isRegistrationRequired() {
        return this.registrationRequired;
    }

    /** Sets whether the service requires registration. */
    public void setRegistrationRequired(boolean registrationRequired) {
        this.registrationRequired = registrationRequired;
    }

    /** Returns whether the service is restricted. */
    public boolean isRestricted() {
        return this.restricted;
    }

    /** Sets whether the service is restricted. */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /** Returns the services shown. */
    public List getServiceList() {
        return this.serviceList;
    }

    /** Sets the services shown. */
    public void setServiceList(List serviceList) {
        this.serviceList = serviceList;
    }

    /** Returns the replication activity. */
    public String getReplActivity() {
        return this.replActivity;
    }

    /** Sets the replication activity. */
    public void setReplActivity(String replActivity) {
        this.replActivity = replActivity;
    }

    /** Returns the replication status. */
    public String getReplStatus() {
        return this.replStatus;
    }

    /** Sets the replication status. */
    public void setReplStatus(String replStatus) {
        this.replStatus = replStatus;
    }

    /** Returns the number of completed replication requests. */
    public String getNoCompletedReplRequests() {
        return this.noCompletedReplRequests;
    }

    /** Sets the number of completed replication requests. */
    public void setNoCompletedReplRequests(String noCompletedReplRequests) {
        this.noCompletedReplRequests = noCompletedReplRequests;
    }

    /** Returns the number of replication requests completed last. */
    public String getNoLastCompletedReplRequests() {
        return this.noLastCompletedReplRequests;
    }

    /** Sets the number of replication requests completed last. */
    public void setNoLastCompletedReplRequests(String noLastCompletedReplRequests) {
        this.noLastCompletedReplRequests = noLastCompletedReplRequests;
    }

    /** Returns the date of the last replication. */
    public String getLastReplicationDate() {
        return this.lastReplicationDate;
    }

    /** Sets the date of the last replication. */
    public void setLastReplicationDate(String lastReplicationDate) {
        this.lastReplicationDate = lastReplicationDate;
    }

    /** Returns the server of the last replication. */
    public String getLastReplicationServer() {
        return this.lastReplicationServer;
    }

    /** Sets the server of the last replication. */
    public void setLastReplicationServer(String lastReplicationServer) {
        this.lastReplicationServer = lastReplicationServer;
    }

    /** Returns the details of the last replication error. */
    public String getReplErrorDetails() {
        return this.replErrorDetails;
    }

    /** Sets the details of the last replication error. */
    public void setReplErrorDetails(String replErrorDetails) {
        this.replErrorDetails = replErrorDetails;
    }

    /** Returns the HTTP code of the last replication error. */
    public String getReplErrorHttpCode() {
        return this.replErrorHttpCode;
    }

    /** Sets the HTTP code of the last replication error. */
    public void setReplErrorHttpCode(String replErrorHttpCode) {
        this.replErrorHttpCode = replErrorHttpCode;
    }

    /** Returns the message of the last replication error. */
    public String getReplErrorMessage() {
        return this.replErrorMessage;
    }

    /** Sets the message of the last replication error. */
    public void setReplErrorMessage(String replErrorMessage) {
        this.replErrorMessage = replErrorMessage;
    }

    /** Returns the reason of the last replication error. */
    public String getReplErrorReason() {
        return this.replErrorReason;
    }

    /** Sets the reason of the last replication error. */
    public void setReplErrorReason(String replErrorReason) {
        this.replErrorReason = replErrorReason;
    }

    /** Returns the server of the last replication error. */
    public String getReplErrorServer() {
        return this.replErrorServer;
    }

    /** Sets the server of the last replication error. */
    public void setReplErrorServer(String replErrorServer) {
        this.replErrorServer = replErrorServer;
    }

    /** Returns the time of the last replication error. */
    public String getReplErrorTime() {
        return this.replErrorTime;
    }

    /** Sets the time of the last replication error. */
    public void setReplErrorTime(String replErrorTime) {
        this.replErrorTime = replErrorTime;
    }

    /** Clears the choices a page posts only when set, so an unset one is not kept from the last post. */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // An unticked checkbox is not posted. Clearing both flags here stops a box once ticked
        // from staying true after the user clears it.
        registrationRequired = false;
        restricted = false;
        // The parent's reset also clears the paging and sorting requests.
        super.reset(mapping, request);
    }

}
