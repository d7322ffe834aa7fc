package com.belnenia.framework.platform.file;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * <B>Purpose:</B>
 * <BR>
 * <code>FileTransporterException</code> class is the standard Exception used
 * by the File Transporter framework or application.
 */

public class FileTransporterException extends TFAppException {
    public FileTransporterException(String s) {
        super(s);
    }

    public FileTransporterException() {
        super();
    }

    public FileTransporterException(Exception ex) {
        super(ex);
    }

    /**
     * Used by FileTransporter to wrap the IOException behind a failed download, keeping it as the
     * cause.
     */
    public FileTransporterException(String s, Exception ex) {
        super(s, ex);
    }
}
