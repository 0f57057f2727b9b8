<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.ServiceForm" %>
<% ServiceForm f = (ServiceForm) pageContext.findAttribute("serviceForm"); %>
<h2>Replication of service '<%=f.getServiceName()%>'</h2>
<table border="1">
<tr><td>Replication target</td><td><%=f.getReplicationTarget()%></td></tr>
<tr><td>Activity</td><td><%=f.getReplActivity()%></td></tr>
<tr><td>Status</td><td><%=f.getReplStatus()%></td></tr>
<tr><td>Completed requests</td><td><%=f.getNoCompletedReplRequests()%></td></tr>
<tr><td>Requests completed last</td><td><%=f.getNoLastCompletedReplRequests()%></td></tr>
<tr><td>Last replication</td><td><%=f.getLastReplicationDate()%></td></tr>
<tr><td>Last replication server</td><td><%=f.getLastReplicationServer()%></td></tr>
<tr><td>Error details</td><td><%=f.getReplErrorDetails()%></td></tr>
<tr><td>Error HTTP code</td><td><%=f.getReplErrorHttpCode()%></td></tr>
<tr><td>Error message</td><td><%=f.getReplErrorMessage()%></td></tr>
<tr><td>Error reason</td><td><%=f.getReplErrorReason()%></td></tr>
<tr><td>Error server</td><td><%=f.getReplErrorServer()%></td></tr>
<tr><td>Error time</td><td><%=f.getReplErrorTime()%></td></tr>
</table>
</body></html>
