// Stand-in for react-native-fast-image's FastImageViewManager: the view manager that owns the image views and listens to their download progress.
package com.dylanvann.fastimage;

public class FastImageViewManager {
}
