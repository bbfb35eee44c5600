/*
 * Unchecked exception signalling a failed zip extraction, with a message and optionally the
 * underlying cause.
 */
package la.iok.hzsvn.share.tools.zip;

import la.iok.hzsvn.share.tools.exception.SystemException;

public class ZipExtractException extends SystemException {
    private static final long serialVersionUID = -3746358656606226068L;

    public ZipExtractException(String message) {
        super(message);
    }

    public ZipExtractException(String message, Throwable t) {
        super(message, t);
    }
}
