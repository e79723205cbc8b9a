/*
 * The answer to an app initialisation, as ObjectCodec sends it under tag 130 in kind 0: the app's
 * name, its options, the data collection flag (may be null) and the plugin constants.
 */
package unnamed;

import java.util.Map;

public final class AppInitResponse {
    public final String name;
    public final AppOptionsData options;
    public final Boolean dataCollectionEnabled;
    public final Map pluginConstants;

    public AppInitResponse(String name, AppOptionsData options, Boolean dataCollectionEnabled, Map pluginConstants) {
        this.name = name;
        this.options = options;
        this.dataCollectionEnabled = dataCollectionEnabled;
        this.pluginConstants = pluginConstants;
    }
}
