/*
 * Declares a read-only contract for settings values: ints, flags, floats, strings and choices.
 * Several getters come in pairs, one taking integer keys and one taking string names along with a
 * default. The meaning of keys, sections and defaults is left to implementing classes, as are
 * range checks and handling of unknown keys.
 */
package app.settings;

public interface SettingsReader {
    int resolveCount(int defaultValue);

    int getIntValue(int defaultValue, int section);

    int getIntValue(String defaultValue, String which, int value);

    int getStatusCode(int which);

    boolean getEnabledFlag(int defaultValue, boolean bool);

    boolean getEnabledFlag(String defaultValue, String which, boolean bool);

    int getCountValue(int defaultValue, int section);

    int getCountValue(String defaultValue, String which, int value);

    String getDisplayName();

    int getVersionCode();

    int getMaxCount();

    String getLabel();

    int getEnabledFlagIndex(int which);

    String getSummary();

    /**
     * Selects among the given options array and returns the result as an int.
     */
    int getChoice(int defaultValue, String[] options, int which);

    int getChoice(String defaultValue, String types, String[] options, int which);

    int getIndex(int key);

    float getFloatValue(int key, float defaultValue);

    float getFloatValue(String which, String section, float defaultValue);

    String getStringValue(int which);

    String getStringValue(String defaultValue, String which);

    int getLimitValue(int defaultValue, int maximum);

    int getLimitValue(String defaultValue, String which, int maximum);

    String getResourceText(int index);
}
