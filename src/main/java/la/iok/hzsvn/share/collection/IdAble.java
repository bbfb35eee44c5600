package la.iok.hzsvn.share.collection;

/**
 * <b>IdAble</b><br>
 *
 * @param <T> ID类型
 */
public interface IdAble<T> {

	/**
	 * 获取ID
	 */
	T getId();
}
