/*
 * Holds a fixed Netty epoll switch whose method always returns false.
 */
package la.iok.hzsvn.share.tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

    public static boolean useNettyEpoll() {
        return false;
    }
}
