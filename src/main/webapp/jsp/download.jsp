<%@ page trimDirectiveWhitespaces="true" import="com.belnenia.framework.platform.file.FileTransporter" %>
<%
    // Sends the trading terms as an attachment.
    FileTransporter transporter = new FileTransporter();
    transporter.initialize(pageContext);
    transporter.downloadFile(application.getRealPath("/WEB-INF/files/terms.txt"), "text/plain");
%>
