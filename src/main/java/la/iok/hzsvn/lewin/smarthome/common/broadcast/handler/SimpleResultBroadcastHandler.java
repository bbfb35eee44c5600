/*
 * Turns a SimpleResponse broadcast into feedback. decode builds the response from the JSON
 * payload, and handle sends it either to a success hook or to an error tip. Subclasses override
 * processSimpleSuccess to act on success, while failures are only shown.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import com.google.gson.JsonElement;

import la.iok.hzsvn.lewin.smarthome.common.response.SimpleResponse;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 处理响应结果为SimpleResponse的消息
 */

public class SimpleResultBroadcastHandler extends BroadcastHandler<SimpleResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SimpleResultBroadcastHandler.class);

    public SimpleResultBroadcastHandler() {
        super("la.iok.hzsvn.android.common.broadcast.simpleResult");
    }

    public SimpleResultBroadcastHandler(Processor<SimpleResponse> processor) {
        super("la.iok.hzsvn.android.common.broadcast.simpleResult", processor);
    }

    @Override
    public void handle(final Context context, SimpleResponse simpleResponse) {
        // A null response is only logged. A failed response shows nothing if its message is blank
        // or is exactly "广告图片为空" (empty advertisement image).
        if (simpleResponse == null)
            logger.error("null param");
        else if (simpleResponse.isSuccess())
            processSimpleSuccess(simpleResponse);
        else if (StringUtils.isNotBlank(simpleResponse.getMessage()) && !simpleResponse.getMessage().equals("广告图片为空"))
            tipError(context, simpleResponse.getMessage());
    }

    /**
     * This hook is called only for successful responses and does nothing unless a subclass
     * overrides it.
     */
    protected void processSimpleSuccess(SimpleResponse simpleResponse) {
    }

    @Override
    public SimpleResponse decode(JsonElement param) {
        return JsonUtils.fromJsonWithExpose(param, SimpleResponse.class);
    }
}
