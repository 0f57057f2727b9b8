<%@ page import="java.util.*,net.syralia.util.web.*" %><%
    if (!net.syralia.dp.apisrvint.SessionManager.getInstance().isLoggedOnUser(request)) {
        response.sendRedirect(request.getContextPath() + "/logon");
        return;
    }
    Table t = (Table) session.getAttribute("DevicesTable");
%><html><body>
<%@ include file="/jsp/conn_window.jspf" %>
<h2>Devices</h2>
<p><%=session.getAttribute("DevicesTime")%>: devices <%=session.getAttribute("DevicesFirst")%> to <%=session.getAttribute("DevicesLast")%> of <%=session.getAttribute("DevicesTotal")%></p>
<table border="1">
<tr><% for (Iterator it = t == null ? Collections.EMPTY_LIST.iterator() : t.getHeader().iterator(); it.hasNext();) { %><th><%=((TableHeaderEntry) it.next()).getName()%></th><% } %></tr>
<% for (int r = 0; t != null && r < t.getBody().size(); r++) { %><tr><%
       for (Iterator it = ((TableMember) t.getBody().get(r)).iterator(); it.hasNext();) { %><td><%=((TableEntry) it.next()).getValueSpecial()%></td><% } %></tr>
<% } %>
</table>
</body></html>
