/*
 * A length converter screen: keypad buttons build a number string in a read-only input field, two
 * spinners pick the source and target units, and the result is shown below through a Converter
 * using a per-unit factor list. onCreateView runs addControls, then addEvents, then setSettings,
 * because both later steps use the views and lists that addControls stores in fields. The input
 * string, the two selected positions and the current rate are fields shared by every listener.
 * Each change to the input field recomputes the output. The back icon and the menu item both
 * report to the hosting activity through ActionButtonClick.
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
import android.widget.Toast;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.Converter;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class LengthConverterFragment extends Fragment implements View.OnClickListener {
    public static final String LENGTH_CONVERTER_FRAGMENT_BACK = "length_converter_fragment_back";
    /**
     * btnMinus is put into listButton for theming but is disabled and gets no click listener.
     */
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDot, btnAC, btnMinus;
    ImageView btnDelete, btnChangePosition, btnLengthConverterBack;
    TextView tvTextFrom, tvTextTo;
    EditText tvFrom;
    TextView tvTo;
    TextView tvConverterRate;
    ConstraintLayout converter_layout;
    Spinner spinnerFrom, spinnerTo;
    View view;
    /**
     * Digits typed so far; the keypad appends to it, and the text watcher overwrites it with the
     * field's text.
     */
    String fromLength = "", toLength = "";
    /**
     * Stays 0.0 until a spinner selection computes a rate, so any conversion before that uses a
     * rate of zero.
     */
    Double changeLengthRate = 0.0;
    ArrayAdapter<CharSequence> spinnerAdapter;
    Converter lengthConverter;
    int fromLengthPos = 0, toLengthPos = 0;
    ArrayList<Double> listConverterValuePerMeter;
    ArrayList<ImageView> listImageView;
    ArrayList<Button> listButton;
    /**
     * Raised when the field's whole text becomes a single typed "." so that afterTextChanged can
     * wipe it.
     */
    boolean isDot = false;
    Theme theme;
    SharePreferenceSettings settings;
    ActionButtonClick actionButtonClick;
    /**
     * Index into the theme list read from saved settings; setSettings uses it for every colour
     * lookup.
     */
    int pos = 0;
    public LengthConverterFragment() {
        // Required empty public constructor
    }


    /**
     * Lifecycle order matters: listeners and theming read fields that addControls fills in first.
     */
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
        int id = item.getItemId();
        // Sends the same tag as the back icon, so the activity handles both the same way.
        if (id == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(LENGTH_CONVERTER_FRAGMENT_BACK);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        this.pos = settings.getThemePosition();
        for (Button button :
                listButton) {
            // For positions 1 to 7 the buttons take the theme's text colour and the back and swap
            // icons are replaced; at other positions the layout's own text colour and icons stay.
            if (pos == 1 || pos == 7 || pos == 2 || pos == 5 || pos == 4||pos==6||pos==3) {
                button.setTextColor(theme.getListTheme().get(pos).getTextColor());
                theme.setIconImageView(btnLengthConverterBack, R.drawable.ic_arrow_downward_material);
                theme.setIconImageView(btnChangePosition, R.drawable.ic_swap_vert_material);
            }
            // Every button gets the theme's button colour, whatever the position.
            theme.setBackGroundButton(button, theme.getListTheme().get(pos).getColorButton());
        }
        for (ImageView imageView :
                listImageView) {
            theme.setBackGroundImageView(imageView, theme.getListTheme().get(pos).getColorButton());
        }
        // Positions 8 and 9 force white labels and rate text instead of the theme's text colour.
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
        btnLengthConverterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(LENGTH_CONVERTER_FRAGMENT_BACK);
            }
        });
        btnAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting fromLength as well lets the next key press start a new number.
                fromLength = toLength = "";
                tvFrom.setText(fromLength);
                tvTo.setText(toLength);
            }
        });

        // Swaps the two selections; each spinner's own listener then updates its position field
        // and the rate once it reports the new selection.
        btnChangePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fromPos = spinnerFrom.getSelectedItemPosition();
                int toPos = spinnerTo.getSelectedItemPosition();
                fromLengthPos = fromPos;
                toLengthPos = toPos;
                spinnerFrom.setSelection(toPos);
                spinnerTo.setSelection(fromPos);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from the field rather than fromLength. The shortened text fires the text
                // watcher, which copies it back and reconverts: "12.5" becomes "12.", which parses
                // as 12.0.
                fromLength = tvFrom.getText().toString();
                if (fromLength.length() > 1) {
                    StringBuilder stringBuilder = new StringBuilder(fromLength);
                    tvFrom.setText(stringBuilder.deleteCharAt(fromLength.length() - 1));
                } else {
                    fromLength = "";
                    tvFrom.setText("");
                    tvTo.setText("");
                }

            }
        });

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


        // A new source unit recomputes the rate against the current target position and reconverts
        // any existing input.
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fromLengthPos = i;
                // Positions index listConverterValuePerMeter directly, so the resource array order
                // must match that list.
                changeLengthRate = lengthConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerMeter);
                // display rate
                tvConverterRate.setText(lengthConverter.displayRate(adapterView.getItemAtPosition(fromLengthPos).toString(), adapterView.getItemAtPosition(toLengthPos).toString(), lengthConverter.makeRoundNumber(changeLengthRate)));
                // Only non-empty input is reconverted. An empty field leaves the output as it is.
                if (tvFrom.getText().toString().length() > 0) {

                    Double value = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(lengthConverter.displayScientificNotation(lengthConverter.doConvert(changeLengthRate, value)));
                } else if (tvFrom.getText().toString().length() == 1 && tvFrom.getText().toString().equals(".")) {
                    tvFrom.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the source listener, but formats the displayed rate with
                // displayScientificNotation instead of makeRoundNumber.
                toLengthPos = i;
                changeLengthRate = lengthConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerMeter);
                //display rate

                tvConverterRate.setText(lengthConverter.displayRate(adapterView.getItemAtPosition(fromLengthPos).toString(), adapterView.getItemAtPosition(toLengthPos).toString(), lengthConverter.displayScientificNotation(changeLengthRate)));
                if (tvFrom.getText().toString().length() > 0) {
                    Double value = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(lengthConverter.displayScientificNotation(lengthConverter.doConvert(changeLengthRate, value)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last argument is the count of inserted characters, so this flags text that
                // is exactly one newly typed dot.
                if (charSequence.toString().equals(".") && i2 == 1) {
                    isDot = true;

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isDot) {
                    // Text that does not parse, such as the empty string left after a clear, falls
                    // into the empty catch and leaves the output unchanged.
                    try {
                        fromLength = editable.toString();
                        Double value = Double.parseDouble(fromLength);
                        tvTo.setText(lengthConverter.displayScientificNotation(lengthConverter.doConvert(changeLengthRate, value)));
                        isDot = false;
                    } catch (Exception e) {

                    }
                } else {
                    // A lone leading dot is discarded: pressing "." first sets the text to ".",
                    // which the watcher flags and wipes here.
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
        btnLengthConverterBack = (ImageView) view.findViewById(R.id.btnBackToMain);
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
        btnMinus.setEnabled(false);
        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        tvFrom = (EditText) view.findViewById(R.id.tvFrom);
        // Input comes only from the on-screen keypad; touching the field does not focus it.
        tvFrom.setFocusableInTouchMode(false);
        tvTo = (TextView) view.findViewById(R.id.tvTo);
        tvConverterRate = (TextView) view.findViewById(R.id.tvConverter);
        // Shrinks the input text so long numbers fit the field width.
        AutofitHelper.create(tvFrom);
        // One adapter over the same unit array feeds both spinners, so a position means the same
        // unit in each.
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinnerLengthConverter, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFrom.setAdapter(spinnerAdapter);
        spinnerTo.setAdapter(spinnerAdapter);
        lengthConverter = new Converter(9);
        // Each entry gives one unit in metres, in spinner order; for example index 7 holds
        // 1609.344 and index 10 holds 0.0254.
        listConverterValuePerMeter = new ArrayList<>();
        listConverterValuePerMeter.add(1e3);
        listConverterValuePerMeter.add(1.0);
        listConverterValuePerMeter.add(1e-1);
        listConverterValuePerMeter.add(1e-2);
        listConverterValuePerMeter.add(1e-3);
        listConverterValuePerMeter.add(1e-6);
        listConverterValuePerMeter.add(1e-9);
        listConverterValuePerMeter.add(1609.344);
        listConverterValuePerMeter.add(0.9144);
        listConverterValuePerMeter.add(0.3048);
        listConverterValuePerMeter.add(0.0254);
        converter_layout = (ConstraintLayout) view.findViewById(R.id.fragment_converter_layout);
        // Icon views that get the theme's button background in setSettings.
        listImageView = new ArrayList<>();
        listImageView.add(btnDelete);
        listImageView.add(btnChangePosition);
        listImageView.add(btnLengthConverterBack);
        // Keypad buttons that setSettings themes as a group.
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
        // The hosting activity must implement ActionButtonClick, or this cast throws
        // ClassCastException when the fragment attaches.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    /**
     * Shared handler for the digit and dot keys: it appends the pressed button's label to the
     * input string.
     */
    @Override
    public void onClick(View view) {
        Button btn = (Button) view;
        fromLength = fromLength + btn.getText().toString();
        fromLength = lengthConverter.checkDot(fromLength, ".");
        // Input longer than 15 characters is refused with a toast and is not written to the field.
        if (fromLength.length() > 15) {
            Toast.makeText(getActivity(), "Number too large", Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting the text fires the text watcher, which performs the conversion.
        tvFrom.setText(fromLength);
    }
}
