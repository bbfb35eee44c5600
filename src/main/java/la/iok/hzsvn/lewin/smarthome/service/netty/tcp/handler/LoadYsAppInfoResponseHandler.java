/*
 * Initializes the Ys SDK with the app key and access token from the response and then starts a
 * background camera-list fetch.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.SmartHomeApp;
import la.iok.hzsvn.lewin.smarthome.monitor.util.SdkInitParams;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.LoadYsAppInfoResponseMessage;
import la.iok.hzsvn.share.protocol.Packet;

public class LoadYsAppInfoResponseHandler extends ResponseMessageHandler<LoadYsAppInfoResponseMessage> {

	private Context context;

	public LoadYsAppInfoResponseHandler(Context context, SystemSentCommand command) {
		super(command);
		this.context = context;
	}

	/**
	 * 反序列化
	 */
	@Override
	public LoadYsAppInfoResponseMessage decode(Packet packet, Connection connection) {
		return new LoadYsAppInfoResponseMessage(packet, connection);
	}

	/**
	 * 处理萤石云应用信息下载消息回复，用App Key和Access Token初始化SDK并获取摄像头列表
	 */
	@Override
	protected void handleMessage(LoadYsAppInfoResponseMessage message, SentCommand command) {
		super.handleMessage(message, command);
		// This must come first, because the task fetches devices through
		// SmartHomeApp.getOpenSDK().
		SmartHomeApp.getInstance().initYsSdk(new SdkInitParams(message.getYsAppKey(), message.getYsAccessToken()));
		startDownloadYSDevice();
	}

	private void startDownloadYSDevice() {
		// A new task is created for every response, since an AsyncTask instance can execute only
		// once.
		new GetCamerasInfoListTask(context).execute();
	}
}
