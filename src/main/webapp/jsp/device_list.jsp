<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm,net.syralia.util.web.*,net.syralia.dp.webadmin.component.UIComponent" %>
<%
    DeviceForm f = (DeviceForm) session.getAttribute("deviceForm");
    String list = c + "/listDevice.do?action=view";
    Table t = f.getDeviceTable();
%>
<%@ include file="/jsp/conn_window.jspf" %>
<h2>Devices</h2>
<p>Devices <%=f.getFirst()%> to <%=f.getLast()%> of <%=f.getTotal()%>
<% if (!f.isStartOfList()) { %> | <a href="<%=list%>&amp;pageDirection=reverse">Previous</a><% } %>
<% if (!f.isEndOfList()) { %> | <a href="<%=list%>&amp;pageDirection=forward">Next</a><% } %></p>
<form method="post" action="<%=c%>/editDevice.do">
<p>Function: <select name="action">
<%
    UIComponent menu = f.getFunctionMenu();
    for (Iterator it = menu == null ? Collections.EMPTY_LIST.iterator() : menu.getChildren().iterator(); it.hasNext();) {
        UIComponent item = (UIComponent) it.next();
%><option value="<%=item.getAction()%>"><%=item.getLabel()%></option>
<% } %></select> <input type="submit" value="Go"/></p>
<table border="1">
<tr><th></th>
<%
    if (t != null) {
        for (Iterator it = t.getHeader().iterator(); it.hasNext();) {
            TableHeaderEntry h = (TableHeaderEntry) it.next();
            if (h.isSortable()) {
%><th><a href="<%=list%>&amp;sortKey=<%=h.getSortKey()%>&amp;sortAscending=<%=!(h.isSort() && h.isSortAscending())%>"><%=h.getName()%></a><%=h.isSort() ? (h.isSortAscending() ? " ^" : " v") : ""%></th>
<%          } else { %><th><%=h.getName()%></th>
<%          }
        }
    }
%></tr>
<%
    for (int r = 0; t != null && r < t.getBody().size(); r++) {
        TableMember row = (TableMember) t.getBody().get(r);
%><tr><td><input type="checkbox" name="deviceId<%=r + 1%>" value="<%=row.getIdentifier()%>"/></td>
<%      for (Iterator it = row.iterator(); it.hasNext();) { %><td><%=((TableEntry) it.next()).getValueSpecial()%></td><% } %>
</tr>
<% } %>
</table>
</form>
</body></html>
