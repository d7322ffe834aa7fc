<%@ page contentType="text/plain; charset=UTF-8" trimDirectiveWhitespaces="true"
         import="com.solrevik.util.UploadFile,java.io.File" %>
<%
    // Takes a multipart post: the text field "account" names the folder, the file is kept as "upload.txt".
    UploadFile upload = new UploadFile(request);
    String account = (String) upload.getInputs().get("account");
    String saved = upload.doSaveFile(new File(System.getProperty("java.io.tmpdir"), "trade-uploads").getPath(),
                                     account, "upload.txt");
    out.print("Saved: " + saved);
%>
