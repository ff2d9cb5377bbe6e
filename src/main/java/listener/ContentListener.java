package listener;

/**
 * How a screen shows or hides its content and reloads it.
 */
public interface ContentListener {
    void setContentVisible(boolean visible);

    void refresh();
}
