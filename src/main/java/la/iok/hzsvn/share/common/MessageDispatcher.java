/*
 * Routes packets by command byte to registered handlers through the generic receiver base, and
 * answers handler failures with an error message. Handlers are registered either with a Command,
 * keyed by its cmd byte, or through the untyped interface method, which forwards to that.
 */
package la.iok.hzsvn.share.common;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.message.AbstractPacketReceiver;
import la.iok.hzsvn.share.api.message.MessageHandler;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.exception.ErrorCodeException;

/**
 * <b>MessageDispatcher</b><br>
 */
public final class MessageDispatcher extends AbstractPacketReceiver<Byte, Packet, Connection> implements la.iok.hzsvn.share.message.dispatcher.MessageDispatcher {

	/** 消息组 */
	private String group;

	public void register(Command command, MessageHandler<Byte, Packet, Connection> handler) {
		super.register(command.getCmd(), handler);
	}

	@Override
	protected void handleError(Packet message, Connection conn, Throwable throwable) {
		super.handleError(message, conn, throwable);

		// Only a session with both handshake and login done keeps its connection and just receives
		// the error; otherwise the error message closes the connection.
		boolean closeConn = !(conn.getSessionContext().isHandshakeOk() && conn.getSessionContext().isLoginSuccess());
		ErrorMessage errorMessage;
		// Any other throwable gets the generic DISPATCH_ERROR code and message instead of its own.
		if (throwable instanceof ErrorCodeException) {
			errorMessage = ErrorMessage.from(((ErrorCodeException) throwable).getCode(), throwable.getMessage(), message, conn);
		} else {
			errorMessage = ErrorMessage.from(ErrorCode.DISPATCH_ERROR.getCode(), ErrorCode.DISPATCH_ERROR.getMessage(), message, conn);
		}

		if (closeConn) {
			errorMessage.close();
		} else {
			errorMessage.send();
		}
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public String getGroup() {
		return this.group;
	}


	@Override
	public void register(Object command, la.iok.hzsvn.share.message.handler.MessageHandler handler) {
		// Arguments of mismatched types are skipped silently.
		if (command instanceof Command && handler instanceof MessageHandler) {
			this.register((Command) command, (MessageHandler) handler);
		}
	}
}
