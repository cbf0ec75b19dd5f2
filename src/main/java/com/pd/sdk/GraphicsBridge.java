/*
 * Declares a contract with no behaviour of its own. Most methods take an untyped Object source
 * plus float sizes, coordinates or arrays and integer mode codes, so implementers must cast and
 * interpret them. resolve returns a boxed Boolean, which can be null.
 */
package com.pd.sdk;

public interface GraphicsBridge {
    Object layout(Object source, float maxWidth, float maxHeight);

    float getScale(Object source, int mode, float widthScale, float heightScale);

    Boolean resolve(Object source, Object dest, float xPos, float yPos, String[] keys, float[] values);

    long getTimestamp();

    int process(int mode, String name,
                Object source, float[] input,
                int srcOffset, float[] output,
                int dstOffset);

    void setAlpha(float alpha);

    boolean hitTest(Object source, int x, int y, float distance, float threshold);

    void notifyListener(int mode, String name, Object source,
                        Object dest);

    void onEvent(Object source, int eventType, String eventName, Object details);
}
