/*
 * Marker type with no members; EventBus.post accepts only its implementations.
 */
package la.iok.hzsvn.share.api.event;

public interface Event {
}
