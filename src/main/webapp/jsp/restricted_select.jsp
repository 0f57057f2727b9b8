<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.RestrictionReportForm,net.syralia.rm.facade.DeviceAccount" %>
<%
    RestrictionReportForm f = (RestrictionReportForm) session.getAttribute("restrictionReportForm");
    boolean offering = "offering".equalsIgnoreCase(f.getItemType());
    String[] items = f.getItemList() == null ? new String[0] : f.getItemList();
    List affected = f.getAffectedList() == null ? new ArrayList() : f.getAffectedList();
%>
<h2>Restriction report</h2>
<p><a href="<%=c%>/selectRestricted.do?action=list&amp;itemType=service">Restricted services</a>
 | <a href="<%=c%>/selectRestricted.do?action=list&amp;itemType=offering">Restricted offerings</a></p>
<form method="get" action="<%=c%>/selectRestricted.do">
<input type="hidden" name="itemType" value="<%=offering ? "offering" : "service"%>"/>
Restricted <%=offering ? "offering" : "service"%>: <select name="itemName">
<% for (int i = 0; i < items.length; i++) { %>
<option value="<%=items[i]%>" <%=items[i].equals(f.getItemName()) ? "selected=\"selected\"" : ""%>><%=items[i]%></option>
<% } %></select>
<button type="submit" name="action" value="view">View affected accounts</button>
<button type="submit" name="action" value="download">Download</button>
</form>
<% if ("view".equalsIgnoreCase(f.getAction())) { %>
<h3>Accounts affected by '<%=f.getItemName()%>'</h3>
<p><a href="<%=c%>/viewRestrictedReport.do" target="_blank">Printable view</a></p>
<%@ include file="/jsp/affected.jspf" %>
<% } %>
</body></html>
