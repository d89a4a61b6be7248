/*
 * Shows the secondary calculator keypad (factorial, root, mod, log, square, trigonometric and
 * bitwise keys) and reports each key press to the hosting activity through ActionButtonClick.
 * onCreateView inflates the layout, then looks up the views, attaches listeners and applies the
 * saved theme, in that order, since each later step reads the fields the earlier ones fill.
 * Operator keys go through the shared onClick, which forwards the key's visible label. The back
 * arrow sends BACK_TO_MAIN_BUTTON instead.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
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

public class SecondButtonFragment extends Fragment implements View.OnClickListener {
    View view;
    ConstraintLayout second_button_layout;
    ImageView tvBackToMainButton;
    TextView tvFactorial, tvSquareRoot, tvMod, tvLog, tvSquare, tvSin, tvCos, tvTan;
    TextView tvButton, tvAnd, tvOr, tvXor, tvBitLeft, tvBitRight,tvOposite;

    ActionButtonClick actionButtonClick;
    SharePreferenceSettings settings;
    int pos = 0;

    public static final String BACK_TO_MAIN_BUTTON = "back_to_main_button";
    /**
     * Resource ids handed to Theme.setTheme so it can restyle exactly these views; the text list
     * must match the TextView keys looked up below.
     */
    ArrayList<Integer> listImageViewID, listTextViewID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment machinery adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_second_button, container, false);
        addControls();
        addEvents();
        changeTheme();
        return view;
    }

    private void addEvents() {
        // The back arrow gets its own listener because it is an ImageView with no label, so the
        // shared text-based onClick could not serve it.
        tvBackToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionButtonClick.onButtonClick(BACK_TO_MAIN_BUTTON);
            }
        });

        // Only TextViews are registered with this shared listener, which is what lets onClick cast
        // its argument to TextView.
        tvFactorial.setOnClickListener(this);
        tvSquareRoot.setOnClickListener(this);
        tvMod.setOnClickListener(this);
        tvLog.setOnClickListener(this);
        tvSquare.setOnClickListener(this);
        tvSin.setOnClickListener(this);
        tvCos.setOnClickListener(this);
        tvTan.setOnClickListener(this);

        tvAnd.setOnClickListener(this);
        tvOr.setOnClickListener(this);
        tvXor.setOnClickListener(this);
        tvBitLeft.setOnClickListener(this);
        tvBitRight.setOnClickListener(this);
        tvOposite.setOnClickListener(this);

    }

    private void addControls() {
        second_button_layout = (ConstraintLayout) view.findViewById(R.id.second_button_layout);
        tvBackToMainButton = (ImageView) view.findViewById(R.id.tvBackToMainButton);
        tvFactorial = (TextView) view.findViewById(R.id.tvFactorial);
        tvSquareRoot = (TextView) view.findViewById(R.id.tvSquareRoot);
        tvMod = (TextView) view.findViewById(R.id.tvMod);
        tvLog = (TextView) view.findViewById(R.id.tvLog);
        tvSquare = (TextView) view.findViewById(R.id.tvSquare);
        tvSin = (TextView) view.findViewById(R.id.tvSin);
        tvCos = (TextView) view.findViewById(R.id.tvCos);
        tvTan = (TextView) view.findViewById(R.id.tvTan);
        tvAnd = (TextView) view.findViewById(R.id.tvAnd);
        tvOr = (TextView) view.findViewById(R.id.tvOr);
        tvXor = (TextView) view.findViewById(R.id.tvXor);
        tvBitLeft = (TextView) view.findViewById(R.id.tvBitLeft);
        tvBitRight = (TextView) view.findViewById(R.id.tvBitRight);
        tvOposite = (TextView) view.findViewById(R.id.tvOposite);
        listImageViewID = new ArrayList<>();
        listImageViewID.add(R.id.tvBackToMainButton);

        listTextViewID = new ArrayList<>();
        listTextViewID.add(R.id.tvFactorial);
        listTextViewID.add(R.id.tvSquareRoot);
        listTextViewID.add(R.id.tvMod);
        listTextViewID.add(R.id.tvLog);
        listTextViewID.add(R.id.tvSquare);
        listTextViewID.add(R.id.tvSin);
        listTextViewID.add(R.id.tvCos);
        listTextViewID.add(R.id.tvTan);
        listTextViewID.add(R.id.tvAnd);
        listTextViewID.add(R.id.tvOr);
        listTextViewID.add(R.id.tvXor);
        listTextViewID.add(R.id.tvBitLeft);
        listTextViewID.add(R.id.tvBitRight);
        listTextViewID.add(R.id.tvOposite);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host activity does not implement
        // ActionButtonClick, so any activity hosting this fragment must implement it.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View view) {
        // The cast holds because addEvents registers this listener only on TextView keys.
        tvButton = (TextView) view;

        // The labels "and" and "or" are forwarded capitalised as "And" and "Or"; every other
        // label, for example "sin", passes through unchanged.
        if(tvButton.getText().toString().equals("and")){
            actionButtonClick.onButtonClick("And");
        }else if(tvButton.getText().toString().equals("or")){
            actionButtonClick.onButtonClick("Or");
        }else {
            actionButtonClick.onButtonClick(tvButton.getText().toString());
        }    }

    public void changeTheme() {
        // Reads the stored theme index, which also selects the entry in theme.getListTheme() used
        // for the background colour.
        settings = new SharePreferenceSettings(getActivity());
        int themePosition = settings.getThemePosition();
        final Theme theme = new Theme(getActivity());
        theme.setTheme(listTextViewID,listImageViewID,themePosition,view);

        // At theme position 1 the background set in the layout is kept; every other position
        // paints the theme's activity colour.
        if(themePosition!=1){
            second_button_layout.setBackgroundColor(theme.getListTheme().get(themePosition).getColorActivity());
        }

        //tvBackToMainButton
        if(themePosition== 9){
            theme.setIconImageView(tvBackToMainButton,R.drawable.ic_keyboard_arrow_left_black_black);
        }
        // Picks the back-arrow icon by theme index: 9 gets the black arrow, 1, 2, 3, 5, 6 and 7
        // the white one, and 4 the white-green one. Positions 0 and 8 keep the icon from the
        // layout.
        if(themePosition == 5||themePosition==6||
                themePosition == 3||themePosition==2
                ||themePosition == 7||themePosition==1){
            theme.setIconImageView(tvBackToMainButton,R.drawable.ic_keyboard_arrow_left_white);
        }
        if(themePosition == 4){
            theme.setIconImageView(tvBackToMainButton,R.drawable.ic_keyboard_arrow_left_white_green);
        }

    }


}
