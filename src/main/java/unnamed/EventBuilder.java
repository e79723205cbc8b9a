/*
 * An editable copy of an event's six fields, as EventInternal.toBuilder fills them.
 */
package unnamed;

import java.util.Map;

public final class EventBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload encodedPayload;
    public long eventMillis;
    public long uptimeMillis;
    public Map autoMetadata;
}
