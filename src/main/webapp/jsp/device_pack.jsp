<%@ include file="/jsp/header.jspf" %>
<h2>Device pack upload</h2>
<p>A device pack holds <code>key,value</code> lines: <code>offering,&lt;name&gt;</code>, <code>type,&lt;device type&gt;</code>,
then <code>start,&lt;ID&gt;</code> and <code>end,&lt;ID&gt;</code>, or one <code>id,&lt;ID&gt;</code> line per device.</p>
<form method="post" action="<%=c%>/loadDevicePack.do" enctype="multipart/form-data">
<input type="hidden" name="action" value="create"/>
<p>Pack file: <input type="file" name="fileData"/></p>
<input type="submit" value="Upload"/>
</form>
</body></html>
