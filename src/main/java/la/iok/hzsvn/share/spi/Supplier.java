/*
 * Single-method source of objects, shaped like java.util.function.Supplier.
 */
package la.iok.hzsvn.share.spi;

public interface Supplier<T> {

    /**
     * @return 返回对象
     */
    T get();

}
