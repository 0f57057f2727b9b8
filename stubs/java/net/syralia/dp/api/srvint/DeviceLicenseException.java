/*
 * Stand-in for the host server's device licence exception: only the type that the console
 * catches; the stand-in counts no licences and never throws it.
 */
package net.syralia.dp.api.srvint;

public class DeviceLicenseException extends Exception {
}
