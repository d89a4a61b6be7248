/*
 * Holds one theme's values: an activity colour, a button colour, a name, a text colour and an
 * image value, each kept exactly as the caller passes it. The empty constructor leaves the int
 * fields at 0 and the name null, so callers using it must set every field. Nothing here checks or
 * converts the values.
 */
package calc.calcu.kalkulator.calculator.models;

public class Theme {
    private int colorActivity;
    private int colorButton;
    private String nameOfTheme;
    private int textColor;
    private int imageTheme;

    public Theme() {
    }

    public Theme(int colorActivity, int colorButton, String nameOfTheme, int textColor, int imageTheme) {
        this.colorActivity = colorActivity;
        this.colorButton = colorButton;
        this.nameOfTheme = nameOfTheme;
        this.textColor = textColor;
        this.imageTheme = imageTheme;
    }

    public int getColorActivity() {
        return colorActivity;
    }

    public void setColorActivity(int colorActivity) {
        this.colorActivity = colorActivity;
    }

    public int getColorButton() {
        return colorButton;
    }

    public void setColorButton(int colorButton) {
        this.colorButton = colorButton;
    }

    public String getNameOfTheme() {
        return nameOfTheme;
    }

    public void setNameOfTheme(String nameOfTheme) {
        this.nameOfTheme = nameOfTheme;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getImageTheme() {
        return imageTheme;
    }

    public void setImageTheme(int imageTheme) {
        this.imageTheme = imageTheme;
    }
}
