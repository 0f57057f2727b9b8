<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm,org.apache.struts.util.ResponseUtils" %>
<%
    DeviceForm f = (DeviceForm) session.getAttribute("deviceForm");
    if (f == null) f = new DeviceForm();
%>
<h2>Device messages</h2>
<form method="post" action="<%=c%>/saveDeviceMsg.do">
<input type="hidden" name="action" value="update"/>
<p>Connected message: <input type="text" size="60" name="connectMsg" value="<%=f.getConnectMsg() == null ? "" : ResponseUtils.filter(f.getConnectMsg())%>"/></p>
<p>No dialing profiles message: <input type="text" size="60" name="noDialProfileMsg" value="<%=f.getNoDialProfileMsg() == null ? "" : ResponseUtils.filter(f.getNoDialProfileMsg())%>"/></p>
<p>Updating configuration message: <input type="text" size="60" name="updateConfigMsg" value="<%=f.getUpdateConfigMsg() == null ? "" : ResponseUtils.filter(f.getUpdateConfigMsg())%>"/></p>
<input type="submit" value="Save"/>
</form>
</body></html>
