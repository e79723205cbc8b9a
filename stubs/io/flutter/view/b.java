/*
 * Stand-in for the Flutter engine's accessibility bridge (its name as the engine ships it): a type
 * only.
 */
package io.flutter.view;

public class b {
}
