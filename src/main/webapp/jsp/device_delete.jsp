<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm" %>
<% DeviceForm f = (DeviceForm) session.getAttribute("deviceForm"); %>
<h2>Delete devices</h2>
<ul><% for (Iterator it = f.getSelectionList().iterator(); it.hasNext();) { %><li><%=it.next()%></li><% } %></ul>
<form method="post" action="<%=c%>/saveDevice.do">
<input type="hidden" name="action" value="delete"/>
<input type="submit" value="Delete"/> <a href="<%=c%>/listDevice.do?action=view">Cancel</a>
</form>
</body></html>
