/*
 * A named platform channel between the app and the Dart side. Creating it registers it with its
 * host under its name, so the Dart side's calls on that name reach the handler; dispatchEvent sends
 * a call the other way, to the Dart side.
 */
package unnamed;

public final class PluginBridge {
    public final BaseActivity host;
    public final String name;
    public final CallHandler handler;

    public PluginBridge(BaseActivity host, String name, CallHandler handler) {
        this.host = host;
        this.name = name;
        this.handler = handler;
        host.channels.put(name, this);
    }

    public final void dispatchEvent(String method, Object arguments, PluginResult callback) {
        host.receive(name, new Invocation(method, arguments), callback);
    }
}
