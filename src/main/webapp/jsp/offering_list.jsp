<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.OfferingForm,net.syralia.rm.facade.Offering" %>
<%
    OfferingForm f = (OfferingForm) session.getAttribute("offeringForm");
    String list = c + "/listOffering.do?action=view";
    String sort = list + "&amp;sortNeeded=yes&amp;sortAscending=" + !f.isSortAscending() + "&amp;sortKey=";
%>
<h2>Offerings</h2>
<p><a href="<%=c%>/editOffering.do?action=create">Add offering</a>
 | <a href="<%=c%>/listOffering.do?action=namelist">Unrestricted offerings</a></p>
<p>Offerings <%=f.getFirst()%> to <%=f.getLast()%> of <%=f.getTotal()%>
<% if (!f.isStartOfList()) { %> | <a href="<%=list%>&amp;pageDirection=reverse">Previous</a><% } %>
<% if (!f.isEndOfList()) { %> | <a href="<%=list%>&amp;pageDirection=forward">Next</a><% } %></p>
<table border="1">
<tr><th><a href="<%=sort%>name">Name</a></th><th><a href="<%=sort%>restricted">Status</a></th><th>Functions</th></tr>
<%
    for (Iterator it = f.getOfferingList().iterator(); it.hasNext();) {
        Offering o = (Offering) it.next();
        String edit = c + "/editOffering.do?offeringName=" + URLEncoder.encode(o.getName(), "UTF-8") + "&amp;action=";
%>
<tr><td><%=o.getName()%></td><td><%=o.isRestricted() ? "Restricted" : "Unrestricted"%></td>
<td><a href="<%=edit%>update">Edit</a> <a href="<%=edit%>delete">Delete</a> <a href="<%=edit%>download">Download affected accounts</a></td></tr>
<% } %>
</table>
</body></html>
