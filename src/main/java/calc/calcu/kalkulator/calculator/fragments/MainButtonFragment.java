/*
 * Builds the main calculator keypad and sends each key press to the hosting activity as a string
 * through ActionButtonClick. onCreateView inflates the layout, then looks up the key views, then
 * wires the click handlers, then recolors the keys for the saved theme; each later step uses the
 * views found by addControls. Operator keys send fixed symbols, and digit, dot and bracket keys
 * send their own displayed text. The switch, clear and equal keys send the GO_TO_SECOND_BUTTON,
 * CLEAR and EQUAL constants, which lets the activity tell commands apart from typed input. The
 * host activity is cast to ActionButtonClick on attach, so it must implement that interface.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;

/**
 * Key presses are not evaluated here; each one becomes a string passed to actionButtonClick, and
 * applying a theme is a separate pass over the same views.
 */
public class MainButtonFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, set in onCreateView; every findViewById and the Theme.setTheme
     * call search inside it, so it must be set before addControls or changeTheme runs.
     */
    View view;
    //    Button Calculator Main
    TextView tvButton;
    TextView tvClear;
    /**
     * The four operator keys and the panel switch are ImageViews with no text, so their handlers
     * send hard-coded strings instead of reading a label.
     */
    ImageView tvGoToSecondButton;
    ImageView tvDivide;
    ImageView tvMulti;
    ImageView tvSub;
    ImageView tvAdd;
    TextView tvEqual;
    TextView tvDot;
    TextView tv0;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    TextView tvLeftBracket;
    TextView tvRightBracket;

    //    action each button click

    ActionButtonClick actionButtonClick;
    /**
     * Command tokens that no key displays as a label, so the activity can tell a command apart
     * from an input character.
     */
    public static final String GO_TO_SECOND_BUTTON = "go_to_second_button";
    public static final String CLEAR = "clear_button";
    public static final String EQUAL = "equal_button";
    SharePreferenceSettings settings;
    /**
     * Resource ids, not views, handed to Theme.setTheme so it can look each one up in view; both
     * lists are filled in addControls and must exist before changeTheme runs.
     */
    ArrayList<Integer> listImageViewID, listTextViewID;
    /**
     * Keypad background, recolored from the theme list for every position except 1.
     */
    ConstraintLayout main_button_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_main_button, container, false);
        addControls();
        addEvents();
        // Runs after addEvents, so theme changes only restyle keys and never replace the
        // listeners.
        changeTheme();
        return view;
    }

    /**
     * Registers two kinds of listener: an anonymous one per key that sends a fixed string, and
     * this fragment's onClick for keys whose label is the value to send.
     */
    private void addEvents() {
        tvGoToSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(GO_TO_SECOND_BUTTON);
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(CLEAR);
            }
        });
        tvDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity receives these exact characters, "÷" for divide and a lowercase "x"
                // for multiply, so any change here must match what the activity parses.
                actionButtonClick.onButtonClick("÷");
            }
        });
        tvMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick("x");
            }
        });
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick("-");
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick("+");
            }
        });
        tvEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonClick.onButtonClick(EQUAL);
            }
        });
        // These keys share onClick, which forwards the key's current text; for example tv7 showing
        // "7" sends "7", so the layout labels double as input values.
        tvDot.setOnClickListener(this);
        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tvLeftBracket.setOnClickListener(this);
        tvRightBracket.setOnClickListener(this);
    }

    /**
     * Must run before addEvents and changeTheme, since both use the fields and id lists set here;
     * a key left unassigned would throw when a listener is attached.
     */
    private void addControls() {
        //    Button Calculator Main
        main_button_layout = view.findViewById(R.id.main_button_layout);
        tvGoToSecondButton = view.findViewById(R.id.tvGoToSecondButton);
        tvClear = view.findViewById(R.id.tvClear);
        // The id really is spelled tvDevide in the layout resources, and the field name differs
        // from it.
        tvDivide = view.findViewById(R.id.tvDevide);
        tvMulti = view.findViewById(R.id.tvMulti);
        tvSub = view.findViewById(R.id.tvSub);
        tvAdd = view.findViewById(R.id.tvAdd);
        tvEqual = view.findViewById(R.id.tvEqual);
        tvDot = view.findViewById(R.id.tvDot);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);
        tv7 = view.findViewById(R.id.tv7);
        tv8 = view.findViewById(R.id.tv8);
        tv9 = view.findViewById(R.id.tv9);
        tv0 = view.findViewById(R.id.tv0);
        tvLeftBracket = view.findViewById(R.id.tvLeftBracket);
        tvRightBracket = view.findViewById(R.id.tvRightBracket);

        //Add TextView ID to ArrayList
        listTextViewID = new ArrayList<>();
        // Ids of the digit keys, dot and equal, which setTheme styles as text keys; tvEqual is
        // listed here and may still get per-theme overrides later in changeTheme.
        listTextViewID.add(R.id.tvDot);
        listTextViewID.add(R.id.tv0);
        listTextViewID.add(R.id.tv1);
        listTextViewID.add(R.id.tv2);
        listTextViewID.add(R.id.tv3);
        listTextViewID.add(R.id.tv4);
        listTextViewID.add(R.id.tv5);
        listTextViewID.add(R.id.tv6);
        listTextViewID.add(R.id.tv7);
        listTextViewID.add(R.id.tv8);
        listTextViewID.add(R.id.tv9);
        listTextViewID.add(R.id.tvEqual);

        //Add ImageView ID to ArrayList
        listImageViewID = new ArrayList<>();
        // Ids styled as icon keys by setTheme; the list also holds tvClear and both brackets,
        // which are TextViews.
        listImageViewID.add(R.id.tvGoToSecondButton);
        listImageViewID.add(R.id.tvDevide);
        listImageViewID.add(R.id.tvMulti);
        listImageViewID.add(R.id.tvSub);
        listImageViewID.add(R.id.tvAdd);
        listImageViewID.add(R.id.tvClear);
        listImageViewID.add(R.id.tvLeftBracket);
        listImageViewID.add(R.id.tvRightBracket);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the listener from getActivity() rather than the context argument; a host that does
        // not implement ActionButtonClick throws ClassCastException here.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Only TextView keys are registered with this shared listener in addEvents, so the cast
        // holds for every click routed here.
        tvButton = (TextView) v;
        actionButtonClick.onButtonClick(tvButton.getText().toString());
    }

    /**
     * Reads the saved theme position, lets Theme.setTheme style every listed key, then applies
     * per-position overrides; the overrides run after setTheme, so they take precedence over it.
     */
    public void changeTheme() {
        settings = new SharePreferenceSettings(getActivity());
        int posTheme = settings.getThemePosition();
        Theme theme = new Theme(getActivity());
        theme.setTheme(listTextViewID, listImageViewID, posTheme,view);
        // Position 1 keeps the background from the layout XML; every other position must be a
        // valid index into getListTheme(), or get() throws.
        if (posTheme!=1) {
            main_button_layout.setBackgroundColor(theme.getListTheme().get(posTheme).getColorActivity());
        }
        // The position is a single value and the branch conditions below never share a number, so
        // at most one branch applies; positions outside 0 to 9 get only the base theme.
        if (posTheme==0){
            tvEqual.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
        }
        // Positions 1 and 7 share the dark equal text and the white arrow icon, while the
        // background rule above still applies to 7.
        if (posTheme==1 || posTheme==7){
            tvEqual.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white);
        }
        // Position 8 swaps backgrounds only: yellow for the operators and equal, brown for clear
        // and brackets, and keeps the default icons.
        if (posTheme==8){
            theme.setBackGroundImageView(tvAdd,R.drawable.custom_retangle_button_light_yellow);
            theme.setBackGroundImageView(tvDivide,R.drawable.custom_retangle_button_light_yellow);
            theme.setBackGroundImageView(tvMulti,R.drawable.custom_retangle_button_light_yellow);
            theme.setBackGroundImageView(tvSub,R.drawable.custom_retangle_button_light_yellow);
            theme.setBackGroundTextView(tvClear,R.drawable.custom_retangle_button_light_brown2);
            theme.setBackGroundTextView(tvLeftBracket,R.drawable.custom_retangle_button_light_brown2);
            theme.setBackGroundTextView(tvRightBracket,R.drawable.custom_retangle_button_light_brown2);
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_retangle_button_light_yellow);
            tvEqual.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
        }

        // Position 9 darkens the bracket and operator backgrounds, turns clear and equal red, and
        // switches their icons and text to white so they show on the dark shapes.
        if (posTheme==9){
            theme.setBackGroundTextView(tvLeftBracket,R.drawable.custom_retangle_button_new_black);
            theme.setBackGroundTextView(tvRightBracket,R.drawable.custom_retangle_button_new_black);
            theme.setBackGroundTextView(tvClear,R.drawable.custom_retangle_button_red);
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_retangle_button_red);
            theme.setBackGroundImageView(tvDivide,R.drawable.custom_retangle_button_new_black);
            theme.setBackGroundImageView(tvMulti,R.drawable.custom_retangle_button_new_black);
            theme.setBackGroundImageView(tvSub,R.drawable.custom_retangle_button_new_black);
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),android.R.color.white));
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_white);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_white);
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_white);
            theme.setBackGroundImageView(tvAdd,R.drawable.custom_retangle_button_new_black);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_white);
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_black_black);
            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),android.R.color.white));
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),android.R.color.white));
        }

        // Position 2 keeps the default key backgrounds apart from a green equal, and colors the
        // operator icons and the text of clear and the brackets ocean blue.
        if (posTheme==2){
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_ocean_blue);
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_square_button_material_green);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_ocean_blue);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_ocean_blue);
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_ocean_blue);
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white);
            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_ocean_blue));
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_ocean_blue));
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_ocean_blue));
        }

        // Position 5 puts white icons and text on material square backgrounds and gives equal a
        // bold green rectangle.
        if (posTheme==5){
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_white);
            theme.setBackGroundImageView(tvAdd,R.drawable.custom_square_button_material);
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_retangle_button_green_bold);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_white);
            theme.setBackGroundImageView(tvSub,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_white);
            theme.setBackGroundImageView(tvMulti,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_white);
            theme.setBackGroundImageView(tvDivide,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white);
            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            theme.setBackGroundTextView(tvLeftBracket,R.drawable.custom_square_button_material);
            theme.setBackGroundTextView(tvRightBracket,R.drawable.custom_square_button_material);
            theme.setBackGroundTextView(tvClear,R.drawable.custom_square_button_material);
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
        }

        // Position 4 uses white_green backgrounds with white icons on the operators and equal, and
        // white_green text on clear and the brackets.
        if (posTheme==4){
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_white);
            theme.setBackGroundImageView(tvAdd,R.drawable.custom_square_button_material_white_green);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_white);
            theme.setBackGroundImageView(tvSub,R.drawable.custom_square_button_material_white_green);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_white);
            theme.setBackGroundImageView(tvMulti,R.drawable.custom_square_button_material_white_green);
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_white);
            theme.setBackGroundImageView(tvDivide,R.drawable.custom_square_button_material_white_green);
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white_green));
            tvEqual.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));

            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white_green));
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_square_button_material_white_green);
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white_green));
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white_green);
        }

        // Position 6 changes only icons and text to white and leaves every background from
        // setTheme.
        if (posTheme==6){
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_white);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_white);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_white);
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_white);
            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white);
        }

        // Position 3 matches position 5 except that equal also gets the material square background
        // instead of the green one.
        if (posTheme==3){
            theme.setIconImageView(tvAdd,R.drawable.ic_plus_white);
            theme.setBackGroundImageView(tvAdd,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvSub,R.drawable.ic_minus_white);
            theme.setBackGroundImageView(tvSub,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvMulti,R.drawable.ic_multiply_white);
            theme.setBackGroundImageView(tvMulti,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvDivide,R.drawable.ic_divide_white);
            theme.setBackGroundImageView(tvDivide,R.drawable.custom_square_button_material);
            theme.setIconImageView(tvGoToSecondButton,R.drawable.ic_keyboard_arrow_right_white);
            tvLeftBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            theme.setBackGroundTextView(tvLeftBracket,R.drawable.custom_square_button_material);

            theme.setBackGroundTextView(tvRightBracket,R.drawable.custom_square_button_material);
            theme.setBackGroundTextView(tvClear,R.drawable.custom_square_button_material);
            theme.setBackGroundTextView(tvEqual,R.drawable.custom_square_button_material);
            tvRightBracket.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
            tvClear.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_material_white));
        }

    }


    }
