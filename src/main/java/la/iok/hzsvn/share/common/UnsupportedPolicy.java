/*
 * Maps numeric policy levels 0 to 2 onto constants, which toEnum finds by a linear scan.
 */
package la.iok.hzsvn.share.common;

/**
 * <b>UnsupportedPolicy</b><br>
 */
public enum UnsupportedPolicy {

	/** 拒绝不支持的消息 */
	REJECT(2),

	/** LOG不支持的消息 */
	LOG(1),

	/** 忽略不支持的消息 */
	GNORE(0),
	;


	private int policy;

	UnsupportedPolicy(int policy) {
		this.policy = policy;
	}

	public static UnsupportedPolicy toEnum(int type) {
		for (UnsupportedPolicy policy : values()) {
			if (policy.policy == type) {
				return policy;
			}
		}
		// Unknown levels, such as 5, fall back to REJECT.
		return REJECT;
	}
}
