/*
 * Keeps the app's settings in one private SharedPreferences file. Each save opens a fresh editor
 * on the shared field and commits synchronously before returning; saveSettings writes three values
 * in one commit. The getters supply defaults when nothing is stored: theme position 0, history and
 * animation on, and two decimals for rounding. Calculator creates an instance on each format call
 * to read that decimal count.
 */
package calc.calcu.kalkulator.calculator.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceSettings {
    public SharePreferenceSettings(Context context){
        this.context = context;
        // The preferences file is opened once per instance, and every getter and save goes through
        // it.
        settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public void saveThemePosition(int position){
        editor = settings.edit();
        editor.putInt(THEME_POSITION, position);
        editor.commit();
    }

    public void saveCalculatorHistory(boolean history){
        editor = settings.edit();
        editor.putBoolean(HISTORY, history);
        editor.commit();
    }

    public void saveAnimationResult(boolean animation){
        editor = settings.edit();
        editor.putBoolean(ANIMATION, animation);
        editor.commit();
    }

    public void saveRoundUp(int round){
        editor = settings.edit();
        editor.putInt(ROUND, round);
        editor.commit();
    }

    public int getThemePosition(){
        return settings.getInt(THEME_POSITION, 0);
    }

    public boolean getCalculatorHistory(){
        return settings.getBoolean(HISTORY, true);
    }

    public boolean getAnimationResult(){
        return settings.getBoolean(ANIMATION, true);
    }

    public int getRoundUp(){
        // Two decimals is the default that Calculator's formatting uses until a round value is
        // saved.
        return settings.getInt(ROUND, 2);
    }

    public void saveSettings(boolean history, boolean animation, int round){
        editor = settings.edit();
        editor.putBoolean(HISTORY, history);
        editor.putBoolean(ANIMATION, animation);
        editor.putInt(ROUND, round);
        editor.commit();
    }

    final public static String THEME_POSITION = "theme_position";
    final private static String SETTINGS_NAME = "settings_name";
    final private static String HISTORY = "calculatorHistory";
    final private static String ANIMATION = "animationResult";
    final private static String ROUND = "roundUp";

    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Context context;

}
