/*
 * Turns the JSON object of a received broadcast into a typed parameter and runs a fixed hook
 * sequence on it. The final handle reads the param entry, and decode converts it to the class's
 * type argument. Then beforeHandle, the typed handle and afterHandle run in that order. Any
 * throwable from these steps goes to errorHandler together with the raw JSON.
 */
package la.iok.hzsvn.android.common.broadcast;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;

import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY;

public abstract class AbstractBroadcastHandler<T> implements BroadcastHandler {
    private static final Logger logger = LoggerFactory.getLogger(AbstractBroadcastHandler.class);

    private String command;

    public AbstractBroadcastHandler(String command) {
        this.command = command;
    }

    @Override
    public String getCommand() {
        return command;
    }

    /**
     * 通过整个 Json 对象获取参数
     *
     * @param jsonObject
     * @return
     */
    protected JsonElement getParam(JsonObject jsonObject) {
        return jsonObject.get(BROAD_CAST_COMMAND_PARAM_KEY);
    }

    /**
     * 将 Json 元素转换为具体的类型
     *
     * @param paramJsonElement
     * @return
     */
    @SuppressWarnings("unchecked")
    public T decode(JsonElement paramJsonElement) {
        // The target type is the first type argument of the direct superclass: an anonymous new
        // AbstractBroadcastHandler<Foo>(cmd){} decodes to Foo, while a class whose superclass is
        // not parameterized gets null.
        Type superClass = this.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type clazz = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            return JsonUtils.fromJsonWithExpose(paramJsonElement, clazz);
        } else {
            return null;
        }
    }

    @Override
    public final void handle(Context context, JsonObject jsonObject) {
        T param = null;
        try {
            // A broadcast without content arrives as null, so the hooks still run with a null
            // parameter.
            if (jsonObject != null) {
                param = decode(getParam(jsonObject));
            }
            beforeHandle(context, param);
            handle(context, param);
            afterHandle(context, param);
        } catch (Throwable e) {
            logger.error("处理广播消息异常", e);
            errorHandler(context, jsonObject, e);
        }
    }

    protected void beforeHandle(Context context, T t) {
        logger.debug("beforeHandle:{}", t);
    }

    public abstract void handle(Context context, T t);

    protected void afterHandle(Context context, T t) {
        logger.debug("afterHandle:{}", t);
    }

    protected void errorHandler(Context context, JsonObject jsonObject, Throwable e) {
        logger.error("errorHandler:{}", jsonObject, e);
    }
}
