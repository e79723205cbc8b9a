/*
 * Holds one event immutably: transport name, optional integer code, payload, event and uptime
 * timestamps, and string metadata. Typed getters read metadata with defaults, and toBuilder gives
 * an editable copy. equals, hashCode and toString cover all six fields. transportName,
 * encodedPayload and autoMetadata are dereferenced directly in equals and hashCode, so they are
 * expected to be non-null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    public final Integer code;
    public final long eventMillis;
    public final EncodedPayload encodedPayload;
    public final Map autoMetadata;
    public final String transportName;
    public final long uptimeMillis;

    public EventInternal(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, HashMap autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }

    public final String getString(String key) {
        String value = (String) this.autoMetadata.get(key);
        // A missing key reads as an empty string, so callers cannot tell absent from empty.
        return value == null ? "" : value;
    }

    public final int getInt(String key) {
        String value = (String) this.autoMetadata.get(key);
        if (value == null) {
            return 0;
        }
        // A missing key reads as 0; a value that is not a decimal integer throws
        // NumberFormatException.
        return Integer.parseInt(value);
    }

    public final EventBuilder toBuilder() {
        EventBuilder eventBuilder = new EventBuilder();
        String name = this.transportName;
        if (name == null) {
            // The builder is given up with null if reportNull returns; code is the only field
            // allowed to be null.
            Checks.reportNull("Null transportName");
            return null;
        }
        eventBuilder.transportName = name;
        eventBuilder.code = this.code;
        EncodedPayload payload = this.encodedPayload;
        if (payload == null) {
            Checks.reportNull("Null encodedPayload");
            return null;
        }
        eventBuilder.encodedPayload = payload;
        eventBuilder.eventMillis = this.eventMillis;
        eventBuilder.uptimeMillis = this.uptimeMillis;
        // The metadata map is copied, so changes made through the builder do not reach this event.
        eventBuilder.autoMetadata = new HashMap(this.autoMetadata);
        return eventBuilder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventInternal) {
            EventInternal other = (EventInternal) obj;
            if (this.transportName.equals(other.transportName)
                    && (this.code == null ? other.code == null : this.code.equals(other.code))
                    && this.encodedPayload.equals(other.encodedPayload)
                    && this.eventMillis == other.eventMillis
                    && this.uptimeMillis == other.uptimeMillis
                    && this.autoMetadata.equals(other.autoMetadata)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each field is XORed in and then multiplied by 1000003 in turn, in the same order as
        // equals compares them. Each long is folded to int by XORing its high and low halves.
        int hash = (this.transportName.hashCode() ^ 1000003) * 1000003;
        hash = ((hash ^ (this.code == null ? 0 : this.code.hashCode())) * 1000003 ^ this.encodedPayload.hashCode()) * 1000003;
        hash = ((hash ^ (int) (this.eventMillis ^ (this.eventMillis >>> 32))) * 1000003
                ^ (int) (this.uptimeMillis ^ (this.uptimeMillis >>> 32))) * 1000003;
        return hash ^ this.autoMetadata.hashCode();
    }

    public final String toString() {
        return "EventInternal{transportName=" + transportName + ", code=" + code + ", encodedPayload=" + encodedPayload + ", eventMillis=" + eventMillis + ", uptimeMillis=" + uptimeMillis + ", autoMetadata=" + autoMetadata + "}";
    }
}
