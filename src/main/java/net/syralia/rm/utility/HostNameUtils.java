/*
 * Keeps a lazily loaded, process-wide map from lower-cased host name to device id, to tell whether
 * a host name is taken, and also checks host name syntax. The first call that needs the map loads
 * it from the ManagedDevice table, with a direct SQL query for some database manager types and
 * through PersistencyManager for the others. If loading reports failure, the map is reset to null
 * so a later call loads again. The static entry points lower-case names before reaching the
 * instance methods, which makes lookups case-insensitive, and each map access locks the singleton.
 */
package net.syralia.rm.utility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.persistent.PersistencyManager;
import net.syralia.dp.persistent.SimplePredicate;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

public class HostNameUtils {
    
    /**
     * Created on the first getInstance call; getInstance is synchronized, so only one instance is
     * made.
     */
    private static HostNameUtils instance;
    /**
     * Null until a load succeeds; keys are lower-case host names, values are device ids.
     */
    private HashMap namesCache;
    
    private HostNameUtils(){
        
    }
    
    public static synchronized HostNameUtils getInstance(){
        if(instance == null){
            instance = new HostNameUtils();
        }
        return instance;
    }
    
    /**
     * Is string value unique in the ManagedDevice cache?
     * 
     * @param str
     * @return True if the given host name is unique within the current set of
     *          managed devices. False otherwise.
     */
    public static boolean isUnique(String str) {
        // str must not be null; lower-casing here makes "Host-A" and "host-a" the same entry.
        return getInstance()._isUnique(str.toLowerCase());
    }
    
    /**
     * Is this string value not unique in the ManagedDevice cache?
     * 
     * @param str
     * @return  True if the given host name is a duplicate within the current set of
     *          managed devices. False otherwise.
     */
    public static boolean isDuplicate(String str) {
        return !getInstance()._isUnique(str.toLowerCase());
    }
    
    private boolean _isUnique(String str) {
        initializeHostNames();

        // Locks the same monitor as every writer, so the lookup sees a consistent map during
        // concurrent adds and removes.
        synchronized (instance) {
            if (namesCache.containsKey(str)) {
                return false;
            }
        }
        return true;
    }
    
    private void initializeHostNames() {
        synchronized (instance) {
            if (namesCache == null) {
                // The map must exist before loadHostNames runs because the loader fills namesCache
                // directly; on failure it goes back to null so the next call retries instead of
                // trusting an empty map.
                namesCache = new HashMap();
                if (!loadHostNames()) {
                    namesCache = null;
                }
            }
        }
    }

    private boolean loadHostNames() {
        try {
            // direct SQL for direct-access database managers, otherwise
            // through the persistency layer
            DB db = new DB();
            if(DB.getDbMgrType() == 3 || DB.getDbMgrType() == 4){
                ResultSet rs = db.
                      executeQuery("SELECT hostName,id FROM ManagedDevice WHERE hostName IS NOT NULL");
                while (rs.next()) {
                    String hn = rs.getString(1).toLowerCase();
                    // Empty host names are skipped so they never count as taken.
                    if (hn == null || "".equals(hn)) {
                        continue;
                    }
                    String id = rs.getString(2);
                    // If two rows share a host name, the later row's id overwrites the earlier
                    // one.
                    namesCache.put(hn, id);
                }
            } else {
                PersistencyManager pem = new PersistencyManager();
                SimplePredicate predicate = new SimplePredicate("hostName", 1, "");
            
                ArrayList devices = (ArrayList)pem.getInstances(ManagedDevice.class,predicate);
                Iterator deviceIter = devices.iterator();
                while(deviceIter.hasNext()){
                    ManagedDevice device = (ManagedDevice)deviceIter.next();
                    // Same overwrite rule as the SQL branch: a later device with the same name
                    // replaces the earlier id.
                    namesCache.put(device.getHostName().toLowerCase(), device.getDeviceID());
                }
            }
            // True even when no rows exist, leaving an empty but loaded map.
            return true;
        } catch (SQLException e) {
            Log.log(this, "Error loading host names from database", 8, 66);
            return false;
        }
    }

    /**
     * Checks whether a host name is valid.
     */
    public static boolean isValidName(String hn) {
        try {
            // Turns the exception of _assertValidName into a boolean; a null name also gives false
            // because its NullPointerException is caught and rethrown as a RuntimeException.
            getInstance()._assertValidName(hn);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean isInvalidName(String hn) {
        // Exact negation of isValidName, with null likewise counted as invalid.
        try {
            getInstance()._assertValidName(hn);
            return false;
        }
        catch (Exception e) {
            return true;
        }
    }

    public static void assertValidName(String hn) throws RuntimeException {
        // Throws a RuntimeException whose message names the first rule broken.
        getInstance()._assertValidName(hn);
    }
    
    /**
     * Host names don't allow or have begin or end dashes, must have some alpha,
     * and can only consist of alphanumberics and dashes.
     */
    private void _assertValidName(String hn){
        // Rules are checked in order: no leading dash, no trailing dash, only ASCII letters,
        // digits and dashes, then at least one letter. "web-01" passes, "-web" fails the first
        // rule, "web_1" fails at "_", and "1234" and the empty string fail as all numeric.
        try{
            if (hn.startsWith("-")) {
                throw new RuntimeException("Device name \"" + hn + "\" must not start with a dash character");
            }
            if (hn.endsWith("-")) {
                throw new RuntimeException("Device name \"" + hn + "\" must not end with a dash character");
            }
            boolean hasAllNumeric = true;
            for (int ii = 0; ii < hn.length(); ii++) {
                // Each character is matched as a one-character string against ASCII classes, so a
                // letter such as "é" is rejected as an invalid character.
                String cc = hn.substring(ii, ii + 1);
                boolean isLower = cc.matches("[a-z]");
                boolean isUpper = cc.matches("[A-Z]");
                boolean isNumeric = cc.matches("[0-9]");
                boolean isDash = "-".equals(cc);
                
                if (isLower  || isUpper) {
                    hasAllNumeric = false;
                }

                if(!isLower && !isUpper && !isNumeric && !isDash){
                    throw new RuntimeException(formatNameError(hn, ii));
                }
            }
            if (hasAllNumeric) {
                throw new RuntimeException("Device name \"" + hn
                        + "\" must not consist of all numeric values");
            }
            return;
        }catch(Exception e){
            // Every exception, including those thrown above, is rewrapped as a plain
            // RuntimeException carrying only the message, so callers see one exception type.
            throw new RuntimeException(e.getMessage());
        }
        
   }

    private String formatNameError(String hn, int ii) {
        return "Device name invalid character \"" + hn.substring(ii, ii + 1) + "\" at "
                + invCharPtr(hn, ii);
    }

    private String invCharPtr(String hn, int ii) {
        // Marks the bad character with ">>" before and "<<" after. For "web_1" at index 3, "<<"
        // goes in at 4, giving "web_<<1", then ">>" at 3, giving "web>>_<<1". Inserting at the
        // later index first keeps the earlier index valid.
        StringBuilder ptr = new StringBuilder(hn);
        if (ii >= hn.length()) {
            ptr.append("<<");
        }
        else {
            ptr.insert(ii + 1, "<<");
        }
        ptr.insert(ii, ">>");
        return ptr.toString();
    }
    
    public static void addDeviceHostName(String deviceId, String hn) {
        // A null name stays null so the instance method can ignore it.
        getInstance()._addDeviceHostName(deviceId, hn == null ? null : hn.toLowerCase());
    }

    private void _addDeviceHostName(String deviceId, String hn) {
        // Null and empty names are never stored, matching the loader, which skips empty names.
        if (hn == null || "".equals(hn)) {
            return;
        }
        initializeHostNames();
        synchronized (instance) {
            // Overwrites any previous owner of the name without checking it.
            namesCache.put(hn, deviceId);
        }
    }

    public static void removeDeviceHostName(String hn) {
        // Passing no device id removes the name whichever device holds it.
        getInstance()._removeDeviceHostName(null, hn == null ? null : hn.toLowerCase());
    }

    public static void removeDeviceHostName(String deviceId, String hn) {
        getInstance()._removeDeviceHostName(deviceId, hn == null ? null : hn.toLowerCase());
    }

    private void _removeDeviceHostName(String deviceId, String hn) {
        if (hn == null || "".equals(hn)) {
            return;
        }
        initializeHostNames();
        if (deviceId == null) {
            synchronized (instance) {
                namesCache.remove(hn);
            }
        }
        else {
            synchronized (instance) {
                String id = (String) namesCache.get(hn);
                // With a device id, the name is removed only while it still maps to that device,
                // so an out-of-date removal cannot free a name another device has taken since.
                if (id != null && id.equals(deviceId)) {
                    namesCache.remove(hn);
                }
            }
        }
    }
}
