/*
 * Reads a result packet. The ThirdPacket constructor keeps the received packet, and decodeBody
 * copies its body into a rewound buffer. decode then stores the leading short as the error code in
 * the param that getResultParam returns.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.message;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.ResultParam;

public class ResultMessage extends ThirdProtocolMessage {

    private final ResultParam resultParam;

    public ResultMessage() {
        super(new ThirdPacket());
        resultParam = new ResultParam();
    }
    public ResultMessage(ThirdPacket thirdPacket) {
        super(thirdPacket);
        resultParam = new ResultParam();
    }

    public ResultMessage(ResultParam resultParam) {
        super(new ThirdPacket());
        this.resultParam = resultParam;
    }

    @Override
    public void decode(ByteBuffer buffer) {
        // Reads only the first short of the body; any later bytes are ignored.
        resultParam.setErrorCode(decodeShort(buffer));
    }

    @Override
    public void decodeBody() {
        // A null packet leaves the error code as it was.
        if (thirdPacket != null) {
            byte[] body = thirdPacket.getBody();
            ByteBuffer buffer = ByteBuffer.allocate(body.length);
            buffer.put(body);
            ((Buffer) buffer).position(0); // reset position
            decode(buffer);
        }
    }

    @Override
    public void encode(ByteBuffer buffer) {

    }

    public ResultParam getResultParam() {
        return resultParam;
    }
}
