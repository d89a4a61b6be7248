/*
 * Currency conversion screen: a keypad builds a number string in an input field, and two spinners
 * pick the source and target currencies, whose positions index a fixed table of values from which
 * Converter derives a rate. onCreateView looks up the views, wires the listeners, then applies the
 * saved theme, in that order because the later steps use the fields the first one fills. Spinner
 * selections recompute the shared changeLengthRate and the rate text, and the input's text watcher
 * reuses that rate to refresh the result on every edit. Back actions from the arrow icon or the
 * menu item go to the host activity through ActionButtonClick.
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
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class CurrencyConverterFragment extends Fragment implements View.OnClickListener {

    View view;
    /**
     * Key passed to the host's ActionButtonClick callback by both the back arrow and the menu's
     * back item.
     */
    public static final String CURRENCY_CONVERTER_FRAGMENT_BACK = "currency_converter_fragment_back";
    /**
     * Digits typed so far; digit clicks append to it and the text watcher overwrites it with the
     * field's current text.
     */
    String fromLength = "";
    String toLength = "";
    EditText tvFrom;
    TextView tvTo, tvTextFrom, tvTextTo, tvConverterRate;
    ConstraintLayout converter_layout;
    ImageView btnCurrencyConverterBack;
    ImageView btnChangePosition;
    ImageView btnDelete;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDot, btnAC, btnMinus;
    Spinner spinnerFrom, spinnerTo;
    ArrayAdapter<CharSequence> spinnerAdapter;

    /**
     * Rate from the source to the target currency; it stays 0.0 until a spinner selection callback
     * computes it, so conversions before then use zero.
     */
    Double changeLengthRate = 0.0;
    /**
     * Mirror the spinners' selected positions; each spinner callback updates its own one and reads
     * the other one.
     */
    int fromLengthPos = 0;
    int toLengthPos = 0;
    /**
     * Set in onTextChanged and read in afterTextChanged of the same edit, to spot a lone "."
     * entered as the whole text.
     */
    boolean isDot = false;
    /**
     * Theme index read from settings; it selects the entry of theme.getListTheme() used for every
     * color in setSettings.
     */
    int pos = 0;

    /**
     * Values indexed by spinner position: position i in either spinner selects entry i, so the
     * order here has to match the currency array resource.
     */
    ArrayList<Double> listConverterValuePerUSD;
    Converter currencyConverter;
    ActionButtonClick actionButtonClick;
    SharePreferenceSettings settings;
    Theme theme;
    ArrayList<ImageView> listImageView;
    ArrayList<Button> listButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_converter, container, false);
        setHasOptionsMenu(true);
        addControls();
        addEvents();
        setSettings();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_theme_menu, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same action as the on-screen back arrow, sent with the same key.
        if (item.getItemId() == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(CURRENCY_CONVERTER_FRAGMENT_BACK);
        }
        return super.onOptionsItemSelected(item);
    }
    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        pos = settings.getThemePosition();

        for (Button button : listButton) {
            // Only theme positions 1 to 7 recolor the button text and swap the two icons; other
            // positions keep the layout's text color and icons.
            if (pos == 1 || pos == 7 || pos == 2 || pos == 5 || pos == 4 || pos == 6 || pos == 3) {
                button.setTextColor(theme.getListTheme().get(pos).getTextColor());
                theme.setIconImageView(btnCurrencyConverterBack, R.drawable.ic_arrow_downward_material);
                theme.setIconImageView(btnChangePosition, R.drawable.ic_swap_vert_material);
            }
            // Runs for every button whatever the theme, so all keypad buttons take the theme's
            // button color.
            theme.setBackGroundButton(button, theme.getListTheme().get(pos).getColorButton());
        }

        for (ImageView imageView : listImageView) {
            theme.setBackGroundImageView(imageView, theme.getListTheme().get(pos).getColorButton());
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
        btnCurrencyConverterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionButtonClick.onButtonClick(CURRENCY_CONVERTER_FRAGMENT_BACK);
            }
        });
        btnAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored input and the result; setText("") also runs the text
                // watcher, whose parse fails on empty text and so leaves the result as set here.
                fromLength = "";
                toLength = "";
                tvFrom.setText(fromLength);
                tvTo.setText(toLength);
            }
        });
        btnChangePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the pre-swap positions before setSelection, whose item-selected callbacks
                // then overwrite them with the swapped positions and recompute the rate and
                // result.
                int posFrom = spinnerFrom.getSelectedItemPosition();
                int posTo = spinnerTo.getSelectedItemPosition();

                fromLengthPos = posFrom;
                toLengthPos = posTo;

                spinnerFrom.setSelection(posTo);
                spinnerTo.setSelection(posFrom);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromLength = tvFrom.getText().toString();
                // With two or more characters the last one is dropped, and the text watcher reads
                // the shorter text back into fromLength and recalculates; for one character or
                // none both fields are emptied.
                if (fromLength.length() > 1) {
                    StringBuilder delete = new StringBuilder(fromLength);
                    tvFrom.setText(delete.deleteCharAt(fromLength.length() - 1));
                } else {
                    fromLength = "";
                    tvFrom.setText(fromLength);
                    tvTo.setText(fromLength);
                }
            }
        });
        // Digits and the dot share the fragment's onClick, which appends the button's label to the
        // input.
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
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fromLengthPos = i;

                // Recomputes the rate from both current positions, e.g. picking position 3 here
                // with the target at 0 passes (3, 0, table) to the converter.
                changeLengthRate = currencyConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerUSD);
                tvConverterRate.setText(currencyConverter.displayRate(adapterView.getItemAtPosition(fromLengthPos).toString(), adapterView.getItemAtPosition(toLengthPos).toString(), currencyConverter.displayScientificNotation(changeLengthRate)));
                // Only converts when there is input, since Double.valueOf would throw on an empty
                // string.
                if (tvFrom.getText().toString().length() > 0) {
                    Double fromNumber = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(currencyConverter.displayScientificNotation(currencyConverter.doConvert(changeLengthRate, fromNumber)));
                }
                else {
                    if (tvFrom.getText().toString().length() == 1 && tvFrom.getText().toString().equals(".")) {
                        tvFrom.setText("");
                        return;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                toLengthPos = i;

                // Same recomputation as the source spinner, with this spinner's position as the
                // target.
                changeLengthRate = currencyConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerUSD);
                tvConverterRate.setText(currencyConverter.displayRate(adapterView.getItemAtPosition(fromLengthPos).toString(), adapterView.getItemAtPosition(toLengthPos).toString(), currencyConverter.displayScientificNotation(changeLengthRate)));
                if (tvFrom.getText().toString().length() > 0) {
                    Double fromNumber = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(currencyConverter.displayScientificNotation(currencyConverter.doConvert(changeLengthRate, fromNumber)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Marks the edit where the whole text becomes a single "." typed as one character,
                // so afterTextChanged can reject it.
                if (charSequence.toString().equals(".") && count == 1) {
                    isDot = true;
                } else return;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Normal edits parse the text and refresh the result with the current rate; text
                // that does not parse, such as an empty field, returns without touching the
                // result.
                if (!isDot) {
                    try {
                        fromLength = editable.toString();
                        Double fromNumber = Double.parseDouble(fromLength);
                        tvTo.setText(currencyConverter.displayScientificNotation(currencyConverter.doConvert(changeLengthRate, fromNumber)));
                        isDot = false;
                    } catch (Exception e1) {
                        return;
                    }
                } else {
                    // A lone "." is removed from the field and from the stored input, so the input
                    // never starts with a bare dot.
                    editable.clear();
                    fromLength = "";
                    isDot = false;
                }
            }
        });
    }

    private void addControls() {
        tvTextFrom = (TextView) view.findViewById(R.id.textView);
        tvTextTo = (TextView) view.findViewById(R.id.textView3);

        converter_layout = (ConstraintLayout) view.findViewById(R.id.fragment_converter_layout);
        btnCurrencyConverterBack = (ImageView) view.findViewById(R.id.btnBackToMain);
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
        // Kept in listButton so it is themed like the other keys, even though it is disabled.
        btnMinus = (Button) view.findViewById(R.id.btnMinus);
        //Disable button minus on this
        btnMinus.setEnabled(false);

        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        tvFrom = (EditText) view.findViewById(R.id.tvFrom);
        // Stops the field from taking focus by touch, so the soft keyboard stays away and text
        // arrives only from the keypad buttons.
        tvFrom.setFocusableInTouchMode(false);
        tvTo = (TextView) view.findViewById(R.id.tvTo);
        tvConverterRate = (TextView) view.findViewById(R.id.tvConverter);

        // Autofit shrinks the input's text size so long numbers stay visible in the field.
        AutofitHelper.create(tvFrom);

        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinnerCurrency, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerFrom.setAdapter(spinnerAdapter);
        // Both spinners share one adapter, so the same position means the same currency in each.
        spinnerTo.setAdapter(spinnerAdapter);

        currencyConverter = new Converter(15);
        listConverterValuePerUSD = new ArrayList<>();

        listConverterValuePerUSD.add(1.0);
        listConverterValuePerUSD.add(1.1379671355);
        listConverterValuePerUSD.add(0.7077120801);
        listConverterValuePerUSD.add(0.7639174297);
        listConverterValuePerUSD.add(0.9986139239);
        listConverterValuePerUSD.add(0.1439055979);
        listConverterValuePerUSD.add(1.2814762607);
        listConverterValuePerUSD.add(0.0136554192);
        listConverterValuePerUSD.add(0.008886849);
        listConverterValuePerUSD.add(0.2722361834);
        listConverterValuePerUSD.add(0.270505976);
        listConverterValuePerUSD.add(0.1275424796);
        listConverterValuePerUSD.add(0.00006586040000);
        listConverterValuePerUSD.add(0.0002457002000);
        listConverterValuePerUSD.add(0.0011111111);
        listConverterValuePerUSD.add( 0.0303628359);
        listConverterValuePerUSD.add( 0.0000429970000);
        listConverterValuePerUSD.add(1228.9994715302);

        // Collected so setSettings can apply the theme's button color to these icons in one loop.
        listImageView = new ArrayList<>();
        listImageView.add(btnDelete);
        listImageView.add(btnChangePosition);
        listImageView.add(btnCurrencyConverterBack);

        // Every keypad button, themed as a group in setSettings.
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
        // The host activity has to implement ActionButtonClick; otherwise this cast throws when
        // the fragment is attached.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        // Appends the pressed key's label, then checkDot runs on the result with "." as the
        // separator before it is shown.
        fromLength += button.getText().toString();
        fromLength = currencyConverter.checkDot(fromLength, ".");

        // Input longer than 15 characters is not written to the field, so the display and the
        // conversion stop growing past that length.
        if (fromLength.length() > 15) return;

        tvFrom.setText(fromLength);
    }
}
