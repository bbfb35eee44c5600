/*
 * Callback pair for an outcome: onSuccess with any results, onFailure with the cause.
 */
package la.iok.hzsvn.share.api.service;

public interface Listener {
    void onSuccess(Object... args);

    void onFailure(Throwable throwable);
}
