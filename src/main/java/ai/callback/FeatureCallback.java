package ai.callback;

/**
 * Feature availability callback
 *
 */
public interface FeatureCallback {
    /**
     * Reports whether the feature is available
     *
     * @param available boolean
     */
    void featureAvailable(boolean available);
}
