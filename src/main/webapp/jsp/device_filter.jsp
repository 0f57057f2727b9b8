<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceFilterForm" %>
<%
    DeviceFilterForm f = (DeviceFilterForm) request.getAttribute("deviceFilterForm");
    if (f == null) f = new DeviceFilterForm();
%>
<h2>Device filter</h2>
<form method="post" action="<%=c%>/saveDeviceFilter.do">
<input type="hidden" name="action" value="setup_filter"/>
<p>Device ID (or first ID of a range): <input type="text" name="deviceIdentifierBegin" value="<%=f.getDeviceIdentifierBegin()%>"/>
 last ID of the range: <input type="text" name="deviceIdentifierEnd" value="<%=f.getDeviceIdentifierEnd()%>"/></p>
<p>Offering: <input type="text" name="offeringName" value="<%=f.getOfferingName()%>"/>
 Device type: <input type="text" name="deviceTypeName" value="<%=f.getDeviceTypeName()%>"/></p>
<p>Status: <select name="status">
<% String[] st = {"all", "restricted", "unrestricted"}; for (int i = 0; i < st.length; i++) { %><option<%=st[i].equals(f.getStatus()) ? " selected" : ""%>><%=st[i]%></option><% } %>
</select></p>
<p>Last used from (MM/dd/yyyy): <input type="text" name="lastUseDateBegin" value="<%=f.getLastUseDateBegin()%>"/>
 <input type="text" name="timeStHr" size="2" value="<%=f.getTimeStHr()%>"/>:<input type="text" name="timeStMin" size="2" value="<%=f.getTimeStMin()%>"/>:<input type="text" name="timeStSec" size="2" value="<%=f.getTimeStSec()%>"/>
 <select name="timeStAm"><option<%="am".equals(f.getTimeStAm()) ? " selected" : ""%>>am</option><option<%="pm".equals(f.getTimeStAm()) ? " selected" : ""%>>pm</option></select></p>
<p>Last used to (MM/dd/yyyy): <input type="text" name="lastUseDateEnd" value="<%=f.getLastUseDateEnd()%>"/>
 <input type="text" name="timeEHr" size="2" value="<%=f.getTimeEHr()%>"/>:<input type="text" name="timeEMin" size="2" value="<%=f.getTimeEMin()%>"/>:<input type="text" name="timeESec" size="2" value="<%=f.getTimeESec()%>"/>
 <select name="timeEAm"><option<%="am".equals(f.getTimeEAm()) ? " selected" : ""%>>am</option><option<%="pm".equals(f.getTimeEAm()) ? " selected" : ""%>>pm</option></select></p>
<p><select name="connected"><option value="y"<%="y".equals(f.getConnected()) ? " selected" : ""%>>Connected</option><option value="n"<%="n".equals(f.getConnected()) ? " selected" : ""%>>Not connected</option></select>
 in the last <input type="text" name="lastcount" size="4" value="<%=f.getLastcount()%>"/>
 <select name="lasttype"><option value="m"<%="m".equals(f.getLasttype()) ? " selected" : ""%>>minutes</option><option value="h"<%="h".equals(f.getLasttype()) ? " selected" : ""%>>hours</option><option value="d"<%="d".equals(f.getLasttype()) ? " selected" : ""%>>days</option></select></p>
<input type="submit" value="Apply"/> <a href="<%=c%>/saveDeviceFilter.do?action=clear_filter">Clear filter</a>
</form>
</body></html>
