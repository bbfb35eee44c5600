package la.iok.hzsvn.share.log.impl;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * Adapts SLF4J loggers to this project's Logger type; every call wraps a fresh DefaultLogger
 * around the SLF4J logger for that class or name.
 */
public class DefaultLoggerFactory implements LoggerFactory {

    /**
     * 获得日志
     *
     * @param clz 日志所属类
     * @return Logger
     */
    @Override
    public Logger doGetLogger(Class<?> clz) {
        return new DefaultLogger(org.slf4j.LoggerFactory.getLogger(clz));
    }

    /**
     * 获得日志
     *
     * @param name 日志所属name
     * @return Logger
     */
    @Override
    public Logger doGetLogger(String name) {
        return new DefaultLogger(org.slf4j.LoggerFactory.getLogger(name));
    }
}
