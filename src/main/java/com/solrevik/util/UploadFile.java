/*
 * Parses a multipart/form-data request body inside the constructor, reading it line by line with
 * ServletInputStream.readLine. Each text field part goes into inputs as name to value. The rows of
 * a file part go into rowList as ISO-8859-1 strings, with its file name and content type kept
 * beside them. doSaveFile later prints those rows into a file under path/subPath, so the parse
 * must finish before anything reads or saves.
 */
package com.solrevik.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class UploadFile {
    /**
     * Most bytes read per readLine call. A longer line arrives as several rows, each stored
     * separately, and rowBuff is reused for every read.
     */
    private static int MAX_COL_LEN = 1024;
    private String upFilePath;
    private String upFileName;
    private String contentType;
    /**
     * Maps field name to field value. A later part with the same name replaces the earlier value.
     */
    private Dictionary inputs;
    /**
     * Holds the file part's rows in order, each with its own line ending. The CRLF before the
     * delimiter is cut, so printing the rows in order gives back the uploaded bytes.
     */
    private Collection rowList;

    private UploadFile() {
    }

    public UploadFile(HttpServletRequest req) throws IOException {
        this();
        doParseRequestUnicode(req);
    }

    public Dictionary getInputs() {
        return inputs;
    }

    public Collection getRowList() {
        return rowList;
    }

    /**
     * Takes the text after filename=" up to the line's last char, which must be the closing quote,
     * then keeps what follows the last backslash. For example, filename="C:\docs\a.txt" gives path
     * C:\docs\a.txt and name a.txt. A name with only forward slashes is kept whole.
     */
    private void setFileName(String line) {
        if (line == null) {
            return;
        }

        int fromIndex = 0;
        int pos1 = -1;

        pos1 = line.indexOf("filename=\"", fromIndex);
        if (pos1 != -1) {
            upFilePath = line.substring((pos1 + 10), (line.length() - 1));
            fromIndex = upFilePath.lastIndexOf("\\");
            if (fromIndex != -1) {
                upFileName = upFilePath.substring((fromIndex + 1));
            }
            else {
                upFileName = upFilePath;
            }
        }
    }

    /**
     * Keeps everything after the first ": ", so Content-Type: image/png gives image/png. Without
     * ": " the previous contentType stays.
     */
    private void setContentType(String line) {
        if (line == null) {
            return;
        }

        int fromIndex = 0;
        int pos1 = -1;

        pos1 = line.indexOf(": ", fromIndex);
        if (pos1 != -1) {
            contentType = line.substring((pos1 + 2), line.length());
        }
    }

    private boolean doParseRequestUnicode(HttpServletRequest req)
        throws IOException {
        int rowLen = 0;
        boolean isBoundary = false;
        String boundary = null;
        int boundaryLen = 0;
        String fileRow = null;
        String dataRow = null;
        StringBuffer fieldData = null;
        String fieldName = null;
        int sp1 = 0;

        byte[] rowBuff = new byte[MAX_COL_LEN];

        rowList = new ArrayList();
        inputs = new Hashtable();

        ServletInputStream is = req.getInputStream();

        // The first line is the delimiter, for example --abc plus CRLF, which is 7 bytes. On an
        // empty body readLine returns -1, which also fails the check below.
        rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
        if (rowLen < 3) {
            throw new IOException("app#error:HttpServletRequest object is null!");
        }
        // boundary length in bytes, without the trailing CRLF
        boundaryLen = rowLen - 2;
        boundary = new String(rowBuff, 0, boundaryLen);

        while (rowLen != -1) {
            // ISO-8859-1 maps each byte to one char, so string lengths equal byte counts and each
            // CRLF cut below removes exactly two bytes.
            dataRow = new String(rowBuff, 0, rowLen, "ISO-8859-1");
            if (dataRow.startsWith(
                    "Content-Disposition: form-data; name=\"")) {
                if (dataRow.indexOf(
                        "filename=\"") != -1) { //parsed upFile. let the header to describe the upload file,exp:"filename"/"content-type"
                    setFileName(new String(rowBuff, 0, (rowLen - 2)));
                    if (upFileName == null) {
                        throw new IOException(
                            "app#error:Can not get the name of upload file!");
                    }

                    // The line right after Content-Disposition is taken as the part's Content-Type
                    // header.
                    rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
                    setContentType(new String(rowBuff, 0, (rowLen - 2)));

                    rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN); //skip Enter

                    rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
                    fileRow = new String(rowBuff, 0, rowLen, "ISO-8859-1");
                    // fileRow lags one row behind the read, and a row is stored only after the
                    // next one is read. The CRLF ending the last content row belongs to the
                    // delimiter, and it can be cut only once the following row proves to be that
                    // delimiter.
                    while ( (rowLen != -1) && (!fileRow.startsWith(boundary))) {
                        rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
                        // Only rows as long as a delimiter line are tested. For boundary --abc
                        // that means boundaryLen+2, or 7 bytes for --abc plus CRLF, and
                        // boundaryLen+4, or 9 bytes for the closing --abc-- plus CRLF.
                        if ( (rowLen == (boundaryLen + 2)) ||
                            (rowLen == (boundaryLen + 4))) {
                            isBoundary = new String(rowBuff, 0, rowLen).
                                startsWith(boundary);
                            if (isBoundary && fileRow.length() < 2) {
                                // The CR of the delimiter ended the previous piece of
                                // MAX_COL_LEN bytes, and this row is its LF alone.
                                ArrayList rows = (ArrayList) rowList;
                                String last = (String) rows.get(rows.size() - 1);
                                rows.set(rows.size() - 1, last.substring(0, last.length() - 1));
                            }
                            else if (isBoundary) {
                                // Before a delimiter the row's trailing CRLF is cut, so end plus
                                // CRLF is stored as end.
                                rowList.add(fileRow.substring(0,
                                    fileRow.length() - 2));
                            }
                            else {
                                rowList.add(fileRow);
                            }
                        }
                        else {
                            rowList.add(fileRow);
                        }
                        // A body that ends before the closing boundary ends the loop.
                        fileRow = new String(rowBuff, 0, Math.max(rowLen, 0),
                                             "ISO-8859-1");
                    }
                }
                else { //parse attr
                    // The name runs from after name=" to three chars before the end, which cuts
                    // the closing quote and the CRLF. For example, name="user" plus CRLF gives
                    // user.
                    sp1 = dataRow.indexOf("name=\"");
                    fieldName = dataRow.substring( (sp1 + 6), dataRow.length() -
                                                  3);

                    // A field part is taken to have no Content-Type line, so the one line skipped
                    // here is the blank line before its value.
                    rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN); //skip Enter

                    rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
                    dataRow = new String(rowBuff, 0, rowLen, "ISO-8859-1");
                    fieldData = new StringBuffer(MAX_COL_LEN); //copy field value
                    while ( (rowLen != -1) && (!dataRow.startsWith(boundary))) {
                        rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
                        if ( (rowLen == (boundaryLen + 2)) ||
                            (rowLen == (boundaryLen + 4))) {
                            isBoundary = new String(rowBuff, 0, rowLen).
                                startsWith(boundary);
                            if (isBoundary && dataRow.length() < 2) {
                                // the CR of the delimiter ended the previous piece
                                fieldData.setLength(fieldData.length() - 1);
                            }
                            else if (isBoundary) {
                                fieldData.append(dataRow.substring(0,
                                    dataRow.length() - 2));
                            }
                            else {
                                fieldData.append(dataRow);
                            }
                        }
                        else {
                            fieldData.append(dataRow);
                        }
                        dataRow = new String(rowBuff, 0, Math.max(rowLen, 0),
                                             "ISO-8859-1");
                    }
                    inputs.put(fieldName, fieldData.toString());
                }
            }
            // After a part's inner loop the delimiter row is already consumed. This read therefore
            // gets the next part's Content-Disposition line, or -1 at the end of the body.
            rowLen = is.readLine(rowBuff, 0, MAX_COL_LEN);
        } //end while
        return true;
    }

    /**
     * Returns true when path/subPath already exists or mkdirs creates it. When creation fails it
     * returns false, and doSaveFile then returns null.
     */
    private boolean doMakeDir(String path, String subPath) {
        boolean exists = true;
        StringBuffer dir = new StringBuffer();
        dir.append(path).append("/").append(subPath);
        File file = new File(dir.toString());
        if (!file.exists()) { //dir no exists
            exists = file.mkdirs();
        }
        return exists;
    }

    /**
     * Returns the full path path/subPath/fileName that was written, or null when the directory
     * can't be made. FileWriter replaces an existing file of that name.
     */
    public String doSaveFile(String path, String subPath, String fileName) throws
        IOException {
        String filePath = null;

        if (doMakeDir(path, subPath)) {
            StringBuffer tempPath = new StringBuffer();
            tempPath.append(path).append("/").append(subPath)
                .append("/").append(fileName);
            File baseDir = new File(path + "/" + subPath);
            // A fileName such as ../x.txt resolves outside path/subPath and is refused before any
            // file is opened.
            if (!isWithin(baseDir, new File(tempPath.toString()))) {
                throw new IOException(
                    "app#error:Invalid name of upload file!");
            }
            // Each row is a String decoded as ISO-8859-1 and written back as ISO-8859-1, so every
            // byte is saved as it was uploaded.
            PrintWriter file = new PrintWriter(new BufferedWriter(new
                FileWriter(tempPath.toString(), StandardCharsets.ISO_8859_1)));
            Iterator it = rowList.iterator();
            while (it.hasNext()) {
                file.print(it.next());
            }
            file.close();

            filePath = tempPath.toString();
        }
        return filePath;
    }

    /**
     * Canonical paths resolve .. segments before the comparison. The added separator keeps a base
     * of /data/up from accepting /data/upload/x.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public void setInputs(Dictionary dic) {
        inputs = dic;
    }

    /**
     * doSaveFile prints whatever this collection holds, in iteration order, through each element's
     * string form.
     */
    public void setRowList(Collection rowList) {
        this.rowList = rowList;
    }
}
