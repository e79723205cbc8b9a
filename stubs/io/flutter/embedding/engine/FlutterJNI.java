/*
 * Stand-in for the Flutter engine's native interface, which can't be had here: a type only.
 */
package io.flutter.embedding.engine;

public class FlutterJNI {
}
