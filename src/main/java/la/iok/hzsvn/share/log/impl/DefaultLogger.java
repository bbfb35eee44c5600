/*
 * Adapter that forwards each level call unchanged to the wrapped slf4j logger. Placeholder
 * filling, level filtering and the trailing-Throwable rule are all left to slf4j.
 */
package la.iok.hzsvn.share.log.impl;

import la.iok.hzsvn.share.log.Logger;

/**
 * 基于slf4j的日志实现
 */
public class DefaultLogger implements Logger {
    private final org.slf4j.Logger logger;

    /**
     * Nothing checks the wrapped logger for null, so a null one fails at the first log call.
     */
    public DefaultLogger(org.slf4j.Logger logger) {
        this.logger = logger;
    }

    @Override
    public void debug(String format, Object... args) {
        logger.debug(format, args);
    }

    @Override
    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    @Override
    public void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    @Override
    public void error(String format, Object... args) {
        logger.error(format, args);
    }
}
