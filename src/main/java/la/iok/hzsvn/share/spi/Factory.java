/*
 * Supplier under another name, usable as a lambda; adds no methods.
 */
package la.iok.hzsvn.share.spi;

@FunctionalInterface
public interface Factory<T> extends Supplier<T> {
}
