// Stand-in for the OCR SDK's native engine entry points (dalravex.exocrengine.DALRAVEXEngine); keeps the settings the app passes.
package dalravex.exocrengine;

public class DALRAVEXEngine {
    public static volatile int extractImageMode = 14;
    public static volatile int maxCutThreshold = 0;

    /**
     * Which images to extract and the largest allowed edge cut. The stand-in always returns the
     * card, face and full images, so it only records them.
     */
    public static int nativeSetExtractImageMode2(int mode, int maxCut) {
        extractImageMode = mode;
        maxCutThreshold = maxCut;
        return 0;
    }
}
