/*
 * Stand-in for the host server's replication monitor: keeps each replication target's state and
 * counters in memory and never contacts a target. A started or resumed target counts each
 * scan as one completed request; a stopped one is left stopped.
 */
package net.syralia.dbrepl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Replication targets, by name.
 */
public class ReplMonitor {
	/** Status bits. */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_ACTIVE = 2;
	public static final int STATUS_STOPPED = 32;
	public static final int STATUS_RESYNC = 64;

	private static ReplMonitor instance = new ReplMonitor();

	private Map targets = new HashMap();

	public static ReplMonitor getInstance() {
		return instance;
	}

	private static class Target {
		int status = STATUS_NONE;
		int activity = 0;
		int completed = 0;
		int lastCompleted = 0;
		Date last;
		String lastServer;
	}

	private synchronized Target target(String name) {
		Target t = (Target) targets.get(name);
		if (t == null) {
			t = new Target();
			targets.put(name, t);
		}
		return t;
	}

	private synchronized Target known(String name) {
		return (Target) targets.get(name);
	}

	public int getStatus(String name) {
		Target t = known(name);
		return t == null ? STATUS_NONE : t.status;
	}

	public int getActivity(String name) {
		Target t = known(name);
		return t == null ? 0 : t.activity;
	}

	public Date getLastReplication(String name) {
		Target t = known(name);
		return t == null ? null : t.last;
	}

	public String getLastServer(String name) {
		Target t = known(name);
		return t == null ? null : t.lastServer;
	}

	public int getNbCompletedRequests(String name) {
		Target t = known(name);
		return t == null ? 0 : t.completed;
	}

	public int getNbLastCompletedRequests(String name) {
		Target t = known(name);
		return t == null ? 0 : t.lastCompleted;
	}

	/** The target's last failure: none, since the stand-in never contacts a target. */
	public ReplError getLastError(String name) {
		return null;
	}

	/** Rereads the targets; this stand-in keeps them until they are used. */
	public void scanTargets() {
	}

	/** Runs the target's queue: the target becomes active and one request completes. */
	public synchronized void scanQueue(String name) {
		Target t = target(name);
		if (t.status == STATUS_STOPPED)
			return;
		t.status = STATUS_ACTIVE;
		complete(t, name);
	}

	public synchronized void stopTarget(String name) {
		Target t = target(name);
		t.status = STATUS_STOPPED;
		t.activity = 0;
	}

	public synchronized void resumeTarget(String name) {
		Target t = target(name);
		t.status = STATUS_ACTIVE;
	}

	/** Resynchronises the target from the start: the counters of the last run begin again. */
	public synchronized void resyncTarget(String name) {
		Target t = target(name);
		t.status = STATUS_RESYNC;
		t.activity = 2;
		t.lastCompleted = 0;
	}

	/**
	 * Replicates to the target and waits: true when it completed, false when the target is
	 * stopped.
	 *
	 * @throws IllegalArgumentException when no target is named
	 */
	public synchronized boolean replicateTargetWait(String name) {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("No replication target");
		Target t = target(name);
		if (t.status == STATUS_STOPPED)
			return false;
		complete(t, name);
		return true;
	}

	private void complete(Target t, String name) {
		t.completed++;
		t.lastCompleted++;
		t.last = new Date();
		t.lastServer = name;
	}
}
