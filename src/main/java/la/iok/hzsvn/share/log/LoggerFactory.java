/*
 * Static getLogger calls load a LoggerFactory implementation through SpiLoader and delegate to its
 * doGetLogger, by class or by name.
 */
package la.iok.hzsvn.share.log;

import la.iok.hzsvn.share.spi.SpiLoader;

/**
 * 日志工厂
 */
public interface LoggerFactory {

    static Logger getLogger(String name) {
        return SpiLoader.load(LoggerFactory.class).doGetLogger(name);
    }

    static Logger getLogger(Class<?> clz) {
        return SpiLoader.load(LoggerFactory.class).doGetLogger(clz);
    }

    Logger doGetLogger(Class<?> clz);

    Logger doGetLogger(String name);

}
