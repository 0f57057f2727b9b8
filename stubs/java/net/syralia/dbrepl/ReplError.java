/*
 * Stand-in for the host server's replication error: the last failure of a replication target.
 * The stand-in's targets never fail, so none is made.
 */
package net.syralia.dbrepl;

import java.util.Date;

/**
 * A replication failure.
 */
public interface ReplError {

	public String getServer();

	public int getHttpCode();

	public String getMessage();

	public String getReason();

	public String getDetails();

	public Date getTime();
}
