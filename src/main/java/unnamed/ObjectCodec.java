/*
 * Encodes and decodes custom message types on top of ValueCodec, with kind choosing between two
 * type sets. Kind 0 handles app options and app init responses, and kind 1 handles status codes,
 * flag entries and status entries. Any other kind, and any unknown type, goes to the base codec.
 * Writing sends one tag byte and then the object's fields as a list through writeValue. Reading
 * gets that tag as a signed byte, reads the list back and rebuilds the object from fixed
 * positions, so both sides must keep the same field order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ObjectCodec extends ValueCodec {
    /**
     * 0 selects the options and init types, 1 selects the status and flag types, and any other
     * value delegates every call to the base codec.
     */
    public final int kind;

    public ObjectCodec(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Tags arrive as signed bytes, so the 129, 130 and 131 written by writeValue are seen here as
     * -127, -126 and -125.
     */
    @Override
    public final Object readValueOfType(byte type, ByteBuffer buffer) {
        // A null buffer is refused with NullPointerException before any reading starts.
        Objects.requireNonNull(buffer);
        switch (this.kind) {
            case 0:
                if (type == -127) {
                    Object decoded = readValue(buffer);
                    // A payload that is not a List becomes null, skips reconstruction and reaches
                    // the break, so the method returns null.
                    List<Object> list = decoded instanceof List ? (List) decoded : null;
                    if (list != null) {
                        // The first four fields are required: requireNonNull throws on null. The
                        // remaining ten are cast as they are and may be null.
                        String apiKey = (String) Objects.requireNonNull(list.get(0));
                        String appId = (String) Objects.requireNonNull(list.get(1));
                        String senderId = (String) Objects.requireNonNull(list.get(2));
                        String projectId = (String) Objects.requireNonNull(list.get(3));
                        // The list must hold at least 14 elements, or the get calls throw
                        // IndexOutOfBoundsException.
                        return new AppOptionsData(apiKey, appId, senderId, projectId, (String) list.get(4), (String) list.get(5), (String) list.get(6), (String) list.get(7), (String) list.get(8), (String) list.get(9), (String) list.get(10), (String) list.get(11), (String) list.get(12), (String) list.get(13));
                    }
                } else if (type == -126) {
                    Object decoded = readValue(buffer);
                    List<Object> list = decoded instanceof List ? (List) decoded : null;
                    if (list != null) {
                        String appName = (String) Objects.requireNonNull(list.get(0));
                        // The options element was written with its own tag 129 inside the list, so
                        // readValue has already rebuilt it as AppOptionsData before this cast.
                        AppOptionsData options = (AppOptionsData) Objects.requireNonNull(list.get(1));
                        // The data collection flag may be null, while the name, options and
                        // constants map are required.
                        Boolean dataCollection = (Boolean) list.get(2);
                        return new AppInitResponse(appName, options, dataCollection, (Map) Objects.requireNonNull(list.get(3)));
                    }
                } else {
                    return super.readValueOfType(type, buffer);
                }
                break;
            case 1:
                if (type == -127) {
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        // The Long is narrowed to int before matching. For example, a code of
                        // 4294967297 becomes 1.
                        int codeValue = (int) code.longValue();
                        StatusCode[] values = StatusCode.values();
                        int index = 0;
                        int length = values.length;
                        // This is a linear scan over all StatusCode values. If no value has a
                        // matching code, the loop ends and the method returns null.
                        while (index < length) {
                            StatusCode status = values[index];
                            if (status.code == codeValue) {
                                return status;
                            }
                            index++;
                        }
                    }
                } else if (type == -126) {
                    Object decoded = readValue(buffer);
                    List list = decoded instanceof List ? (List) decoded : null;
                    if (list != null) {
                        String name = (String) list.get(0);
                        // The enabled flag is required before it is unboxed, while the name may be
                        // null.
                        Boolean enabled = (Boolean) Objects.requireNonNull(list.get(1));
                        return new FlagEntry(name, enabled.booleanValue());
                    }
                } else if (type == -125) {
                    Object decoded = readValue(buffer);
                    List list = decoded instanceof List ? (List) decoded : null;
                    if (list != null) {
                        String name = (String) list.get(0);
                        // The status element was written with tag 129, so it decodes to StatusCode
                        // before this cast.
                        return new StatusEntry(name, (StatusCode) Objects.requireNonNull(list.get(1)));
                    }
                } else {
                    return super.readValueOfType(type, buffer);
                }
                break;
            default:
                return super.readValueOfType(type, buffer);
        }
        // This is reached only for a recognised tag whose payload is not a list, or whose status
        // code matched no StatusCode.
        return null;
    }

    /**
     * Each branch writes its tag and then recurses through this same method for the field list, so
     * nested custom objects get their own tags.
     */
    @Override
    public final void writeValue(ByteOutput stream, Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof AppOptionsData) {
                    stream.write(129);
                    // The order here fixes the indices 0 to 13 that readValueOfType reads back.
                    writeValue(stream, ListFactory.listOf(((AppOptionsData) obj).apiKey, ((AppOptionsData) obj).appId, ((AppOptionsData) obj).messagingSenderId, ((AppOptionsData) obj).projectId, ((AppOptionsData) obj).authDomain, ((AppOptionsData) obj).databaseUrl, ((AppOptionsData) obj).storageBucket, ((AppOptionsData) obj).measurementId, ((AppOptionsData) obj).trackingId, ((AppOptionsData) obj).deepLinkUrlScheme, ((AppOptionsData) obj).androidClientId, ((AppOptionsData) obj).iosClientId, ((AppOptionsData) obj).iosBundleId, ((AppOptionsData) obj).appGroupId));
                    return;
                } else if (obj instanceof AppInitResponse) {
                    stream.write(130);
                    // Passing the options object itself lets the recursive call encode it with tag
                    // 129.
                    writeValue(stream, ListFactory.listOf(((AppInitResponse) obj).name, ((AppInitResponse) obj).options, ((AppInitResponse) obj).dataCollectionEnabled, ((AppInitResponse) obj).pluginConstants));
                    return;
                } else {
                    super.writeValue(stream, obj);
                    return;
                }
            case 1:
                if (obj instanceof StatusCode) {
                    stream.write(129);
                    // The code is boxed as Long so the reading side can cast the decoded value to
                    // Long.
                    writeValue(stream, Long.valueOf(((StatusCode) obj).code));
                    return;
                } else if (obj instanceof FlagEntry) {
                    stream.write(130);
                    writeValue(stream, ListFactory.listOf(((FlagEntry) obj).name, Boolean.valueOf(((FlagEntry) obj).enabled)));
                    return;
                } else if (obj instanceof StatusEntry) {
                    stream.write(131);
                    // The status is written through the recursive call, so it becomes a tagged
                    // StatusCode inside the list.
                    writeValue(stream, ListFactory.listOf(((StatusEntry) obj).name, ((StatusEntry) obj).status));
                    return;
                } else {
                    super.writeValue(stream, obj);
                    return;
                }
            default:
                super.writeValue(stream, obj);
                return;
        }
    }
}
