/*
 * Holds one service as facade callers see it. The constructor and the setters turn a null name,
 * host, IP or repl target into an empty string, so those four getters never return null. Natural
 * ordering compares host names only.
 */
package net.syralia.rm.facade;

public class Service implements Comparable {

	/**
	 * These are the labels that translateReplStatus chooses from. Note that RESYNC reads as
	 * "Synchronizing".
	 */
	public static final String REPL_STAT_NONE = "None";
	public static final String REPL_STAT_INITIALIZING = "Initializing";
	public static final String REPL_STAT_ACTIVE = "Active";
	public static final String REPL_STAT_ERROR = "Error";
	public static final String REPL_STAT_STOPPED = "Stopped";
	public static final String REPL_STAT_RESYNC = "Synchronizing";

	private String name;

	// Property: hostname
	private String hostName;
	// Property: IP
	private String ipAddress;
	// Property: repl target
	private String replTarget;
  // Property: repl status
  private String replStatus;
	// Property: is this service restricted?
	private boolean restricted;
  // Property: does this service require registration
  private boolean regRequired;


	/**
	 * The IP, host and repl target all start as empty strings.
	 */
	public Service(String name) {
    this(name, "", "", "");
  }

	public Service(
		String name, 
		String ipAddress, 
		String hostName, 
		String replTarget) {

		regRequired = false;
    // Status starts as None until it is set. Unlike the four text setters, setReplStatus stores
    // null as given.
    replStatus = Service.REPL_STAT_NONE;

		setName(name);
		setIpAddress(ipAddress);
		setHostName(hostName);
		setReplTarget(replTarget);
	}
	
	/**
	 * The "status" part shows the restricted flag, so a service renders like "a [h, i, t, status =
	 * false]".
	 */
	public String toString() {
		return name + " [" + this.hostName + ", " + this.ipAddress
      + ", " + this.replTarget
      + ", status = " + this.restricted + "]";
	}

	/**
	 * Comparison is by host only and is case-sensitive, so two services on the same host compare
	 * as equal whatever their names. A non-Service argument raises ClassCastException.
	 */
	public int compareTo(Object element) throws ClassCastException {
		Service service = (Service)element;
		return hostName.compareTo(service.hostName);
	}

	public String getName(){
	  return name;
	}

	public void setName(String name) {
		this.name = "";
		if (name != null) {
			this.name = name;
		}
	}

  public boolean isRegistrationRequired() {
    return this.regRequired;
  }

  public void setRegistrationRequired(boolean requirement) {
    this.regRequired = requirement;
  }

  public boolean isRestricted() {
    return this.restricted;
  }

  public void setRestricted(boolean isRestricted) {
    this.restricted = isRestricted;
  }

  public String getHostName() {
    return this.hostName;
  }

  public void setHostName(String hostName) {
    this.hostName = "";
    if (hostName != null) {
      this.hostName = hostName;
    }
  }

  public String getIpAddress() {
    return this.ipAddress;
  }

	public void setIpAddress(String ipAddress) {
		this.ipAddress = "";
		if (ipAddress != null) {
			this.ipAddress = ipAddress;
		}
	}

  public String getReplTarget() {
    return this.replTarget;
  }

  public void setReplTarget(String replTarget) {
    this.replTarget = "";
    if (replTarget != null) {
      this.replTarget = replTarget;
    }
  }

  public String getReplStatus() {
    return this.replStatus;
  }

  public void setReplStatus(String replStatus) {
    this.replStatus = replStatus;
  }
}
