package base;

/**
 * Base of the settings and remove-ads screens.
 */
public class BaseSettingsActivity extends BaseActivity {
}
