package antistatic.spinnerwheel;

/**
 * Stand-in for the antistatic.spinnerwheel library, which no registry here serves: told of each
 * change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
