package la.iok.hzsvn.share.collection;

import java.util.Collection;
import java.util.Objects;

import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

/**
 * <b>IdOperators</b><br>
 */
public class IdOperators {

	/**
	 * 查询
	 * @param collection   集合
	 * @param id           ID
	 * @param <T>          子项
	 * @param <K>          ID类型
	 * @return             查询到的子项
	 */
	public static <T extends IdAble<K>, K> T find(Collection<T> collection, K id) {
		// Null or empty collection returns null, the same result as no match.
		if (CollectionUtils.isEmpty(collection)) {
			return null;
		}
		// Null elements are skipped; if several share the id, any one of them may be returned.
		return collection.stream().filter(Objects::nonNull).filter(t -> ObjectUtils.equals(t.getId(), id)).findAny().orElse(null);
	}
}
