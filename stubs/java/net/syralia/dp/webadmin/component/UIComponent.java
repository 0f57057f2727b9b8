// Stand-in for the host server's console component (placeholder type until the device list's
// stand-in lands).
package net.syralia.dp.webadmin.component;

public class UIComponent {
}
