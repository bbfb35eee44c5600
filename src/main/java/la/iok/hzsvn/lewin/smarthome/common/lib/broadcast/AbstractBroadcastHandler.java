/*
 * Base handler bound to one command string that turns the received JSON envelope into a typed
 * parameter and runs it through before, main and after hooks. The final handle method takes the
 * element under the param key, decodes it into T using the type argument the concrete subclass
 * declares, and passes it on. Any throwable from decoding or the hooks is logged and handed to
 * errorHandler instead of reaching the receiver.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.broadcast;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;

public abstract class AbstractBroadcastHandler<T> implements BroadcastHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractBroadcastHandler.class);

    private String command;

    public AbstractBroadcastHandler(String command){
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public abstract void handle(Context context, T content);

    protected JsonElement getParam(JsonObject jobj) {
        return jobj.get(BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY);
    }

    public T decode(JsonElement jsonElement) {
        T param = null;
        // T is read from the direct superclass of the runtime class, so a subclass declared as
        // extending AbstractBroadcastHandler<Foo> decodes into Foo. If that superclass has no type
        // arguments, decode returns null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type entityClass = ((ParameterizedType) type).getActualTypeArguments()[0];
            JsonElement jsonParam = jsonElement;
            param = JsonUtils.fromJsonWithExpose(jsonParam, entityClass);
        }
        return param;
    }

    @Override
    public final void handle(Context context, JsonObject jobj) {
        // This catches Throwable, so even Errors from decoding or a hook end in errorHandler.
        try {
            T param = null;
            // With no JSON body the three hooks still run, with a null parameter.
            if (jobj!= null) {
                JsonElement jsonParam = getParam(jobj);
                param = decode(jsonParam);
            }
            beforeHandle(context, param);
            handle(context, param);
            afterHandle(context, param);
        } catch (Throwable e) {
            logger.error("处理广播消息异常", e);
            errorHandler(context, jobj, e);
        }
    }

    protected void beforeHandle(Context context, T param) {
        logger.debug("beforeHandle:{}", param);
    }

    protected void afterHandle(Context context, T param) {
        logger.debug("afterHandle:{}", param);
    }

    protected void errorHandler(Context context, JsonObject jobj, Throwable e) {
        logger.error("errorHandler:{}", jobj, e);
    }
}
