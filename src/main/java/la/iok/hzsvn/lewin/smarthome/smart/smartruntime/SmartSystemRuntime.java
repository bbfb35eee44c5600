/*
 * Process-wide singleton that wires up the UDP side. init creates the SmartSocketModule, binds
 * port 14000 through SocketManager, registers handlers for the result and phone-connect function
 * codes, and starts a receiver thread on that socket. The handlers reach the module again through
 * getInstance().getSmartSocketModule(), so both getters return null until init has run.
 */
package la.iok.hzsvn.lewin.smarthome.smart.smartruntime;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.smart.model.SmartSocketModule;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessageDispatcher;
import la.iok.hzsvn.lewin.smarthome.smart.udp.SocketManager;
import la.iok.hzsvn.lewin.smarthome.smart.udp.UDPReceive;
import la.iok.hzsvn.lewin.smarthome.smart.udp.handler.PhoneConnectMessageHandler;
import la.iok.hzsvn.lewin.smarthome.smart.udp.handler.ResultMessageHandler;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public class SmartSystemRuntime {
    private final Logger logger = LoggerFactory.getLogger(SmartSystemRuntime.class);

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SmartSystemRuntime instance = new SmartSystemRuntime();

    private ThirdProtocolMessageDispatcher thirdProtocolMessageDispatchers;
    private SmartSocketModule smartSocketModule;

    private SmartSystemRuntime() {

    }

    /**
     * The socket has to be opened before startUDPReceive runs, because UDPReceive only starts
     * receiving when SocketManager already holds one. The module is created first, so a packet that
     * arrives as soon as receiving starts finds it.
     */
    public void init(Context context) {
        this.smartSocketModule = new SmartSocketModule(context);
        SocketManager.getInstance().initUDP(14000);
        this.startUDPReceive(context);
    }

    private void startUDPReceive(Context context) {
        // Each call builds a new dispatcher, and only handlers registered before receive.start()
        // are in place when the first packet arrives.
        this.thirdProtocolMessageDispatchers = new ThirdProtocolMessageDispatcher();
        this.thirdProtocolMessageDispatchers.register(ThirdCommand.FUN_CODE_RESULT.getCmd(), new ResultMessageHandler());
        this.thirdProtocolMessageDispatchers.register(ThirdCommand.FUN_CODE_USER_PHONE_SOCKET.getCmd(), new PhoneConnectMessageHandler());
        UDPReceive receive = new UDPReceive(context, thirdProtocolMessageDispatchers);
        // This port must match the one passed to initUDP. Otherwise getSocket returns null,
        // isReceive stays false and the started thread exits at once.
        receive.initSocket(14000);
        receive.start();
    }

    public SmartSocketModule getSmartSocketModule() {
        return smartSocketModule;
    }

    public ThirdProtocolMessageDispatcher getThirdProtocolMessageDispatchers() {
        return thirdProtocolMessageDispatchers;
    }

    public static SmartSystemRuntime getInstance() {
        return instance;
    }
}
