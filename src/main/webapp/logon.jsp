<html><head><title>Sign in</title></head><body>
<h2>Sign in</h2>
<% if (request.getAttribute("logonError") != null) { %><p class="error"><%=request.getAttribute("logonError")%></p><% } %>
<form method="post" action="<%=request.getContextPath()%>/logon">
  User name: <input type="text" name="username"/><br/>
  Password: <input type="password" name="password"/><br/>
  <input type="submit" value="Sign in"/>
</form>
</body></html>
