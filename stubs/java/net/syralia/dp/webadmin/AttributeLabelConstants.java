// Stand-in for the host server's attribute label constants: the owner name of the device list's
// system columns.
package net.syralia.dp.webadmin;

public interface AttributeLabelConstants {

	public static final String SYSTEM_ATTRIBUTES = "System Attributes";
}
