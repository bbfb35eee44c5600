/*
 * Exception type used to report invalid plugin configuration, such as a missing property name or
 * an unknown property type.
 */
package la.iok.hzsvn.share.plugin.model;

import la.iok.hzsvn.share.tools.exception.SystemException;

public class PluginException extends SystemException {

	private static final long serialVersionUID = -5309388307411719955L;

	public PluginException(String message) {
		super(message);
	}

	public PluginException(String message, Throwable e) {
		super(message, e);
	}
}
