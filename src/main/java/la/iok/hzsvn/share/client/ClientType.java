/*
 * Maps integer client codes to enum constants and back: each constant stores its code, and
 * valueOf(int) scans the constants to find one.
 */
package la.iok.hzsvn.share.client;

/**
 * <b>ClientType</b><br>
 */
public enum ClientType {

	/** 未知 */
	UNKNOWN(-1),

	/** 网关 */
	GATEWAY(0),

	/** Android */
	ANDROID(1),

	/** IPhone */
	IPHONE(2),

	/** 网关联系人 */
	GATEWAY_ASSOCIATE(3),

	/** WEB */
	WEB(4),

	/** 智能设备 */
	SMART_DEVICE(5),

	;

	private int clientType;

	private ClientType(int clientType) {
		this.clientType = clientType;
	}

	public int getClientType() {
		return clientType;
	}

	/**
	 * Any unmatched code, such as 7, returns UNKNOWN rather than null.
	 */
	public static ClientType valueOf(int clientType) {
		for (ClientType type : values()) {
			if (type.clientType == clientType) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
