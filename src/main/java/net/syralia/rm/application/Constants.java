package net.syralia.rm.application;

/**
 * Names of the host's core table columns that are replicated with the
 * Relationship Manager's data.
 */
public interface Constants {
	/** Managed device columns. */
	public static final String[] replicatedMDAttributes = {"ID", "deviceType", "status", "enabled"};

	/** Device type columns. */
	public static final String[] replicatedDTAttributes = {"name"};

	/** Application columns. */
	public static final String[] replicatedAPAttributes = {"name"};

	/** Device architecture columns. */
	public static final String[] replicatedDAAttributes = {"name"};
}
