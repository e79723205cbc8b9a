/*
 * Tests the app's own library parts in package unnamed: JsonMessageCodec, ObjectCodec over
 * ValueCodec, ArraySet with its iterator, EventInternal, EntrySummary, ByteUtils with
 * ArrayInputReader, and RemoteMessenger's parcelling.
 * Robolectric supplies org.json and Parcel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so that org.json and android.os.Parcel have working implementations in a
 * plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Writes the value into a ByteOutput and reads it back from a buffer over the written bytes,
     * so each round-trip check proves that readValue undoes writeValue for the same codec.
     */
    private static Object roundTrip(ValueCodec codec, Object value) {
        ByteOutput out = new ByteOutput();
        codec.writeValue(out, value);
        return codec.readValue(ByteBuffer.wrap(out.toByteArray()));
    }

    /**
     * Puts one raw tag byte before a payload written by a plain ValueCodec, so that tests can hand
     * ObjectCodec a tag with a payload shape its own writer would not produce.
     */
    private static ByteBuffer tagged(int tag, Object payload) {
        ByteOutput out = new ByteOutput();
        out.write(tag);
        new ValueCodec().writeValue(out, payload);
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Test
    public void jsonCodecRoundTripsMapAndBareString() throws Exception {
        // The null value checks that its key survives as JSON null, and the accented character
        // checks UTF-8 in both directions.
        Map<String, Object> message = new HashMap<>();
        message.put("s", "héllo");
        message.put("n", 42);
        message.put("l", Arrays.asList(1, "two"));
        message.put("z", null);
        JsonMessageCodec json = JsonMessageCodec.INSTANCE;
        // The cast holds only if a map encodes to a JSON object.
        JSONObject decoded = (JSONObject) json.decode(json.encode(message));
        assertEquals("héllo", decoded.getString("s"));
        assertEquals(42, decoded.getInt("n"));
        // Compared as text, so the element order and the unquoted integer are both checked.
        assertEquals("[1,\"two\"]", decoded.getJSONArray("l").toString());
        assertTrue(decoded.has("z") && decoded.isNull("z"));

        // A bare string encodes as a quoted JSON string with its inner quotes escaped; reading a
        // duplicate leaves the position of quoted untouched for the decode below.
        ByteBuffer quoted = json.encode("hi \"x\"");
        assertEquals("\"hi \\\"x\\\"\"", Utf8Codec.decodeUtf8(quoted.duplicate()));
        assertEquals("hi \"x\"", json.decode(quoted));
    }

    @Test
    public void jsonCodecRejectsTrailingOrBrokenInputAndPassesNull() {
        JsonMessageCodec json = JsonMessageCodec.INSTANCE;
        // A complete value with trailing content is refused, and so is a truncated object; neither
        // is partly decoded.
        assertThrows(IllegalArgumentException.class, () -> json.decode(Utf8Codec.encodeUtf8("{\"a\":1} 2")));
        assertThrows(IllegalArgumentException.class, () -> json.decode(Utf8Codec.encodeUtf8("{\"a\":")));
        // null passes through unchanged in both directions.
        assertNull(json.encode(null));
        assertNull(json.decode(null));
    }

    @Test
    public void objectCodecKindZeroRoundTripsInitResponse() throws Exception {
        // Two option slots are left null to check that null fields round-trip.
        AppOptionsData options = new AppOptionsData("key", "app", "sender", "project", "auth", null,
                "bucket", "measure", null, "scheme", "android", "ios", "bundle", "group");
        Map<String, Object> constants = Collections.singletonMap("k", Arrays.asList("v", 3));
        AppInitResponse read = (AppInitResponse) roundTrip(new ObjectCodec(0),
                new AppInitResponse("name", options, Boolean.TRUE, constants));
        assertEquals("name", read.name);
        assertEquals(Boolean.TRUE, read.dataCollectionEnabled);
        assertEquals(constants, read.pluginConstants);
        // Compares every public field of AppOptionsData by reflection, so new fields are covered
        // without editing the test; the field name labels any failure.
        for (Field field : AppOptionsData.class.getFields()) {
            assertEquals(field.getName(), field.get(options), field.get(read.options));
        }
    }

    @Test
    public void objectCodecKindOneRoundTripsEntriesAndUnknownCodeReadsNull() {
        ObjectCodec codec = new ObjectCodec(1);
        // assertSame is used because the enum must read back as the same constant.
        StatusEntry status = (StatusEntry) roundTrip(codec, new StatusEntry("s", StatusCode.DISABLED));
        assertEquals("s", status.name);
        assertSame(StatusCode.DISABLED, status.status);
        // A null name checks that a null field inside an entry round-trips.
        FlagEntry flag = (FlagEntry) roundTrip(codec, new FlagEntry(null, true));
        assertNull(flag.name);
        assertTrue(flag.enabled);

        // Under kind 1, tag 129 with a long payload reads as null instead of throwing.
        assertNull(codec.readValue(tagged(129, 99L)));
        // Kind 0: a tag 129 whose payload is not a list reads as null.
        assertNull(new ObjectCodec(0).readValue(tagged(129, "not a list")));
    }

    @Test
    public void otherKindsAndPlainValuesGoThroughValueCodec() {
        // The map mixes key types and nests a list holding a null and a map holding a double.
        Map<Object, Object> map = new HashMap<>();
        map.put("a", 1);
        map.put(2L, Arrays.asList("x", null, false));
        map.put("nested", Collections.singletonMap("d", 1.5));
        Object[] values = {7, 7L, 2.5, "text é", Arrays.asList(1, "b", null), map, true, false, null};
        // Each plain value must read back equal under kinds 0, 1 and 5 alike, so a kind's own tags
        // never disturb what ValueCodec handles.
        for (int kind : new int[] {0, 1, 5}) {
            ObjectCodec codec = new ObjectCodec(kind);
            for (Object value : values) {
                // equals also keeps the number types apart: Long 7 is not Integer 7.
                assertEquals(value, roundTrip(codec, value));
            }
            // Arrays have no value equality, so they are compared element by element.
            assertArrayEquals(new byte[] {1, -2, 3}, (byte[]) roundTrip(codec, new byte[] {1, -2, 3}));
        }
        // Kind 0 does not know kind 1's tag 131.
        assertThrows(IllegalArgumentException.class,
                () -> new ObjectCodec(0).readValue(ByteBuffer.wrap(new byte[] {(byte) 131, 0})));
    }

    @Test
    public void arraySetAddsContainsAndRemovesWithNullAndCollisions() {
        ArraySet set = new ArraySet(0);
        // "Aa" and "BB" share a hash code; null is kept under hash 0 like Integer 0.
        for (Object value : new Object[] {"Aa", 0, null, "BB"}) {
            assertTrue(set.add(value));
        }
        // Short-circuit OR: the whole expression is false only if every add returns false, so any
        // true would mean a duplicate was stored.
        assertFalse(set.add("BB") || set.add(null) || set.add(0));
        assertEquals(4, set.size());
        assertTrue(set.contains("Aa") && set.contains("BB") && set.contains(0) && set.contains(null));
        assertFalse(set.contains("Ab"));
        // Removing null and one of the colliding strings must leave 0, which shares hash 0 with
        // null, and the other colliding string findable.
        assertTrue(set.remove(null) && set.remove("Aa"));
        assertFalse(set.remove("Aa") || set.contains(null));
        assertTrue(set.contains(0) && set.contains("BB"));
        assertEquals(2, set.size());
    }

    @Test
    public void arraySetGrowsAndShrinksKeepingItsElements() {
        ArraySet set = new ArraySet(0);
        // The backing length after each add: 4 from the first element, 8 once the fifth arrives,
        // 12 at the ninth, and 18 at the thirteenth.
        int[] expectedLengths = {4, 4, 4, 4, 8, 8, 8, 8, 12, 12, 12, 12, 18};
        for (int i = 0; i < expectedLengths.length; i++) {
            set.add("e" + i);
            // Reads the hashes array directly to pin each growth step, and rechecks every earlier
            // element so that growing does not lose one.
            assertEquals("after " + (i + 1), expectedLengths[i], set.hashes.length);
            for (int j = 0; j <= i; j++) {
                assertTrue(set.contains("e" + j));
            }
        }
        // Removing ten of the thirteen leaves e10 to e12; the backing array shrinks to 8 while all
        // three stay findable.
        for (int i = 0; i < 10; i++) {
            assertTrue(set.remove("e" + i));
        }
        assertEquals(8, set.hashes.length);
        assertEquals(new HashSet<>(Arrays.asList("e10", "e11", "e12")), set);
        set.clear();
        assertTrue(set.isEmpty());
        assertFalse(set.contains("e10"));
    }

    @Test
    public void arraySetIteratorWalksAllAndRemovesThroughIt() {
        ArraySet set = new ArraySet(0);
        for (int i = 0; i < 10; i++) {
            set.add(i);
        }
        List<Object> seen = new ArrayList<>();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            seen.add(value);
            // Even values are removed mid-walk; seen must still hold all ten in order, so a
            // removal must not skip the element that follows it.
            if ((Integer) value % 2 == 0) {
                it.remove();
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), seen);
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 5, 7, 9)), set);
        // Once the iterator is exhausted, next throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, it::next);
        Iterator fresh = set.iterator();
        // remove before any next, and a second remove after one next, both throw
        // IllegalStateException; the single allowed remove takes the size from 5 to 4.
        assertThrows(IllegalStateException.class, fresh::remove);
        fresh.next();
        fresh.remove();
        assertThrows(IllegalStateException.class, fresh::remove);
        assertEquals(4, set.size());
    }

    @Test
    public void arraySetAgreesWithHashSet() {
        ArraySet set = new ArraySet(0);
        Set<Object> reference = new HashSet<>(Arrays.asList("a", "b", null, 5));
        set.addAll(reference);
        // Equality is checked in both directions, and hashCode must match HashSet's, which per the
        // Set contract is the sum of element hashes with null counting as 0.
        assertTrue(set.equals(reference) && reference.equals(set));
        assertEquals(reference.hashCode(), set.hashCode());
        reference.add("c");
        assertNotEquals(set, reference);
        // A List with the same elements is unequal, because Set equality needs another Set.
        assertNotEquals(set, Arrays.asList("a", "b", null, 5));

        // retainAll returns true when it drops something (null and 5) and false when nothing
        // changes.
        assertTrue(set.retainAll(Arrays.asList("a", "b", "z")));
        assertFalse(set.retainAll(Arrays.asList("a", "b")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(Arrays.asList(set.toArray())));
        // Given a zero-length String[], toArray returns a new array of that runtime type sized to
        // the set.
        String[] strings = (String[]) set.toArray(new String[0]);
        assertEquals(2, strings.length);
        // Given a larger array, the two elements fill indexes 0 and 1, index 2 is set to null as
        // an end marker, and index 3 keeps its old "x".
        Object[] larger = set.toArray(new Object[] {"x", "x", "x", "x"});
        assertArrayEquals(new Object[] {null, "x"}, Arrays.copyOfRange(larger, 2, 4));
    }

    /**
     * Fixes transport, eventMillis and the payload format, so callers vary only code, the second
     * payload byte, uptime and the count metadata.
     */
    private static EventInternal event(Integer code, byte payload, long uptime, String count) {
        HashMap<String, String> meta = new HashMap<>();
        meta.put("name", "v");
        meta.put("count", count);
        EncodedPayload encoded = new EncodedPayload("proto", new byte[] {1, payload});
        return new EventInternal("transport", code, encoded, 10L, uptime, meta);
    }

    @Test
    public void eventReadsMetadataAndBuilderCopiesIt() {
        EventInternal event = event(3, (byte) 2, 20L, "12");
        assertEquals("v", event.getString("name"));
        // Missing keys read as "" and 0 rather than null or an exception.
        assertEquals("", event.getString("missing"));
        assertEquals(12, event.getInt("count"));
        assertEquals(0, event.getInt("missing"));

        // The builder gets equal metadata in a separate map: changing the builder's copy leaves
        // the event's unchanged.
        EventBuilder builder = event.toBuilder();
        assertEquals(event.autoMetadata, builder.autoMetadata);
        builder.autoMetadata.put("name", "changed");
        assertEquals("v", event.getString("name"));
        // Rebuilding from the builder's fields with the event's metadata gives an equal event, so
        // toBuilder carries every field over.
        assertEquals(event, new EventInternal(builder.transportName, builder.code, builder.encodedPayload,
                builder.eventMillis, builder.uptimeMillis, new HashMap<>(event.autoMetadata)));
    }

    @Test
    public void eventEqualityCoversEveryField() {
        EventInternal event = event(3, (byte) 2, 20L, "12");
        assertEquals(event, event(3, (byte) 2, 20L, "12"));
        assertEquals(event.hashCode(), event(3, (byte) 2, 20L, "12").hashCode());
        assertEquals(event(null, (byte) 2, 20L, "12"), event(null, (byte) 2, 20L, "12"));
        // Each event differs from event in exactly one of code, payload byte, uptime or count.
        EventInternal[] others = {event(null, (byte) 2, 20L, "12"), event(3, (byte) 3, 20L, "12"),
                event(3, (byte) 2, 21L, "12"), event(3, (byte) 2, 20L, "13")};
        for (EventInternal other : others) {
            // Both directions are checked so that equals stays symmetric; toString labels a
            // failing case.
            assertFalse(other.toString(), event.equals(other) || other.equals(event));
        }
        assertNotEquals(event, "transport");
    }

    @Test
    public void entrySummaryFormatsEntriesAndRegistryVersions() {
        // LinkedHashSet fixes the a-then-b order of the summary.
        Set<VersionEntry> entries = new LinkedHashSet<>();
        entries.add(new VersionEntry("a", "1"));
        entries.add(new VersionEntry("b", "2"));
        VersionRegistry registry = new VersionRegistry();
        EntrySummary summary = new EntrySummary(entries, registry);
        // The summary is built once at construction: name/version pairs joined by spaces.
        assertEquals("a/1 b/2", summary.summary);
        assertEquals("a/1 b/2", summary.describe());
        // describe appends the registry's current versions to the stored summary, so clearing
        // entries afterwards has no effect and adding c/3 gives "a/1 b/2 c/3".
        registry.versions.add(new VersionEntry("c", "3"));
        entries.clear();
        assertEquals("a/1 b/2 c/3", summary.describe());
        assertEquals("", new EntrySummary(entries, registry).summary);
    }

    @Test
    public void byteUtilsHashesLongsAndChecksNull() {
        // The two inputs differ only in the low word, and both outcomes depend on the high word:
        // high 1 with low 1 gives 0, and high 1 with low 0 gives 1.
        assertEquals(0, ByteUtils.hashLong(0x100000001L));
        assertEquals(1, ByteUtils.hashLong(0x100000000L));
        // A non-null argument returns quietly; null throws an NPE whose message is the second
        // argument.
        ByteUtils.checkNotNull("x", "unused");
        NullPointerException e = assertThrows(NullPointerException.class, () -> ByteUtils.checkNotNull(null, "gone"));
        assertEquals("gone", e.getMessage());
    }

    @Test
    public void pushLimitRefusesNegativeOrTooLongLimits() throws Exception {
        // Reads bytes 2 to 6, so the starting limit is 7; a limit is refused when it is negative
        // or reaches past the current limit from position 2.
        ArrayInputReader reader = new ArrayInputReader(new byte[10], 2, 5, false);
        assertThrows(InvalidDataException.class, () -> reader.pushLimit(-1));
        assertThrows(InvalidDataException.class, () -> reader.pushLimit(6));
        // pushLimit returns the old limit: 5 sets the limit to 2 + 5 = 7 and returns 7, then 3
        // narrows it to 5 and still returns 7.
        assertEquals(7, reader.pushLimit(5));
        assertEquals(7, reader.pushLimit(3));
        assertEquals(5, reader.limit);
        // 4 would mean 6, past the current limit of 5, so it is refused.
        assertThrows(InvalidDataException.class, () -> reader.pushLimit(4));
    }

    @Test
    public void remoteMessengerParcelsThroughCreator() {
        Binder binder = new Binder();
        RemoteMessenger messenger = new RemoteMessenger(binder);
        // Without rewinding to position 0, createFromParcel would read from the end of the written
        // data.
        Parcel parcel = Parcel.obtain();
        messenger.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RemoteMessenger read = RemoteMessenger.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A messenger read back over the same binder is equal with the same hash, while one over a
        // new Binder, or the bare binder itself, is not.
        assertEquals(messenger, read);
        assertEquals(messenger.hashCode(), read.hashCode());
        assertNotEquals(messenger, new RemoteMessenger(new Binder()));
        assertNotEquals(messenger, binder);
    }
}
