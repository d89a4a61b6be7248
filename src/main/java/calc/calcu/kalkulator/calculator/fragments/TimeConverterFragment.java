/*
 * Implements a time unit converter screen that reads digits from an on-screen keypad, converts the
 * typed amount between two units chosen in spinners, and shows the result and the rate between the
 * units. onCreateView inflates the layout and then runs addControls, addEvents and setSettings in
 * that order, because the listeners and the theming both use the views and lists that addControls
 * fills. The fields fromLength, fromLengthPos, toLengthPos and changeLengthRate are shared by the
 * keypad handler, the spinner listeners and the text watcher. The back image and the back menu
 * item both report TIME_CONVERTER_FRAGMENT_BACK to the host activity through ActionButtonClick.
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

public class TimeConverterFragment extends Fragment implements View.OnClickListener {
    public static final String TIME_CONVERTER_FRAGMENT_BACK = "time_converter_fragment_back";
    Converter timeConverter;
    View view;
    ImageView btnTimeConverterBack, btnChangePosition, btnDelete;
    Button btnAC, btnMinus, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDot;
    ArrayAdapter<CharSequence> spinnerAdapter;
    Spinner spinnerFrom, spinnerTo;
    TextView tvTo, tvConverterRate, tvTextFrom, tvTextTo;
    EditText tvFrom;

    /**
     * fromLength mirrors the typed amount. The keypad appends to it, and the text watcher resyncs
     * it from tvFrom after each edit.
     */
    String fromLength = "";
    String toLength = "";
    /**
     * changeLengthRate is recomputed whenever either spinner changes. It is then reused by the
     * text watcher, so new input is converted with the most recent rate.
     */
    Double changeLengthRate = 0.0;
    int fromLengthPos = 0;
    int toLengthPos = 0;

    /**
     * Filled in addControls. Indexes are spinner positions, so its order and length must match the
     * spinnerTimeConverter array.
     */
    ArrayList<Double> listConverterValuePerMinute;
    boolean isDot = false;
    ArrayList<Button> listButton;
    ArrayList<ImageView> listImageView;
    ConstraintLayout converter_layout;
    SharePreferenceSettings settings;
    Theme theme;
    int pos = 0;
    ActionButtonClick actionButtonClick;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_converter, container, false);
        // Without this, the fragment would not contribute the theme menu, and the back item
        // handled in onOptionsItemSelected would not appear.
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
        // The menu back item forwards the same key as the back image, so the host handles both the
        // same way.
        if (item.getItemId() == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(TIME_CONVERTER_FRAGMENT_BACK);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        // pos indexes theme.getListTheme(), so it must be a valid index into that list.
        pos = settings.getThemePosition();
    /*
     * add color
     * */

        for (Button button : listButton) {

            // For themes 1 to 7, the button text takes the theme's text color and the back and
            // swap icons are replaced. For other positions, the button text keeps its layout
            // color. The icons are set again on each pass of the loop.
            if (pos == 1 || pos == 7 || pos == 2 || pos == 5 || pos == 4 || pos == 6 || pos == 3) {
                button.setTextColor(theme.getListTheme().get(pos).getTextColor());
                theme.setIconImageView(btnTimeConverterBack, R.drawable.ic_arrow_downward_material);
                theme.setIconImageView(btnChangePosition, R.drawable.ic_swap_vert_material);
            }

            theme.setBackGroundButton(button, theme.getListTheme().get(pos).getColorButton());

        }


        for (ImageView view : listImageView) {
            theme.setBackGroundImageView(view, theme.getListTheme().get(pos).getColorButton());
        }

        // Themes 8 and 9 force white labels and rate text, while every other position uses the
        // theme's text color.
        if (pos != 8 && pos != 9) {
            tvTextFrom.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvTextTo.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvConverterRate.setTextColor(theme.getListTheme().get(pos).getTextColor());

        } else {
            tvTextFrom.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvTextTo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvConverterRate.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        }

        converter_layout.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
    }

    private void addEvents() {
        btnTimeConverterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(TIME_CONVERTER_FRAGMENT_BACK);

            }
        });
        btnAC.setOnClickListener(new View.OnClickListener() {
            // setText("") fires the text watcher, whose parse fails and is ignored. tvTo is
            // therefore cleared here directly.
            @Override
            public void onClick(View v) {
                fromLength = "";
                toLength = "";
                tvFrom.setText(fromLength);
                tvTo.setText(toLength);

            }
        });
        btnChangePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the spinner selections are swapped. The spinner listeners then store the
                // new positions, recompute the rate and convert the current amount again.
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
            public void onClick(View v) {
                // Reads the displayed text first so that deleting works on what is shown. In the
                // else branch, the text watcher stores the shortened text in fromLength and
                // updates tvTo, so "12.5" becomes "12." and is converted as 12.0.
                fromLength = tvFrom.getText().toString();
                if (fromLength.length() <= 1) {
                    fromLength = "";
                    tvFrom.setText(fromLength);
                    tvTo.setText("");
                } else {
                    StringBuilder stringBuilder = new StringBuilder(fromLength);
                    tvFrom.setText(stringBuilder.deleteCharAt(fromLength.length() - 1));


                }

            }
        });
        // The digit and dot buttons share onClick, which appends each button's label. btnMinus
        // gets no listener and is disabled in addControls.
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromLengthPos = position;
                // Both spinners use the same adapter, so parent can supply the labels for both
                // positions.
                changeLengthRate = timeConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerMinute);
                tvConverterRate.setText(timeConverter.displayRate(parent.getItemAtPosition(fromLengthPos).toString(), parent.getItemAtPosition(toLengthPos).toString(), timeConverter.displayScientificNotation(changeLengthRate)));

                // Only a non-empty amount is converted. With an empty field, tvTo is left
                // unchanged.
                if (tvFrom.getText().toString().length() > 0) {
                    Double changeFrom = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(timeConverter.displayScientificNotation(timeConverter.doConvert(changeLengthRate, changeFrom)));
                } else {
                    if (tvFrom.getText().toString().length() == 1 && tvFrom.getText().toString().equals(".")) {
                        tvFrom.setText("");

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                toLengthPos = position;
                changeLengthRate = timeConverter.getChangeLengthRate(fromLengthPos, toLengthPos, listConverterValuePerMinute);
                tvConverterRate.setText(timeConverter.displayRate(parent.getItemAtPosition(fromLengthPos).toString(), parent.getItemAtPosition(toLengthPos).toString(), timeConverter.displayScientificNotation(changeLengthRate)));

                // Mirrors the from spinner: the amount is converted again with the new rate
                // whenever there is text.
                if (tvFrom.getText().toString().length() > 0) {
                    Double changeFrom = Double.valueOf(tvFrom.getText().toString());
                    tvTo.setText(timeConverter.displayScientificNotation(timeConverter.doConvert(changeLengthRate, changeFrom)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no ops
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // isDot is set only when the whole field is a single "." that was just inserted,
                // which happens when a dot is typed first.
                if (s.toString().equals(".")) {
                    if (count == 1) {
                        isDot = true;

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone dot is wiped from the field and fromLength is reset, so no conversion
                // runs on it.
                if (isDot) {
                    s.clear();
                    fromLength = "";
                    isDot = false;


                } else {
                    try {
                        // fromLength is assigned before parsing, so it follows the field even when
                        // the parse fails. Any parse error, such as on empty text, is swallowed
                        // and leaves tvTo as it was.
                        fromLength = s.toString();
                        Double changeFrom = Double.parseDouble(fromLength);
                        tvTo.setText(timeConverter.displayScientificNotation(timeConverter.doConvert(changeLengthRate, changeFrom)));
                        isDot = false;

                    } catch (Exception e) {

                    }

                }


            }
        });

    }


    private void addControls() {
        tvTextFrom = (TextView) view.findViewById(R.id.textView);
        tvTextTo = (TextView) view.findViewById(R.id.textView3);
        btnTimeConverterBack = (ImageView) view.findViewById(R.id.btnBackToMain);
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
        // With touch focus off, the field cannot be edited directly, so input comes only through
        // the keypad buttons and setText calls.
        tvFrom.setFocusableInTouchMode(false);
        tvTo = (TextView) view.findViewById(R.id.tvTo);
        tvConverterRate = (TextView) view.findViewById(R.id.tvConverter);
        // Resizes the amount text to fit the field as it grows.
        AutofitHelper.create(tvFrom);
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinnerTimeConverter, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFrom.setAdapter(spinnerAdapter);
        spinnerTo.setAdapter(spinnerAdapter);
        // The converter built here is used for the rate, for the conversion, for number display
        // and for checkDot.
        timeConverter = new Converter(6);
        // Entry i holds the value for spinner item i. The list is passed whole to
        // getChangeLengthRate together with both positions.
        listConverterValuePerMinute = new ArrayList<>();
        listConverterValuePerMinute.add(525600.0);
        listConverterValuePerMinute.add(43800.0);
        listConverterValuePerMinute.add(10080.0);
        listConverterValuePerMinute.add(1440.0);
        listConverterValuePerMinute.add(60.0);
        // This entry has a ratio of 1. Each entry after it is 1/1000 of the one before, starting
        // from 1/60, each written to a double's full precision.
        listConverterValuePerMinute.add(1.0);
        // Each value is 1/1000 of the one before it: 0.016666666666666666 / 1000 gives
        // 0.000016666666666666667.
        listConverterValuePerMinute.add(0.016666666666666666);
        listConverterValuePerMinute.add(0.000016666666666666667);
        listConverterValuePerMinute.add(0.000000016666666666666667);
        listConverterValuePerMinute.add(0.000000000016666666666666667);
        listConverterValuePerMinute.add(0.000000000000016666666666666667);
        converter_layout = (ConstraintLayout) view.findViewById(R.id.fragment_converter_layout);
        // Both lists exist only so that setSettings can theme these views in one loop each.
        // btnMinus is included even though it is disabled.
        listImageView = new ArrayList<>();
        listImageView.add(btnDelete);
        listImageView.add(btnChangePosition);
        listImageView.add(btnTimeConverterBack);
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
        // The host activity must implement ActionButtonClick. Otherwise, this cast throws a
        // ClassCastException when the fragment attaches.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View v) {


        // Only the digit and dot buttons register this listener, so v is always a Button.
        Button btn = (Button) v;

        fromLength += btn.getText().toString();
        // The appended text goes through checkDot before its length is checked, so the length test
        // applies to what checkDot returns.
        fromLength = timeConverter.checkDot(fromLength, ".");
        // Anything longer than 15 characters is not displayed. The field therefore shows at most
        // 15 characters, and the text watcher's conversion runs only on what is shown.
        if (fromLength.length() > 15) {
            return;
        }


        tvFrom.setText(fromLength);
    }
}
