/*
 * Stand-in for the host server's replication error: the last failure of a replication target.
 */
package net.syralia.dbrepl;

import java.util.Date;

/**
 * A replication failure.
 */
public class ReplError {
	private String server;
	private int httpCode;
	private String message;
	private String reason;
	private String details;
	private Date time = new Date();

	public ReplError(String server, int httpCode, String message, String reason, String details) {
		this.server = server;
		this.httpCode = httpCode;
		this.message = message;
		this.reason = reason;
		this.details = details;
	}

	public String getServer() {
		return server;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getMessage() {
		return message;
	}

	public String getReason() {
		return reason;
	}

	public String getDetails() {
		return details;
	}

	public Date getTime() {
		return time;
	}
}
