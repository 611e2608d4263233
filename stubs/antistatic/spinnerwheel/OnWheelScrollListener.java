package antistatic.spinnerwheel;

/**
 * Stand-in for the antistatic.spinnerwheel library, which no registry here serves: told when a
 * drag on a wheel begins and when it ends.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
