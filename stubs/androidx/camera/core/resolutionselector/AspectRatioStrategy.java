// Stands in for CameraX's AspectRatioStrategy: the preferred aspect ratio and what to do without it.
package androidx.camera.core.resolutionselector;

public final class AspectRatioStrategy {
    /** Only sizes of the preferred aspect ratio are used. */
    public static final int FALLBACK_RULE_NONE = 0;
    /** Sizes of other aspect ratios are used after those of the preferred one. */
    public static final int FALLBACK_RULE_AUTO = 1;

    private final int preferredAspectRatio;
    private final int fallbackRule;

    /** preferredAspectRatio is 0 for 4:3 or 1 for 16:9. */
    public AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackRule = fallbackRule;
    }

    public int getPreferredAspectRatio() {
        return preferredAspectRatio;
    }

    public int getFallbackRule() {
        return fallbackRule;
    }
}
