/*
 * A handle on the Flutter engine that platform views are shown in.
 */
package unnamed;

public interface EngineHandle {
}
