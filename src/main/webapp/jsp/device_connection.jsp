<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm,net.syralia.rm.webadmin.DeviceConnectionForm" %>
<%
    DeviceForm f = (DeviceForm) session.getAttribute("deviceForm");
    DeviceConnectionForm i = f.getConnectionInfoForm();
    String[][] rows = {
        {"Device type", i.getDeviceType()}, {"Connected", i.getConnected()}, {"Connection time", i.getConnectionTime()},
        {"Network address", i.getNetAddress()}, {"Source", i.getSource()}, {"Network type", i.getNetType()},
        {"Application", i.getApplication()}, {"Server", i.getServer()}, {"Session", i.getSessionId()},
        {"Protocol", i.getProtocolName() + " " + i.getProtocolVersion()}, {"Connection method", i.getConnectionMethod()},
        {"Connection layer", i.getConnectionLayerName() + " " + i.getConnectionLayerVersion()},
        {"Connection layer rx/tx/wait", i.getConnectionLayerRx() + " / " + i.getConnectionLayerTx() + " / " + i.getConnectionLayerWait()},
        {"Speed", i.getSpeed()}, {"Uploaded bytes", i.getUploadBytes()}, {"Downloaded bytes", i.getDownloadBytes()},
        {"Last received", i.getLastRxTime() + " " + i.getLastRxType()}, {"Last sent", i.getLastTxTime() + " " + i.getLastTxType()},
        {"Persistent MDH", i.getPersistentMDH()}, {"Via headers", i.getViaHeaders()}};
%>
<h2>Connection of <%=f.getDeviceId()%></h2>
<table border="1">
<% for (int r = 0; r < rows.length; r++) { %><tr><th><%=rows[r][0]%></th><td><%=rows[r][1]%></td></tr>
<% } %>
</table>
</body></html>
