/*
 * Runs a temperature converter screen where keypad buttons build a number in the read-only field
 * tvFrom, and two spinners that share one unit list choose the source and target units. The result
 * in tvTo and the formula text in tvConverterRate are recomputed whenever the input or either unit
 * changes. onCreateView must call addControls before addEvents and setSettings, since both use the
 * views and lists it fills. Keypad presses go through onClick into fromLength and tvFrom, whose
 * TextWatcher parses and converts the text; spinner changes reconvert the same text. The back
 * arrow and the back menu item both report TEMPERATURE_CONVERTER_FRAGMENT_BACK to the host
 * activity.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.Converter;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.TemperatureConverter;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class TemperatureConverterFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView tvTextFrom;
    TextView tvTextTo;
    ImageView btnTemperatureConverterBack;
    ImageView btnChangePosition;
    ImageView btnDelete;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDot, btnAC, btnMinus;

    Spinner spinnerFrom;
    Spinner spinnerTo;
    EditText tvFrom;
    TextView tvTo;
    TextView tvConverterRate;

    Converter converter;
    ArrayAdapter<CharSequence> spinnerAdapter;
    ActionButtonClick actionButtonClick;
    TemperatureConverter temperatureConverter;
    SharePreferenceSettings settings;
    Theme theme;
    ConstraintLayout converter_layout;
    ArrayList<Button> listButton;
    ArrayList<ImageView> listImageView;

    /**
     * Input built by the keypad; afterTextChanged resets it to the shown text on each edit, and
     * onClick checks it for an existing minus sign or dot.
     */
    String fromLength = "";
    String toLength = "";
    /**
     * Set by onTextChanged when the whole input becomes a lone dot, so that afterTextChanged
     * clears the field instead of parsing it.
     */
    boolean isDot = false;

    public static final String TEMPERATURE_CONVERTER_FRAGMENT_BACK = "temperature_converter_fragment_back";
    /**
     * Index of the saved theme in theme.getListTheme(), read in setSettings.
     */
    int pos = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_converter, container, false);
        // Without this call the framework does not call onCreateOptionsMenu for this fragment, so
        // the back menu item would not appear.
        setHasOptionsMenu(true);

        addControls();
        addEvents();
        setSettings();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses the same menu resource as ThemeFragment, so the back item id theme_fragment_back is
        // shared by both screens.
        inflater.inflate(R.menu.fragment_theme_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(TEMPERATURE_CONVERTER_FRAGMENT_BACK);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        // pos is used directly as a list index below, so it must be a valid index into the theme
        // list or get(pos) throws.
        pos = settings.getThemePosition();

        for (Button button : listButton) {
            // For positions 1 to 7 the keypad text takes the theme's text color and the back and
            // swap icons are replaced; for any other position the text color from the layout is
            // kept.
            if (pos == 1 || pos == 7 || pos == 2 ||
                    pos == 5 || pos == 4 || pos == 6 ||
                    pos == 3) {
                button.setTextColor(theme.getListTheme().get(pos).getTextColor());
                theme.setIconImageView(btnTemperatureConverterBack, R.drawable.ic_arrow_downward_material);
                theme.setIconImageView(btnChangePosition, R.drawable.ic_swap_vert_material);

            }

            theme.setBackGroundButton(button, theme.getListTheme().get(pos).getColorButton());
        }


        // The delete, swap and back images take the same button color as the keypad.
        for (ImageView view : listImageView) {
            theme.setBackGroundImageView(view, theme.getListTheme().get(pos).getColorButton());
        }

        // Themes 8 and 9 use white labels instead of the theme's text color.
        if (pos == 8 || pos == 9) {
            tvTextFrom.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvTextTo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvConverterRate.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            tvTextFrom.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvTextTo.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvConverterRate.setTextColor(theme.getListTheme().get(pos).getTextColor());
        }

        converter_layout.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());

    }

    private void addEvents() {
        btnTemperatureConverterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(TEMPERATURE_CONVERTER_FRAGMENT_BACK);
            }
        });

        btnAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting tvFrom to "" fires afterTextChanged, where parsing "" throws and clears
                // tvTo as well.
                fromLength = "";
                toLength = "";

                tvFrom.setText(fromLength);
                tvTo.setText(toLength);
            }
        });

        btnChangePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners share one adapter, so swapping selected positions swaps the units,
                // for example from 0 and to 2 become from 2 and to 0. When a position actually
                // changes, setSelection also triggers that spinner's listener, which reconverts
                // the input.
                int posFrom = spinnerFrom.getSelectedItemPosition();
                int posTo = spinnerTo.getSelectedItemPosition();

                spinnerFrom.setSelection(posTo);
                spinnerTo.setSelection(posFrom);

                tvConverterRate.setText(temperatureConverter.getFormula(spinnerFrom.getSelectedItem().toString(),
                        spinnerTo.getSelectedItem().toString()));

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown text rather than fromLength, so the deletion matches what the
                // user sees.
                fromLength = tvFrom.getText().toString();

                // With one character or none left, both fields are cleared, so "7" or "-" becomes
                // empty.
                if (fromLength.length() <= 1) {
                    fromLength = "";
                    tvFrom.setText("");
                    tvTo.setText("");
                } else {
                    StringBuilder stringBuilder = new StringBuilder(fromLength);
                    stringBuilder = stringBuilder.deleteCharAt(fromLength.length() - 1);

                    // Setting the shorter text fires afterTextChanged, which reconverts it and
                    // syncs fromLength; "12.5" becomes "12.", which Double.parseDouble reads as
                    // 12.0.
                    tvFrom.setText(stringBuilder);
                }

            }
        });

        // Digit, dot and minus buttons share onClick, which appends the button's label; AC, delete
        // and swap have their own listeners above.
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnDot.setOnClickListener(this);
        btnMinus.setOnClickListener(this);

        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Also runs when the spinner reports its first selection after layout, which fills
                // the formula text before any user action.
                tvConverterRate.setText(temperatureConverter.getFormula(parent.getSelectedItem().toString(),
                        spinnerTo.getSelectedItem().toString()));

                // Existing input is reconverted with the new source unit; this result is formatted
                // by displayScientificNotation with 10, while afterTextChanged uses
                // converter.makeRoundNumber.
                if (tvFrom.getText().toString().length() > 0) {
                    try {
                        Double source = Double.valueOf(tvFrom.getText().toString());
                        double temperature = temperatureConverter.doConvert(parent.getSelectedItem().toString(),
                                spinnerTo.getSelectedItem().toString(), source);
                        tvTo.setText(temperatureConverter.displayScientificNotation(temperature, 10));
                    } catch (NumberFormatException e) {
                        // A lone "-" or "-." is not a number yet.
                        tvTo.setText("");
                    }
                } else if (tvFrom.getText().toString().length() == 1) {
                    if (tvFrom.getText().toString().equals(".")) {
                        tvFrom.setText("");
                        return;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Mirrors the from-spinner listener, with this spinner supplying the target unit.
                tvConverterRate.setText(temperatureConverter.getFormula(spinnerFrom.getSelectedItem().toString(),
                        parent.getSelectedItem().toString()));

                if (tvFrom.getText().toString().length() > 0) {
                    try {
                        Double source = Double.valueOf(tvFrom.getText().toString());
                        double temperature = temperatureConverter.doConvert(spinnerFrom.getSelectedItem().toString(),
                                parent.getSelectedItem().toString(), source);
                        tvTo.setText(temperatureConverter.displayScientificNotation(temperature, 10));
                    } catch (NumberFormatException e) {
                        tvTo.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means one character was inserted, so this catches the input becoming
                // exactly "." by typing, not by deleting from a longer text.
                if (s.toString().equals(".") && count == 1) {
                    isDot = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If parsing fails, for example on "-" alone, tvTo is cleared rather than keep the
                // result of a value no longer shown.
                if (!isDot) {
                    try {
                        // fromLength is set before parsing, so it follows the shown text even when
                        // parsing fails.
                        fromLength = s.toString();
                        Double source = Double.parseDouble(fromLength);
                        double temperature = temperatureConverter.doConvert(spinnerFrom.getSelectedItem().toString(),
                                spinnerTo.getSelectedItem().toString(), source);
                        // Rounding goes through the Converter created with 10 in addControls.
                        tvTo.setText(converter.makeRoundNumber(temperature));
                        isDot = false;
                    } catch (Exception ex) {
                        tvTo.setText("");
                        return;
                    }
                } else {
                    // A lone dot is removed instead of converted, and isDot is reset so the next
                    // edit is parsed normally.
                    s.clear();
                    fromLength = "";
                    isDot = false;
                }
            }
        });
    }

    private void addControls() {
        tvTextFrom = (TextView) view.findViewById(R.id.textView);
        tvTextTo = (TextView) view.findViewById(R.id.textView3);
        btnTemperatureConverterBack = (ImageView) view.findViewById(R.id.btnBackToMain);
        btnChangePosition = (ImageView) view.findViewById(R.id.btnChange);
        btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
        btn0 = (Button) view.findViewById(R.id.btn0);
        btn1 = (Button) view.findViewById(R.id.btn1);
        btn2 = (Button) view.findViewById(R.id.btn2);
        btn3 = (Button) view.findViewById(R.id.btn3);
        btn4 = (Button) view.findViewById(R.id.btn4);
        btn5 = (Button) view.findViewById(R.id.btn5);
        btn6 = (Button) view.findViewById(R.id.btn6);
        btn7 = (Button) view.findViewById(R.id.btn7);
        btn8 = (Button) view.findViewById(R.id.btn8);
        btn9 = (Button) view.findViewById(R.id.btn9);
        btnDot = (Button) view.findViewById(R.id.btnDot);
        btnAC = (Button) view.findViewById(R.id.btnAC);
        btnMinus = (Button) view.findViewById(R.id.btnMinus);

        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        tvFrom = (EditText) view.findViewById(R.id.tvFrom);
        // Not focusable in touch mode, so tapping the field does not focus it for the soft
        // keyboard and input comes only from the keypad.
        tvFrom.setFocusableInTouchMode(false);
        tvTo = (TextView) view.findViewById(R.id.tvTo);
        // AutofitHelper shrinks the text of tvFrom to fit its width as the input grows.
        AutofitHelper.create(tvFrom);
        tvConverterRate = (TextView) view.findViewById(R.id.tvConverter);

        // One adapter over one unit array serves both spinners, so a position means the same unit
        // in each, which the swap button relies on.
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinnerTemperatureConverter,
                android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFrom.setAdapter(spinnerAdapter);
        spinnerTo.setAdapter(spinnerAdapter);

        converter = new Converter(10);
        temperatureConverter = new TemperatureConverter();

        converter_layout = (ConstraintLayout) view.findViewById(R.id.fragment_converter_layout);

        listImageView = new ArrayList<>();
        listImageView.add(btnDelete);
        listImageView.add(btnChangePosition);
        listImageView.add(btnTemperatureConverterBack);

        // Used only for theming in setSettings; btnAC is styled here although its click goes to
        // its own listener.
        listButton = new ArrayList<>();
        listButton.add(btn0);
        listButton.add(btn1);
        listButton.add(btn2);
        listButton.add(btn3);
        listButton.add(btn4);
        listButton.add(btn5);
        listButton.add(btn6);
        listButton.add(btn7);
        listButton.add(btn8);
        listButton.add(btn9);
        listButton.add(btnDot);
        listButton.add(btnMinus);
        listButton.add(btnAC);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionButtonClick, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Only the keypad buttons register this listener, so v is a Button here.
        Button btn = (Button) v;

        // A minus sign is accepted only as the first character: "" plus "-" gives "-", while "-5"
        // or "5" plus "-" is ignored.
        if (btn.getText().toString().equals("-") && fromLength.indexOf("-") != -1) {
            return;
        }

        if (btn.getText().toString().equals("-") && fromLength.length() >= 1) {
            return;
        }

        // A dot needs at least one character before it and may appear once, so "" plus "." and
        // "3.1" plus "." are ignored, while "-" plus "." gives "-.".
        if (btn.getText().toString().equals(".")) {
            if (fromLength.length() == 0) {
                return;
            } else if (fromLength.indexOf(".") != -1) {
                return;
            }
        }

        fromLength += btn.getText().toString();

        // The field shows at most 10 characters: "1234567890" is shown, and an eleventh press
        // leaves tvFrom unchanged.
        if (fromLength.length() > 10) {
            return;

        } else {
            // This setText fires afterTextChanged, which converts the new value into tvTo.
            tvFrom.setText(fromLength);

        }
    }
}
