/*
 * Extends the shared handshake-response handling. When a logged-in user exists, it automatically
 * sends a username/password login on the same connection after the handshake. The send result is
 * only logged.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.share.common.message.HandshakeResponseMessage;
import la.iok.hzsvn.share.common.message.UserNameLoginMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.network.listener.HeartbeatChecker;

/**
 * 处理握手应答的分发器
 * 
 *
 */
public class HandshakeResponseMessageHandler extends la.iok.hzsvn.share.network.client.handler.HandshakeResponseMessageHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(HandshakeResponseMessageHandler.class);

	public HandshakeResponseMessageHandler(HeartbeatChecker heartbeat) {
		super(heartbeat);
	}

	@Override
	public void handle(HandshakeResponseMessage message) {
		// The base handler runs before the re-login, and the login is skipped when no user is
		// logged in.
		super.handle(message);
		LoginUser user = SystemRuntime.getInstance().getLoginUser();
		if (user != null && user.isLogin()) {
			UserNameLoginMessage loginMessage = new UserNameLoginMessage(user.getUserInfo().getUsername(), user.getUserInfo().getPassword());
			// The login is bound to the connection the handshake arrived on, so it goes to the
			// connection that was just established.
			loginMessage.setConnection(message.getConnection());
			loginMessage.send(callback -> {
				if (callback.isSuccess()) {
					LOGGER.info("sent login message success,message={}", loginMessage);
				} else {
					LOGGER.info("sent login message failed");
				}
			});
		}

	}
}
