/*
 * Holds one device's connection details as text properties for display: a caller fills it through
 * the setters and a page reads it back through the matching getters. All 26 fields are Strings
 * that start as the empty string, so a property that was never set reads as "" rather than null.
 * Nothing is parsed, converted or checked here; each value comes back exactly as it was stored.
 * Because every field is a String, the form serializes with no extra work.
 */
package net.syralia.rm.webadmin;

/**
 * Connection information of one device, shown in the device list's connection popup.
 */
public class DeviceConnectionForm implements java.io.Serializable {

    /**
     * Every default is "" so a page can print any property of a half-filled form without a null
     * check; the setters below do not keep that guarantee, since they store null as given.
     */
    private String deviceType = "";
    /**
     * Kept as text rather than a boolean, so its getter is getConnected and the value shown is
     * whatever text the caller chose.
     */
    private String connected = "";
    private String application = "";
    private String connectionLayerName = "";
    /**
     * Received and sent figures of the connection layer are text like the rest; a number must be
     * formatted before it is set, since this class never converts it.
     */
    private String connectionLayerRx = "";
    private String connectionLayerTx = "";
    private String connectionLayerVersion = "";
    private String connectionLayerWait = "";
    private String connectionMethod = "";
    private String connectionTime = "";
    /**
     * Byte counts are strings too, so totals or comparisons need parsing by the reader; an unset
     * count reads as "", not "0".
     */
    private String downloadBytes = "";
    private String lastRxTime = "";
    private String lastRxType = "";
    private String lastTxTime = "";
    private String lastTxType = "";
    private String netAddress = "";
    private String netType = "";
    private String persistentMDH = "";
    private String protocolName = "";
    private String protocolVersion = "";
    private String server = "";
    private String sessionId = "";
    private String source = "";
    private String speed = "";
    private String uploadBytes = "";
    private String viaHeaders = "";

    /**
     * Each getter and setter pair follows the JavaBeans naming pattern, so the property name comes
     * from the method name; renaming a method renames the property a page or tag would look up.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getConnectionLayerName() {
        return connectionLayerName;
    }

    public void setConnectionLayerName(String connectionLayerName) {
        this.connectionLayerName = connectionLayerName;
    }

    public String getConnectionLayerRx() {
        return connectionLayerRx;
    }

    public void setConnectionLayerRx(String connectionLayerRx) {
        this.connectionLayerRx = connectionLayerRx;
    }

    public String getConnectionLayerTx() {
        return connectionLayerTx;
    }

    public void setConnectionLayerTx(String connectionLayerTx) {
        this.connectionLayerTx = connectionLayerTx;
    }

    public String getConnectionLayerVersion() {
        return connectionLayerVersion;
    }

    public void setConnectionLayerVersion(String connectionLayerVersion) {
        this.connectionLayerVersion = connectionLayerVersion;
    }

    public String getConnectionLayerWait() {
        return connectionLayerWait;
    }

    public void setConnectionLayerWait(String connectionLayerWait) {
        this.connectionLayerWait = connectionLayerWait;
    }

    public String getConnectionMethod() {
        return connectionMethod;
    }

    public void setConnectionMethod(String connectionMethod) {
        this.connectionMethod = connectionMethod;
    }

    /**
     * Times are stored in whatever format the caller gives; nothing in this class sorts or
     * compares them.
     */
    public String getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(String connectionTime) {
        this.connectionTime = connectionTime;
    }

    public String getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(String downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public String getLastRxTime() {
        return lastRxTime;
    }

    public void setLastRxTime(String lastRxTime) {
        this.lastRxTime = lastRxTime;
    }

    public String getLastRxType() {
        return lastRxType;
    }

    public void setLastRxType(String lastRxType) {
        this.lastRxType = lastRxType;
    }

    public String getLastTxTime() {
        return lastTxTime;
    }

    public void setLastTxTime(String lastTxTime) {
        this.lastTxTime = lastTxTime;
    }

    public String getLastTxType() {
        return lastTxType;
    }

    public void setLastTxType(String lastTxType) {
        this.lastTxType = lastTxType;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getPersistentMDH() {
        return persistentMDH;
    }

    public void setPersistentMDH(String persistentMDH) {
        this.persistentMDH = persistentMDH;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Mirrors downloadBytes: text, default "", no conversion.
     */
    public String getUploadBytes() {
        return uploadBytes;
    }

    public void setUploadBytes(String uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public String getViaHeaders() {
        return viaHeaders;
    }

    /**
     * Like every setter here, a null argument replaces the "" default, so getViaHeaders then
     * returns null.
     */
    public void setViaHeaders(String viaHeaders) {
        this.viaHeaders = viaHeaders;
    }
}
