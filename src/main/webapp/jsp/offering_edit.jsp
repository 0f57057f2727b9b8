<%@ include file="/jsp/header.jspf" %>
<%@ page import="net.syralia.rm.webadmin.OfferingForm,org.apache.struts.util.ResponseUtils" %>
<%
    OfferingForm f = (OfferingForm) session.getAttribute("offeringForm");
    if (f == null) f = new OfferingForm();
    boolean update = "update".equalsIgnoreCase(f.getAction());
    List allowed = f.getAllowedServices() == null ? new ArrayList() : f.getAllowedServices();
    List available = f.getAvailableServices() == null ? new ArrayList() : f.getAvailableServices();
    List offerings = f.getOfferingList() == null ? new ArrayList() : f.getOfferingList();
%>
<h2><%=update ? "Edit offering" : "Add offering"%></h2>
<form method="post" action="<%=c%>/saveOffering.do">
<input type="hidden" name="action" value="<%=update ? "update" : "create"%>"/>
<p>Name: <% if (update) { %><%=f.getOfferingName()%><input type="hidden" name="offeringName" value="<%=f.getOfferingName()%>"/>
<% } else { %><input type="text" name="offeringName" value="<%=f.getOfferingName() == null ? "" : f.getOfferingName()%>"/><% } %></p>
<p>Allowed services:<br/>
<% for (Iterator it = allowed.iterator(); it.hasNext();) { Object s = it.next(); %>
<input type="checkbox" name="allowedServicesSelected" value="<%=s%>" checked="checked"/><%=s%><br/>
<% } for (Iterator it = available.iterator(); it.hasNext();) { Object s = it.next(); %>
<input type="checkbox" name="allowedServicesSelected" value="<%=s%>"/><%=s%><br/>
<% } %></p>
<p>First-time message: <input type="text" size="60" name="firstTimeMsg" value="<%=f.getFirstTimeMsg() == null ? "" : ResponseUtils.filter(f.getFirstTimeMsg())%>"/></p>
<p>Unregistered message: <input type="text" size="60" name="unregisteredMsg" value="<%=f.getUnregisteredMsg() == null ? "" : ResponseUtils.filter(f.getUnregisteredMsg())%>"/></p>
<% if (update) { %>
<p><input type="radio" name="restricted" value="false" <%="restrict".equals(f.getRestrictionOption()) ? "" : "checked=\"checked\""%>/>Unrestricted<br/>
<input type="radio" name="restricted" value="true" <%="restrict".equals(f.getRestrictionOption()) ? "checked=\"checked\"" : ""%>/>Restricted, replaced by
<select name="replacementOffering"><option value=""></option>
<% for (Iterator it = offerings.iterator(); it.hasNext();) { Object o = it.next(); %>
<option value="<%=o%>" <%=o.equals(f.getReplacementOffering()) ? "selected=\"selected\"" : ""%>><%=o%></option>
<% } %></select></p>
<% } %>
<input type="submit" value="Save"/>
</form>
<% if (update) { %><p><a href="<%=c%>/editOffering.do?action=download&amp;offeringName=<%=URLEncoder.encode(f.getOfferingName(), "UTF-8")%>">Download affected accounts</a></p><% } %>
<p><a href="<%=c%>/listOffering.do?action=view">Back to the offerings</a></p>
</body></html>
