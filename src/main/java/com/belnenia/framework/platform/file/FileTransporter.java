/*
 * Streams a file from disk into the HTTP response as a download. One of the initialize overloads
 * must run first, because downloadFile writes headers and bytes through m_response. Every
 * downloadFile overload ends in the four-argument form. That form checks the path, sets the
 * content type, length and Content-Disposition headers, then copies the file in 1024-byte chunks
 * through buffered streams. A disposition prefix set with setContentDisposition stays in the field
 * for later downloads.
 */
package com.belnenia.framework.platform.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * The <code>FileTransporter</code> class streams a file from the local file
 * system to the HTTP response as a download.
 */
public class FileTransporter {

	protected HttpServletRequest  m_request;
	protected HttpServletResponse m_response;
	protected ServletContext      m_application;
	private String m_contentDisposition;

	/**
	 * Any failure while reading the config, such as a null config, is wrapped in
	 * FileTransporterException.
	 */
	public final void initialize(ServletConfig config, HttpServletRequest request, HttpServletResponse response) throws FileTransporterException {
		try {
			this.m_application			= config.getServletContext();
			this.m_request				= request;
			this.m_response				= response;
		} catch (Exception e) {
			throw new FileTransporterException("Unable to initialize FileTransporter. ",e);
		}
	}

	public final void initialize(PageContext pageContext) throws FileTransporterException {
		try {
			this.m_application			= pageContext.getServletContext();
			// A page whose request or response is not HTTP fails these casts, and the
			// ClassCastException is wrapped below.
			this.m_request				= (HttpServletRequest)pageContext.getRequest();
			this.m_response				= (HttpServletResponse)pageContext.getResponse();
		} catch (Exception e) {
			throw new FileTransporterException("Unable to initialize FileTransporter. ",e);
		}
	}

	public void downloadFile(String filePath) throws FileTransporterException {
		downloadFile(filePath, null, null);
	}

	public void downloadFile(String filePath, String contentType)
				throws FileTransporterException, IOException, ServletException {
		downloadFile(filePath, contentType, null);
	}

	public void downloadFile(String filePath, String contentType, String fileName)
				throws FileTransporterException {
		downloadFile(filePath, contentType, fileName, 65000);
	}

	public void downloadFile(String filePath, String contentType, String fileName, int buffSize)
				throws FileTransporterException {

		// Null and empty paths are rejected with the same message before any file access.
		if (filePath == null) {
			throw new FileTransporterException("File '" + filePath + "' not found.");
		} else if (filePath.equals("")) {
			throw new FileTransporterException("File '" + filePath + "' not found.");
		}
		File downloadFile = null;
		FileInputStream downloadStream = null;
		long fLength = 0;
		byte dataBuff[] = null;
		int totalSize = 0;
		int currentSize = 0;
		try {
			downloadFile = new File(filePath);
			// The stream is opened before the length is read, so a missing file fails here and is
			// wrapped at the outer catch.
			downloadStream = new FileInputStream(downloadFile);
			fLength = downloadFile.length();
			dataBuff = new byte[buffSize];
			// Set the content type and length of the response
			if (contentType == null) {
				// A null or empty contentType falls back to application/x-msdownload.
				m_response.setContentType	("application/x-msdownload");
			} else if (contentType.length() == 0) {
				m_response.setContentType	("application/x-msdownload");
			} else {
				m_response.setContentType	(contentType);
			}
			m_response.setContentLength((int)fLength);
			// The default prefix is stored back into the field, so later calls on this instance
			// reuse it.
			m_contentDisposition = (m_contentDisposition != null) ? m_contentDisposition : "attachment; ";
			if (fileName == null) {
				// The name comes from the path, e.g. "/data/out/report.pdf" gives "attachment;
				// filename=report.pdf".
				m_response.setHeader("Content-Disposition" ,m_contentDisposition + " filename=" + getFileName(filePath));
			} else if (fileName.length() == 0) {
				// An empty fileName sends the disposition prefix alone, with no filename
				// parameter.
				m_response.setHeader("Content-Disposition" ,m_contentDisposition);
			} else {
				m_response.setHeader("Content-Disposition" ,m_contentDisposition + "filename=" + fileName);
			}

			int len;
			BufferedInputStream bInpStr = null;
			BufferedOutputStream bOutStr = null;
			OutputStream outStr = null;
			byte[] buf = new byte[1024];
			try {
				bInpStr = new BufferedInputStream(downloadStream);
				try {
					outStr = m_response.getOutputStream();
					try {
						bOutStr = new BufferedOutputStream(outStr);
						// Each write uses len, so a final partial chunk is copied exactly; read
						// returns -1 at end of file.
						while ((len = bInpStr.read(buf)) != -1) {
							bOutStr.write(buf,0,len);
						}
					} catch (IOException exi) {
						throw exi;
					} finally {
						// Closing the buffered stream pushes its remaining bytes into outStr
						// before the outer finally flushes and closes it.
						bOutStr.close();
					}
				} catch (IOException exo) {
					throw exo;
				} finally {
					outStr.flush();
					outStr.close();
				}
			} catch (IOException exri) {
				throw exri;
			} finally {
				bInpStr.close();
			}
		} catch (IOException e) {
			// IOExceptions from opening the file, writing headers or copying are all wrapped with
			// the path.
			throw new FileTransporterException("Problem downloading '" + filePath, e);
		} finally {
			dataBuff = null ;
			if (downloadStream != null) {
				try {downloadStream.close();} catch (Exception b2){}
			}
		}
	}

	private String getFileExt(String contentType) {
		String file = new String();
		int i = 0;
		int j = 0;
		if (contentType == null) {
			return null;
		}
		// For "a.tar.gz" this gives "gz". With no dot, or only a leading dot as in ".cfg", i is
		// not above 0 and "" is returned.
		file = contentType.substring(contentType.lastIndexOf('.')+1, contentType.length());
		i = contentType.lastIndexOf('.');
		if (i>0)
			return file;
		else
			return "";
	}

	private String getTypeMIME(String contentType) {
		String file = new String();
		int i = 0;
		// "text/html" gives "text"; input without a slash is returned whole.
		i = contentType.indexOf("/");
		if (i != -1)
			file = contentType.substring(0,i);
		else
			file = contentType;
		return file;
	}

	private String getSubTypeMIME(String contentType) {
		String file = new String();
		int i=0;
		int j=0;
		// "text/html" gives "html". With no slash, indexOf is -1, so i is 0 and the whole string
		// is returned.
		i= contentType.indexOf("/")+1;
		if (i != -1)
			file = contentType.substring(i,contentType.length());
		else
			file = contentType;
		return file;
	}

	private String getFileName(String fileFullPath) {
		String fName = new String();
		String fResult = new String();
		int j=0;
		int i=0;
		// A forward slash is checked first, so "a/b\\c" gives "b\\c". A backslash is used only
		// when there is no forward slash.
		j = fileFullPath.lastIndexOf('/');
		if (j != -1) {
			fResult = fileFullPath.substring(j+1,fileFullPath.length());
			return fResult;
		} else {
			i = fileFullPath.lastIndexOf('\\');
			if (i != -1) {
				fResult = fileFullPath.substring(i+1,fileFullPath.length());
				return fResult;
			} else {
				return fileFullPath;
			}
		}
	}

	/**
	 * The value is a prefix placed before the filename parameter. Null brings back the default at
	 * the next download.
	 */
	public void setContentDisposition(String contentDisposition) {
		this.m_contentDisposition = contentDisposition;
	}

}
