<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.ServiceForm" %>
<%
    ServiceForm f = (ServiceForm) session.getAttribute("serviceForm");
    if (f == null) f = new ServiceForm();
    boolean update = "update".equalsIgnoreCase(f.getAction());
%>
<h2><%=update ? "Edit service" : "Add service"%></h2>
<form method="post" action="<%=c%>/saveService.do">
<input type="hidden" name="action" value="<%=update ? "update" : "create"%>"/>
<p>Name: <% if (update) { %><%=f.getServiceName()%><input type="hidden" name="serviceName" value="<%=f.getServiceName()%>"/>
<% } else { %><input type="text" name="serviceName" value="<%=f.getServiceName() == null ? "" : f.getServiceName()%>"/><% } %></p>
<p>Host name URL: <input type="text" size="50" name="hostName" value="<%=f.getHostName() == null ? "" : f.getHostName()%>"/></p>
<p>IP address URL: <input type="text" size="50" name="ipAddress" value="<%=f.getIpAddress() == null ? "" : f.getIpAddress()%>"/></p>
<p>Replication target: <input type="text" size="50" name="replicationTarget" value="<%=f.getReplicationTarget() == null ? "" : f.getReplicationTarget()%>"/></p>
<p><input type="checkbox" name="registrationRequired" value="true" <%=f.isRegistrationRequired() ? "checked=\"checked\"" : ""%>/>Registration required</p>
<% if (update) { %><p><input type="checkbox" name="restricted" value="true" <%=f.isRestricted() ? "checked=\"checked\"" : ""%>/>Restricted</p><% } %>
<input type="submit" value="Save"/>
</form>
<p><a href="<%=c%>/listService.do?action=view">Back to the services</a></p>
</body></html>
