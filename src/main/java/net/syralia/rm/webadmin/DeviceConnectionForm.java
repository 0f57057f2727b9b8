package net.syralia.rm.webadmin;

/**
 * Form bean of a device's connection information (placeholder type until the device pages land).
 */
public class DeviceConnectionForm {
}
