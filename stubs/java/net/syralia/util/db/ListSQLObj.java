// Stand-in for the host server's list query object (placeholder type until the device list's
// stand-in lands).
package net.syralia.util.db;

public class ListSQLObj {
}
