/*
 * Holds a service's replication state for display, with every value already turned into text,
 * counts, codes and dates included. Each field has a plain getter and setter and starts null. The
 * page shows whatever text the caller put in; no formatting or checks are done here.
 */
package net.syralia.rm.facade;

/**
 * A service's replication state as text, for display.
 */
public class Replication {

	/**
	 * Mirrors the fields of ReplTargetInfo one for one but has no valid flag, so whether the state
	 * is valid must be settled before this bean is filled.
	 */
	private String targetName;
	private String replicationTarget;
	/**
	 * Activity and status are text here, while ReplTargetInfo holds them as int codes; no mapping
	 * from code to text is done in this class.
	 */
	private String replActivity;
	private String replStatus;
	/**
	 * Holds whatever text the caller made from the date; no date format is applied here.
	 */
	private String lastReplicationDate;
	private String lastReplicationServer;
	/**
	 * Counts are strings too, so a missing count stays null rather than 0, unlike the int fields
	 * of ReplTargetInfo.
	 */
	private String noCompletedReplRequests;
	private String noLastCompletedReplRequests;
	private String replErrorDetails;
	private String replErrorHttpCode;
	private String replErrorMessage;
	private String replErrorReason;
	private String replErrorServer;
	private String replErrorTime;

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getReplicationTarget() {
		return replicationTarget;
	}

	public void setReplicationTarget(String replicationTarget) {
		this.replicationTarget = replicationTarget;
	}

	public String getReplActivity() {
		return replActivity;
	}

	public void setReplActivity(String replActivity) {
		this.replActivity = replActivity;
	}

	public String getReplStatus() {
		return replStatus;
	}

	public void setReplStatus(String replStatus) {
		this.replStatus = replStatus;
	}

	public String getLastReplicationDate() {
		return lastReplicationDate;
	}

	public void setLastReplicationDate(String lastReplicationDate) {
		this.lastReplicationDate = lastReplicationDate;
	}

	public String getLastReplicationServer() {
		return lastReplicationServer;
	}

	public void setLastReplicationServer(String lastReplicationServer) {
		this.lastReplicationServer = lastReplicationServer;
	}

	public String getNoCompletedReplRequests() {
		return noCompletedReplRequests;
	}

	public void setNoCompletedReplRequests(String noCompletedReplRequests) {
		this.noCompletedReplRequests = noCompletedReplRequests;
	}

	public String getNoLastCompletedReplRequests() {
		return noLastCompletedReplRequests;
	}

	public void setNoLastCompletedReplRequests(String noLastCompletedReplRequests) {
		this.noLastCompletedReplRequests = noLastCompletedReplRequests;
	}

	public String getReplErrorDetails() {
		return replErrorDetails;
	}

	public void setReplErrorDetails(String replErrorDetails) {
		this.replErrorDetails = replErrorDetails;
	}

	public String getReplErrorHttpCode() {
		return replErrorHttpCode;
	}

	public void setReplErrorHttpCode(String replErrorHttpCode) {
		this.replErrorHttpCode = replErrorHttpCode;
	}

	public String getReplErrorMessage() {
		return replErrorMessage;
	}

	public void setReplErrorMessage(String replErrorMessage) {
		this.replErrorMessage = replErrorMessage;
	}

	public String getReplErrorReason() {
		return replErrorReason;
	}

	public void setReplErrorReason(String replErrorReason) {
		this.replErrorReason = replErrorReason;
	}

	public String getReplErrorServer() {
		return replErrorServer;
	}

	public void setReplErrorServer(String replErrorServer) {
		this.replErrorServer = replErrorServer;
	}

	public String getReplErrorTime() {
		return replErrorTime;
	}

	public void setReplErrorTime(String replErrorTime) {
		this.replErrorTime = replErrorTime;
	}
}
