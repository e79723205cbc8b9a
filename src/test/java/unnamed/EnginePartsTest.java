/*
 * Tests the engine parts in package unnamed: AwaitContinuation's cancellation cause,
 * SemaphoreSegmentCreator's CREATE_SEGMENT, ValueWriteContinuation's timestamp write,
 * UncaughtExceptionDispatcher on SDK 35, ViewDetacher once the UI shows, and PlatformViewManager's
 * bridge, view id check and shared Invocation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.view.View;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.AccessibilityBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnginePartsTest {

    /**
     * A single shared instance, so assertSame can prove that the fallback cause is the parent's
     * own exception.
     */
    private static final CancellationException PARENT_CANCELLED = new CancellationException("parent");

    private static final JobBase PARENT = new JobBase() {
        @Override
        public CancellationException cancellationException() {
            return PARENT_CANCELLED;
        }
    };

    /**
     * Sets the DeferredJob's state directly through JobBase.STATE, with no real completion, then
     * asks an AwaitContinuation on that job for its cancellation cause given PARENT.
     */
    private static Throwable causeWithState(Object state) {
        DeferredJob job = new DeferredJob();
        JobBase.STATE.set(job, state);
        return new AwaitContinuation(null, job).cancellationCauseFor(PARENT);
    }

    @Test
    public void cancellationCauseIsTheFinishingJobsRootCause() {
        IllegalStateException root = new IllegalStateException("root");
        // A finishing state with a root cause yields that exact cause.
        assertSame(root, causeWithState(new FinishingState(root)));
    }

    @Test
    public void cancellationCauseFallsBackToFailureThenParentCancellation() {
        IllegalArgumentException failure = new IllegalArgumentException("failed");
        // The fallbacks in order: a failed state's own exception, then the parent's cancellation
        // exception for a finishing state without a root cause or for a null state.
        assertSame(failure, causeWithState(new FailedState(failure)));
        assertSame(PARENT_CANCELLED, causeWithState(new FinishingState(null)));
        assertSame(PARENT_CANCELLED, causeWithState(null));
    }

    @Test
    public void createSegmentMakesSegmentWithIdAfterPrevious() {
        // With a previous segment of id 4, CREATE_SEGMENT is given id 5 and that segment; the new
        // one links back to it and starts with zero pointers.
        SemaphoreSegment previous = new SemaphoreSegment(4L, null, 0);
        SemaphoreSegment segment =
                (SemaphoreSegment) SemaphoreSegmentCreator.CREATE_SEGMENT.invoke(5L, previous);
        assertEquals(5L, segment.id);
        assertSame(previous, segment.prev);
        assertEquals(0, segment.pointers);
    }

    @Test
    public void valueWriteStoresTimestampAsLongUnderItsKey() {
        ValueStore store = new ValueStore("last_seen");
        ValueWriter writer = new ValueWriter();
        // With a null completion, invoke runs the write at once and returns the unit result; 1234
        // is stored as a Long under the store key and is the map's only entry.
        Object result = new ValueWriteContinuation(store, 1234L, null).invoke(writer, null);
        assertSame(UnitResult.INSTANCE, result);
        assertEquals(Long.valueOf(1234L), writer.values.get(store));
        assertEquals(1, writer.values.size());
    }

    @Test
    public void valueWriteWithFailedResultThrowsItsErrorAndWritesNothing() {
        ValueWriter writer = new ValueWriter();
        // create builds a step bound to the writer; given a failed result, invokeSuspend rethrows
        // that same error and the map stays empty.
        CoroutineStep step = new ValueWriteContinuation(new ValueStore("k"), 1L, null).create(null, writer);
        IOException error = new IOException("failed step");
        Throwable thrown = assertThrows(Throwable.class, () -> step.invokeSuspend(new ErrorResult(error)));
        assertSame(error, thrown);
        assertTrue(writer.values.isEmpty());
    }

    @Test
    public void uncaughtExceptionDispatcherCallsNoHandlerOnSdk35() throws Exception {
        List<Throwable> handled = new ArrayList<>();
        // The default handler is swapped for one that records, and is restored in finally so later
        // tests keep the JVM's handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handled.add(ex));
        try {
            new UncaughtExceptionDispatcher().handleException(new RuntimeException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(handled.isEmpty());
    }

    /**
     * Builds a host holding an image view backed by a 4x4 JPEG reader, registers the detacher as a
     * renderer listener and fires onUiShown; every use then checks that the detacher removed
     * itself and ran its callback once.
     */
    private static final class Shown {
        final Context context = RuntimeEnvironment.getApplication();
        final FlutterRenderer renderer = new FlutterRenderer();
        final HostView host = new HostView(context);
        final ImageReader reader = ImageReader.newInstance(4, 4, ImageFormat.JPEG, 1);
        final ImageSurfaceView imageView = new ImageSurfaceView(context, reader, renderer);
        /**
         * A one-element array, so the lambda can count its calls.
         */
        final int[] done = new int[1];
        final ViewDetacher detacher = new ViewDetacher(host, renderer, () -> done[0]++);

        /**
         * The render surface decides the outcome: a plain view lets the image view go, while
         * another ImageSurfaceView keeps it.
         */
        Shown(View renderSurface) {
            host.renderSurface = renderSurface;
            host.addView(imageView);
            host.imageView = imageView;
            renderer.listeners.add(detacher);
            detacher.onUiShown();
            assertFalse(renderer.listeners.contains(detacher));
            assertEquals(1, done[0]);
        }
    }

    @Test
    public void uiShownDropsTheImageView() {
        Shown shown = new Shown(new View(RuntimeEnvironment.getApplication()));
        // Dropping it clears the renderer, closes the reader so acquiring an image throws, and
        // removes the view from both the host and its field.
        assertNull(shown.imageView.renderer);
        assertThrows(IllegalStateException.class, shown.reader::acquireNextImage);
        assertNull(shown.imageView.getParent());
        assertEquals(0, shown.host.getChildCount());
        assertNull(shown.host.imageView);
    }

    @Test
    public void uiShownKeepsTheImageViewWhileItIsTheRenderSurface() {
        Context context = RuntimeEnvironment.getApplication();
        ImageReader otherReader = ImageReader.newInstance(4, 4, ImageFormat.JPEG, 1);
        Shown shown = new Shown(new ImageSurfaceView(context, otherReader, null));
        // When kept, the image view still holds the renderer and stays in the host; its reader is
        // still open but has no image, so acquiring returns null.
        assertSame(shown.renderer, shown.imageView.renderer);
        assertSame(shown.host, shown.imageView.getParent());
        assertSame(shown.imageView, shown.host.imageView);
        assertNull(shown.reader.acquireNextImage());
    }

    @Test
    public void bridgeAttachesAndDetaches() {
        PlatformViewManager manager = new PlatformViewManager();
        AccessibilityBridge bridge = new AccessibilityBridge();
        manager.attachBridge(bridge);
        // The bridge is held in bridgeHolder, and detaching sets it back to null.
        assertSame(bridge, manager.bridgeHolder.bridge);
        manager.detachBridge();
        assertNull(manager.bridgeHolder.bridge);
    }

    @Test
    public void checkViewPassesFreeIdAndFailsTakenOne() {
        PlatformViewManager manager = new PlatformViewManager();
        manager.views.put(3, new View(RuntimeEnvironment.getApplication()));
        // checkView passes for an id that is not in views and throws IllegalStateException for one
        // already there.
        manager.checkView(4);
        assertThrows(IllegalStateException.class, () -> manager.checkView(3));
    }

    @Test
    public void firstManagerCreatesInvocationAndNextReusesIt() {
        // Invocation.instance is static and shared by every manager, so it is saved, cleared for
        // the test and restored in finally.
        Invocation saved = Invocation.instance;
        Invocation.instance = null;
        try {
            new PlatformViewManager();
            Invocation first = Invocation.instance;
            assertNotNull(first);
            // A second manager finds the instance already set and reuses it instead of making
            // another.
            new PlatformViewManager();
            assertSame(first, Invocation.instance);
        } finally {
            Invocation.instance = saved;
        }
    }
}
