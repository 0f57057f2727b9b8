<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.ServiceForm" %>
<% ServiceForm f = (ServiceForm) session.getAttribute("serviceForm"); %>
<h2>Delete service</h2>
<form method="post" action="<%=c%>/saveService.do">
<input type="hidden" name="action" value="delete"/>
<input type="hidden" name="serviceName" value="<%=f.getServiceName()%>"/>
<p>Delete the service '<%=f.getServiceName()%>'? Only a restricted service can be deleted.</p>
<input type="submit" value="Delete"/>
</form>
<p><a href="<%=c%>/listService.do?action=view">Back to the services</a></p>
</body></html>
