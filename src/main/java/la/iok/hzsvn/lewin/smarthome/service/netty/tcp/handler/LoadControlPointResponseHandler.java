/*
 * Applies each control-point parameter from the response to ZoneDeviceTranslator. The work is
 * posted to the main thread rather than run on the network thread.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.LoadControlPointResponseMessage;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.protocol.Packet;

public class LoadControlPointResponseHandler extends ResponseMessageHandler<LoadControlPointResponseMessage> {

	private Context context;

	public LoadControlPointResponseHandler(Context context, SystemSentCommand command) {
		super(command);
		this.context = context;
	}

	@Override
	public LoadControlPointResponseMessage decode(Packet packet, Connection connection) {
		return new LoadControlPointResponseMessage(packet, connection);
	}
	
	/**
	 * 处理响应，更新区域和点位之间的配置关系
	 */
	@Override
	protected void handleMessage(LoadControlPointResponseMessage message, SentCommand command) {
		super.handleMessage(message, command);
		// The whole loop runs later on the main-thread handler, using the message captured here.
		// By then this method has already returned.
		AndroidUtils.getMainHandler().post(() -> {
			for (ControlPointParam param : message.getParam()) {
				ZoneDeviceTranslator.getInstance().updateControlPointWhenLongin(context, param);
			}
		});
	}
}
