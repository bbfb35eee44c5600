/*
 * Exposes the command that identifies a message; Packet returns its function code byte.
 */
package la.iok.hzsvn.share.protocol;

/**
 * 功能协议接口。
 */
public interface Protocol<T> {
	T getCommand();
}
