<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.RestrictionReportForm,net.syralia.rm.facade.DeviceAccount" %>
<%
    RestrictionReportForm f = (RestrictionReportForm) session.getAttribute("restrictionReportForm");
    List affected = f.getAffectedList() == null ? new ArrayList() : f.getAffectedList();
%>
<h2>Accounts affected by the restricted <%=f.getItemType()%> '<%=f.getItemName()%>'</h2>
<%@ include file="/jsp/affected.jspf" %>
</body></html>
