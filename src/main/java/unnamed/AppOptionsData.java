/*
 * The options an app is initialised with, as ObjectCodec sends them under tag 129 in kind 0. The
 * first four are required; the others may be null.
 */
package unnamed;

/**
 * Immutable record of an app's configuration strings: every field is final and set once by the
 * single constructor, so an instance never changes after it is built.
 */
public final class AppOptionsData {
    public final String apiKey;
    public final String appId;
    public final String messagingSenderId;
    public final String projectId;
    public final String authDomain;
    public final String databaseUrl;
    public final String storageBucket;
    public final String measurementId;
    public final String trackingId;
    public final String deepLinkUrlScheme;
    public final String androidClientId;
    public final String iosClientId;
    public final String iosBundleId;
    public final String appGroupId;

    /**
     * Takes all fourteen values by position, in the order the fields are declared; since each one
     * is a String, swapped arguments still compile, so callers must keep this order. Each argument
     * is stored as given, null included.
     */
    public AppOptionsData(String apiKey, String appId, String messagingSenderId, String projectId, String authDomain, String databaseUrl, String storageBucket, String measurementId, String trackingId, String deepLinkUrlScheme, String androidClientId, String iosClientId, String iosBundleId, String appGroupId) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.messagingSenderId = messagingSenderId;
        this.projectId = projectId;
        this.authDomain = authDomain;
        this.databaseUrl = databaseUrl;
        this.storageBucket = storageBucket;
        this.measurementId = measurementId;
        this.trackingId = trackingId;
        this.deepLinkUrlScheme = deepLinkUrlScheme;
        this.androidClientId = androidClientId;
        this.iosClientId = iosClientId;
        this.iosBundleId = iosBundleId;
        this.appGroupId = appGroupId;
    }
}
