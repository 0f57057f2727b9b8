// Stand-in for the host server's web table (placeholder type until the device list's stand-in
// lands).
package net.syralia.util.web;

public class Table {
}
