/*
 * Splits the ad image strings of a response into three groups by a two-character marker placed
 * seven characters before the end. Each non-empty group is stored in SystemRuntime, and a
 * refreshAdImage broadcast tells listeners to reload.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.LoadAdImageUrlResponseMessage;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.StringUtils;

public class LoadAdImageUrlResponseHandler extends ResponseMessageHandler<LoadAdImageUrlResponseMessage> {

	private Context context;

	public LoadAdImageUrlResponseHandler(Context context, SystemSentCommand command) {
		super(command);
		this.context = context;
	}

	/**
	 * 反序列化
	 */
	@Override
	public LoadAdImageUrlResponseMessage decode(Packet packet, Connection connection) {
		return new LoadAdImageUrlResponseMessage(packet, connection);
	}

	/**
	 * 处理响应，将相关参数放到运行时
	 */
	@Override
	protected void handleMessage(LoadAdImageUrlResponseMessage message, SentCommand command) {
		List<String> smImage = new ArrayList<>();
		List<String> scImage = new ArrayList<>();
		List<String> adImage = new ArrayList<>();
		// The base response handling runs before the lists are filled.
		super.handleMessage(message, command);
		for (int i = 0; i < message.getAdImages().size(); i++) {
			String img = message.getAdImages().get(i);
			// Strings of seven characters or fewer, or blank ones, always go to the general ad
			// list. For a 10-character string, the test looks at indexes 3 and 4 for "概述" and then
			// for "实景".
			if(StringUtils.isNotBlank(img)&&img.length()>7){
				if(img.startsWith("概述", img.length()-7)){
					smImage.add(message.getAdImages().get(i));
				}else if(img.startsWith("实景", img.length()-7)){
					scImage.add(message.getAdImages().get(i));
				}else{
					adImage.add(message.getAdImages().get(i));
				}
			}else{
				adImage.add(message.getAdImages().get(i));
			}
		}
		// An empty group is not stored, so the earlier SystemRuntime value stays. The broadcast is
		// still sent.
		if(smImage.size()!=0){
			SystemRuntime.getInstance().setSmImages(smImage);
		}
		if(scImage.size()!=0){
			SystemRuntime.getInstance().setScImages(scImage);
		}
		if(adImage.size()!=0){
			SystemRuntime.getInstance().setAdImages(adImage);
		}
		BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.refreshAdImage");
	}
}
