// Stand-in for the host server's attribute label constants: only the type that the console's
// device list classes implement.
package net.syralia.dp.webadmin;

public interface AttributeLabelConstants {
}
