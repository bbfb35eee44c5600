/*
 * Decides whether a PO id is valid, meaning non-null and different from INVALID_PO_ID. The String
 * overload trims and parses its input, then delegates to the Long check.
 */
package la.iok.hzsvn.share.tools.db;

import la.iok.hzsvn.share.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUtils {
    public static final long INVALID_PO_ID=0;

    private final static Logger logger = LoggerFactory.getLogger(DatabaseUtils.class);

    public static boolean isPoIdValid(Long poId) {
        boolean result = false;
        if (poId == null) {
            return result;
        }

        result = poId.longValue() != INVALID_PO_ID;

        return result;
    }

    public static boolean isPoIdValid(String value) {
        try {
            if (StringUtils.isBlank(value)) {
                return false;
            }

            // Input that fails to parse, such as "12a" or a number beyond long range, ends in the
            // catch and yields false; " 0 " parses to 0, which is invalid.
            return isPoIdValid(Long.valueOf(value.trim()));
        } catch (Exception e) {
            logger.debug("not valid long value string:{},return false", value, e);
            return false;
        }
    }

}
