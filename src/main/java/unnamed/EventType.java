/*
 * Event kinds, each holding the fixed number that getNumber returns for NumberedValue.
 */
package unnamed;

public enum EventType implements NumberedValue {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int number;

    EventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
