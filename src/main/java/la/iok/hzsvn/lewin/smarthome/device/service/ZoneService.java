/*
 * Picks the global zone out of a collection, preferring a zone flagged global over a name match.
 */
package la.iok.hzsvn.lewin.smarthome.device.service;

import java.util.Collection;

import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.share.utils.CollectionUtils;

public final class ZoneService {

  /**
   * A flagged zone ends the search at once. The first name match is kept only as a fallback, so
   * [name match, flagged] returns the flagged zone. A null or empty collection gives null.
   */
  public static Zone globalZone(Collection<Zone> zones) {
    if (CollectionUtils.isNotEmpty(zones)) {
      Zone result = null;
      for (Zone z : zones) {
        if (z == null) { continue; }
        if (z.isGlobal()) {
          result = z;
          break;
        } else if (result == null) {
          // 如果区域名为'全区'则规定其为全局区域
          if ("全区".equals(z.getName())) {
            result = z;
          }
        }
      }
      return result;
    } else {
      return null;
    }
  }

}
