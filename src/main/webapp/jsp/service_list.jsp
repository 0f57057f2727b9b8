<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.ServiceForm,net.syralia.rm.facade.Service" %>
<%
    ServiceForm f = (ServiceForm) session.getAttribute("serviceForm");
    String list = c + "/listService.do?action=view";
    String sort = list + "&amp;sortNeeded=yes&amp;sortAscending=" + !f.isSortAscending() + "&amp;sortKey=";
    List services = f.getServiceList() == null ? new ArrayList() : f.getServiceList();
%>
<h2>Services</h2>
<p><a href="<%=c%>/editService.do?action=create">Add service</a> | <a href="<%=c%>/editService.do?action=refresh">Refresh</a></p>
<p>Services <%=f.getFirst()%> to <%=f.getLast()%> of <%=f.getTotal()%>
<% if (!f.isStartOfList()) { %> | <a href="<%=list%>&amp;pageDirection=reverse">Previous</a><% } %>
<% if (!f.isEndOfList()) { %> | <a href="<%=list%>&amp;pageDirection=forward">Next</a><% } %></p>
<table border="1">
<tr><th><a href="<%=sort%>serviceName">Name</a></th><th><a href="<%=sort%>hostName">Host name</a></th>
<th><a href="<%=sort%>ipAddress">IP address</a></th><th><a href="<%=sort%>replication">Replication</a></th>
<th><a href="<%=sort%>restricted">Status</a></th><th>Functions</th></tr>
<%
    for (Iterator it = services.iterator(); it.hasNext();) {
        Service s = (Service) it.next();
        String name = URLEncoder.encode(s.getName(), "UTF-8");
        String edit = c + "/editService.do?serviceName=" + name + "&amp;action=";
%>
<tr><td><%=s.getName()%></td><td><%=s.getHostName() == null ? "" : s.getHostName()%></td><td><%=s.getIpAddress() == null ? "" : s.getIpAddress()%></td>
<td><%=s.getReplTarget() == null ? "" : s.getReplTarget()%>
 <a href="<%=c%>/viewReplication.do?nameField=<%=name%>" target="replication"><%=s.getReplStatus()%></a></td>
<td><%=s.isRestricted() ? "Restricted" : "Unrestricted"%></td>
<td><a href="<%=edit%>update">Edit</a> <a href="<%=edit%>delete">Delete</a> <a href="<%=edit%>download">Download affected accounts</a>
 | Replication: <a href="<%=edit%>start">start</a> <a href="<%=edit%>stop">stop</a> <a href="<%=edit%>resume">resume</a> <a href="<%=edit%>sync">sync</a></td></tr>
<% } %>
</table>
</body></html>
