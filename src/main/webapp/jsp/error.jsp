<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Sorry, the request could not be completed</h1>
<p><%= request.getAttribute("javax.servlet.jsp.jspException") %></p>
</body>
</html>
