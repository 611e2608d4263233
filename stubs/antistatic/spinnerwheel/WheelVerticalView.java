package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the antistatic.spinnerwheel library, which no registry here serves: the vertical
 * wheel that the layouts name.
 */
public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
