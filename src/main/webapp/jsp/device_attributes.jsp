<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.DeviceForm,net.syralia.rm.webadmin.AttributePickList" %>
<% DeviceForm f = (DeviceForm) session.getAttribute("deviceForm"); int n = 0; %>
<h2>Device list columns</h2>
<form method="post" action="<%=c%>/saveDeviceAttribute.do">
<%
    for (Iterator s = f.getDeviceAttributePickList().iterator(); s.hasNext();) {
        AttributePickList.AttributePickListSubset sub = (AttributePickList.AttributePickListSubset) s.next();
%><h3><%=sub.getOwnerName()%></h3>
<%
        for (Iterator it = sub.getAttributes() == null ? Collections.EMPTY_SET.iterator() : sub.getAttributes().iterator(); it.hasNext();) {
            AttributePickList.AttributePickListItem item = (AttributePickList.AttributePickListItem) it.next();
            n++;
%><p><input type="checkbox" name="attr<%=n%>" value="<%=item.getFieldId()%>"<%=item.getDisplayed() ? " checked" : ""%>/> <%=item.getDisplayName()%> <small><%=item.getDescription()%></small></p>
<%      }
    }
%>
<input type="hidden" name="totalAttributes" value="<%=n%>"/>
<input type="submit" value="Save"/>
</form>
</body></html>
