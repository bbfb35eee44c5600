/*
 * Stores the zone parameter from a my-zone-info response in ZoneInfo once the base response
 * handling is done.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import la.iok.hzsvn.lewin.smarthome.qrcode.service.ZoneInfo;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.MyZoneInfoResponseMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class MyZoneInfoRespondHandler extends ResponseMessageHandler<MyZoneInfoResponseMessage> {

	public MyZoneInfoRespondHandler(SystemSentCommand command) {
		super(command);
	}

	/**
	 * 反序列化
	 */
	@Override
	public MyZoneInfoResponseMessage decode(Packet packet, Connection connection) {
		return new MyZoneInfoResponseMessage(packet, connection);
	}

	/**
	 * 处理消息，并将相关参数保存到运行时
	 */
	@Override
	protected void handleMessage(MyZoneInfoResponseMessage message, SentCommand command) {
		super.handleMessage(message, command);
		// A response without a parameter leaves the previously stored zone parameter in place.
		if (message.getParam() != null) {
			ZoneInfo.setMyZoneParam(message.getParam());
		}
	}
}
