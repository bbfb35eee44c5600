/*
 * Unchecked base exception whose constructors pass message and cause straight to RuntimeException,
 * so callers need no throws clause.
 */
package la.iok.hzsvn.share.tools.exception;

public class SystemException extends RuntimeException {
	private static final long serialVersionUID = -4855667160851120763L;

	public SystemException() {
		super();
	}

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}

}
