/*
 * Builds a fixed list of ten calculator themes from app resources and applies a chosen one to
 * views by resource id. The constructor resolves theme colours through the Context once. setTheme
 * then looks up a theme by list index, sets the listed buttons' backgrounds and text colour, and
 * gives the listed text views the same background. The remaining methods pass one drawable
 * resource id to one view.
 */
package calc.calcu.kalkulator.calculator.utilities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;

import java.util.ArrayList;

public class Theme {
    private Context context;

    /**
     * Order is the contract: an entry's position is the choose value setTheme expects, with
     * "Default" at 0 and "Calculator" at 9.
     */
    ArrayList<calc.calcu.kalkulator.calculator.models.Theme> listTheme;

    /**
     * ContextCompat.getColor turns each colour resource id into a packed colour int at
     * construction, while the R.drawable arguments stay as resource ids.
     */
    public Theme(Context context) {
        this.context = context;
        listTheme = new ArrayList<>();
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.colorPrimaryDark),
                R.drawable.custom_main_button_click, "Default", ContextCompat.getColor(context, R.color.color_brown), R.drawable.theme_default));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_black),
                R.drawable.custom_main_button_black, "Black", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_black));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_black),
                R.drawable.custom_square_button, "Simple", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_simple));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_material_blue_3),
                R.drawable.custom_square_button_material_gray, "Material 3", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_green));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_material_white_gray),
                R.drawable.custom_circle_button_bright, "Green White", ContextCompat.getColor(context, R.color.color_material_white_green), R.drawable.theme_green_bright));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_material_gray),
                R.drawable.custom_square_button_material_gray, "Material 1", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_material_1));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_material_blue_gray),
                R.drawable.custom_retangle_button_green_bold, "Material 2", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_green_bold));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_brown),
                R.drawable.custom_retangle_button_brown, "Brown", ContextCompat.getColor(context, android.R.color.white), R.drawable.theme_brown));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_light_black),
                R.drawable.custom_retangle_button_light_black, "Modern", ContextCompat.getColor(context, android.R.color.black), R.drawable.theme_yellow_button));
        listTheme.add(new calc.calcu.kalkulator.calculator.models.Theme(ContextCompat.getColor(context, R.color.color_new_green_black),
                R.drawable.custom_retangle_button_new_green, "Calculator", ContextCompat.getColor(context, android.R.color.black), R.drawable.theme_calculator));
    }

    /**
     * Returns the internal list itself, so a caller's changes to it change what setTheme applies.
     */
    public ArrayList<calc.calcu.kalkulator.calculator.models.Theme> getListTheme() {
        return listTheme;
    }

    /**
     * choose must be a valid index or get throws IndexOutOfBoundsException. Each id must exist
     * under v, because findViewById returns null for a missing one. Each button id must resolve to
     * a TextView or a subclass such as Button, or the cast fails.
     */
    public void setTheme(ArrayList<Integer> arrButton, ArrayList<Integer> arrTextView, int choose, View v) {
        for (int button : arrButton) {
            v.findViewById(button).setBackgroundResource(listTheme.get(choose).getColorButton());
            ((TextView) v.findViewById(button)).setTextColor(listTheme.get(choose).getTextColor());
        }
        // Text views get only the background, and their text colour stays as it was.
        for (int textView : arrTextView) {
            v.findViewById(textView).setBackgroundResource(listTheme.get(choose).getColorButton());
        }
    }

    /**
     * setImageResource sets the image content, while the setBackGround helpers below replace the
     * view's background drawable.
     */
    public void setIconImageView(ImageView image, int drawable) {
        image.setImageResource(drawable);
    }

    public void setBackGroundCircleButton(ImageView image, int drawable) {
        image.setBackgroundResource(drawable);
    }

    public void setBackGroundButton(Button btn, int drawable) {
        btn.setBackgroundResource(drawable);
    }

    public void setBackGroundImageView(ImageView image, int drawable) {
        image.setBackgroundResource(drawable);
    }

    public void setBackGroundTextView(TextView textView, int drawable) {
        textView.setBackgroundResource(drawable);
    }
}
