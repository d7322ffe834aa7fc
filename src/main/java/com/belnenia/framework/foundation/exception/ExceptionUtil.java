/*
 * Renders exceptions as stack-trace text. getStackTraceString prints every throwable in a Nestable
 * chain, while getCauseString prints only the immediate cause. Both fall back to the plain trace
 * of the given throwable when it is not Nestable. Both route through getStringFromThrowable, which
 * captures printStackTrace output in memory.
 */
package com.belnenia.framework.foundation.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang.exception.Nestable;

/**
 * Helper class for fetching cause information from a <code>Nestable</code> exception.
 * <p>
 * If the target exception is not a <code>Nestable</code> it will be handled like any common
 * exception.
 * </p>
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * A null argument yields a fixed message instead of throwing.
     */
    public static String getStackTraceString(Throwable e) {
        final String EXCEPTION_IS_NULL_MESG = "Exception object is null";
        StringBuffer retValue = new StringBuffer("");
        if (e == null) {
            return EXCEPTION_IS_NULL_MESG;
        }

        // For a Nestable, each throwable from getThrowables is printed in turn and every trace is
        // followed by a blank line, so a chain of two gives two traces each ending in "\n\n".
        if (e instanceof Nestable) {
            Throwable[] cause = ((Nestable) e).getThrowables();
            if (e != null)
                for (int i = 0; i < cause.length; i++)
                    retValue.append(ExceptionUtil.getStringFromThrowable(cause[i])).append("\n\n");

            return retValue.toString();
        }

        return getStringFromThrowable(e);
    }

    public static String getCauseString(Throwable e) {
        final String EXCEPTION_IS_NULL_MESG = "Exception object is null";
        if (e == null) {
            return EXCEPTION_IS_NULL_MESG;
        }

        if (e instanceof Nestable) {
            Nestable ne = (Nestable) e;
            // Only the direct cause is printed, not the whole chain; a Nestable with no cause
            // returns a message ending in "!", which differs from the null-argument text.
            Throwable cause = ne.getCause();

            if (cause != null)
                return ExceptionUtil.getStringFromThrowable(cause);

            return "Exception object is null!";
        }

        return getStringFromThrowable(e);
    }

    private static String getStringFromThrowable(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            // The string is taken before the finally block closes both writers, and any failure
            // while closing is ignored.
            return stringWriter.toString();
        } finally {
            try {
                printWriter.close();
            } catch (Exception e1) {
            }
            try {
                stringWriter.close();
            } catch (Exception e1) {
            }
        }
    }
}
