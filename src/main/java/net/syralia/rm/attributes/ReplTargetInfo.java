/*
 * Carries one replication target's state as the monitor reports it: activity and status codes, the
 * last replication's date, server and request counts, and the details of the last error. Every
 * field is read and written through a plain getter and setter with no checks. valid starts false
 * until a caller sets it.
 */
package net.syralia.rm.attributes;

import java.util.Date;

/**

        Bean for the replication state of a service's target, as the
	replication monitor reports it.
 **/
public class ReplTargetInfo {
    private boolean valid = false;
    private String targetName;
    private String replicationTarget;
    /**
     * The int fields start at 0, so an unset activity, status, count or HTTP code cannot be told
     * apart from a reported 0.
     */
    private int replActivity;
    private int replStatus;
    /**
     * The setters keep the given Date objects without copying them, so a caller who changes such a
     * Date later also changes the value held here.
     */
    private Date lastReplicationDate;
    private String lastReplicationServer;
    private int noCompletedReplRequests;
    private int noLastCompletedReplRequests;
    private String replErrorDetails;
    /**
     * The HTTP code is kept as an int here, while the Replication bean holds the same value as
     * text.
     */
    private int replErrorHttpCode;
    private String replErrorMessage;
    private String replErrorReason;
    private String replErrorServer;
    private Date replErrorTime;

    public boolean isValid() {
	return valid;
    }

    public void setValid(boolean b) {
	valid = b;
    }

    public String getTargetName() {
	return targetName;
    }

    public void setTargetName(String s) {
	targetName = s;
    }

    public String getReplicationTarget() {
	return replicationTarget;
    }

    public void setReplicationTarget(String s) {
	replicationTarget = s;
    }

    public int getReplActivity() {
	return replActivity;
    }

    public void setReplActivity(int n) {
	replActivity = n;
    }

    public int getReplStatus() {
	return replStatus;
    }

    public void setReplStatus(int n) {
	replStatus = n;
    }

    public Date getLastReplicationDate() {
	return lastReplicationDate;
    }

    public void setLastReplicationDate(Date d) {
	lastReplicationDate = d;
    }

    public String getLastReplicationServer() {
	return lastReplicationServer;
    }

    public void setLastReplicationServer(String s) {
	lastReplicationServer = s;
    }

    public int getNoCompletedReplRequests() {
	return noCompletedReplRequests;
    }

    public void setNoCompletedReplRequests(int n) {
	noCompletedReplRequests = n;
    }

    public int getNoLastCompletedReplRequests() {
	return noLastCompletedReplRequests;
    }

    public void setNoLastCompletedReplRequests(int n) {
	noLastCompletedReplRequests = n;
    }

    public String getReplErrorDetails() {
	return replErrorDetails;
    }

    public void setReplErrorDetails(String s) {
	replErrorDetails = s;
    }

    public int getReplErrorHttpCode() {
	return replErrorHttpCode;
    }

    public void setReplErrorHttpCode(int n) {
	replErrorHttpCode = n;
    }

    public String getReplErrorMessage() {
	return replErrorMessage;
    }

    public void setReplErrorMessage(String s) {
	replErrorMessage = s;
    }

    public String getReplErrorReason() {
	return replErrorReason;
    }

    public void setReplErrorReason(String s) {
	replErrorReason = s;
    }

    public String getReplErrorServer() {
	return replErrorServer;
    }

    public void setReplErrorServer(String s) {
	replErrorServer = s;
    }

    public Date getReplErrorTime() {
	return replErrorTime;
    }

    public void setReplErrorTime(Date d) {
	replErrorTime = d;
    }
}
