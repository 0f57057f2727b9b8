<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm" %>
<%
    DeviceForm f = (DeviceForm) session.getAttribute("deviceForm");
    boolean create = !"update".equalsIgnoreCase(f.getAction());
    List selection = f.getSelectionList() == null ? new ArrayList() : f.getSelectionList();
    String lka = f.getLastKnownAddress() == null ? "" : f.getLastKnownAddress();
    String hn = f.getHostName() == null ? "" : f.getHostName();
%>
<h2><%=create ? "Add devices" : "Edit devices"%></h2>
<form method="post" action="<%=c%>/saveDevice.do">
<input type="hidden" name="action" value="<%=create ? "create" : "update"%>"/>
<% if (create) { %>
<p>Device IDs (one per line, or the first ID of a range):<br/><textarea name="deviceId" rows="5" cols="40"><%=f.getDeviceId() == null ? "" : f.getDeviceId()%></textarea></p>
<p>Range: this many further IDs after the first (empty for a list): <input type="text" name="deviceCount" value=""/></p>
<p><input type="checkbox" name="skipExistingDevices" value="true"/> Skip existing devices</p>
<% } else { %>
<p>Devices: <%=selection%></p>
<input type="hidden" name="deviceCount" value="<%=selection.size()%>"/>
<% } %>
<p>Offering:
<% if (f.getOfferingList() != null && !f.getOfferingList().isEmpty()) { %>
<select name="offeringName"><% for (Iterator it = f.getOfferingList().iterator(); it.hasNext();) { String o = (String) it.next(); %>
<option<%=o.equals(f.getOfferingName()) ? " selected" : ""%>><%=o%></option><% } %></select>
<% } else { %><input type="text" name="offeringName" value="<%=f.getOfferingName() == null ? "" : f.getOfferingName()%>"/><% } %></p>
<p>Device type:
<% if (f.getDeviceTypeList() != null && !f.getDeviceTypeList().isEmpty()) { %>
<select name="deviceTypeName"><% for (Iterator it = f.getDeviceTypeList().iterator(); it.hasNext();) { String d = (String) it.next(); %>
<option<%=d.equals(f.getDeviceTypeName()) ? " selected" : ""%>><%=d%></option><% } %></select>
<% } else { %><input type="text" name="deviceTypeName" value=""/><% } %></p>
<p>Status:
<% if (!create) { %><input type="radio" name="restricted" value="dont_care" checked/> No change <% } %>
<input type="radio" name="restricted" value="unrestricted"<%=create ? " checked" : ""%>/> Unrestricted
<input type="radio" name="restricted" value="restricted"/> Restricted</p>
<% if (create || selection.size() == 1) { %>
<p>Last known address: <input type="text" name="lastKnownAddress" value="<%=lka%>"/></p>
<p>Host name: <input type="text" name="hostName" value="<%=hn%>"/></p>
<% } %>
<input type="submit" value="Save"/>
</form>
</body></html>
