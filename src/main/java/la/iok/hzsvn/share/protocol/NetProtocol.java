package la.iok.hzsvn.share.protocol;

/**
 * 协议接口,扩展[网络]通信协议接口。
 */
public interface NetProtocol<T> extends Protocol<T> {

	/**
	 * 转换成通信帧
	 * @return Netty通信帧对象
	 */
	Object toFrame();
}
