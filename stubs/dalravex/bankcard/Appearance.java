// Stand-in for the OCR SDK's look settings (dalravex.bankcard.Appearance): the action bar background of its screens.
package dalravex.bankcard;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Appearance {
    public static Drawable backgroundDrawable = new ColorDrawable(0xFF1A6CC7);
}
