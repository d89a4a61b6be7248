/*
 * Settings screen for calculation history, result animation and rounding digits, stored through
 * SharePreferenceSettings and shown over a theme-coloured background. addControls loads the stored
 * values into the switches and the rounding label. addEvents then saves each switch change
 * immediately, and the rounding dialog saves the digit count chosen. onStop writes all three
 * values once more from what the views currently show. The options-menu back item and the ads
 * banner are the other ways this fragment talks to its host.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import pt.content.library.ads.AdsHelper;

public class SettingFragment extends Fragment implements View.OnClickListener {
    View view;
    LinearLayout layout_setting, linearRound, layout_Ads;
    TextView tvRound, tvCalculationHistory, tvRoundResult, tvAnimation;
    Switch swCalculationHistory, swAnimation;
    ActionButtonClick actionButtonClick;
    SharePreferenceSettings settings;
    Theme theme;
    int pos = 0;

    /**
     * Created along with the fragment; its banner is loaded in addControls and released in
     * onDestroy.
     */
    AdsHelper adsHelper = new AdsHelper();
    public static final String SETTING_FRAGMENT_BACK = "setting_fragment_back";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Without this the fragment's onCreateOptionsMenu is never called, and the back item would
        // not appear.
        setHasOptionsMenu(true);

        // addControls must run first: it creates theme and settings, which setSettings needs.
        // Because it sets the switch states before addEvents adds the listeners, the initial
        // setChecked calls do not trigger saves.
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
        if (item.getItemId() == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(SETTING_FRAGMENT_BACK);
        }
        // The host is notified first, and the item is then still passed to the default handling,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void setSettings() {
        //set background
        pos = settings.getThemePosition();
        layout_setting.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());

        // Theme positions 0, 8 and 9 get white labels; every other position uses the text colour
        // stored in its theme entry.
        if (pos != 0 && pos != 8 && pos != 9) {
            tvCalculationHistory.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvRound.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvRoundResult.setTextColor(theme.getListTheme().get(pos).getTextColor());
            tvAnimation.setTextColor(theme.getListTheme().get(pos).getTextColor());
        } else {
            tvCalculationHistory.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvRound.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvRoundResult.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            tvAnimation.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        }
    }

    private void addEvents() {

        linearRound.setOnClickListener(this);

        //switch calculation history
        swCalculationHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saving on every toggle persists the choice at once, without waiting for onStop.
                settings.saveCalculatorHistory(swCalculationHistory.isChecked());
            }
        });

        //switch animation result
        swAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.saveAnimationResult(swAnimation.isChecked());
            }
        });


    }

    private void addControls() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        tvCalculationHistory = (TextView) view.findViewById(R.id.tvCalculatorHistory);
        tvRound = (TextView) view.findViewById(R.id.tvRound);
        tvRoundResult = (TextView) view.findViewById(R.id.tvRoundResult);
        tvAnimation = (TextView) view.findViewById(R.id.tvAnimation);
        swCalculationHistory = (Switch) view.findViewById(R.id.swCalculatorHistory);
        swAnimation = (Switch) view.findViewById(R.id.swAnimation);
        linearRound = (LinearLayout) view.findViewById(R.id.linearRound);
        layout_setting = (LinearLayout) view.findViewById(R.id.layout_setting);
        swCalculationHistory.setChecked(settings.getCalculatorHistory());
        swAnimation.setChecked(settings.getAnimationResult());
        // The label always has the form "N digits"; both the dialog and onStop recover N by
        // removing " digits", for example "4 digits" becomes 4.
        tvRoundResult.setText(settings.getRoundUp() + " digits");

        layout_Ads = (LinearLayout) view.findViewById(R.id.layout_Ads);
        // The ads helper receives the application context rather than the activity.
        adsHelper.loadAds(getActivity().getApplicationContext(), layout_Ads, "banner_set", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ActionButtonClick.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearRound) {
            showDialogRoundUp();
        }
    }

    /**
     * show dialog round up
     */
    public void showDialogRoundUp() {
        final String[] digits = {"2 digits", "3 digits", "4 digits"
                , "5 digits", "6 digits"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Round your result up to:");

        // Maps a stored digit count of 2 to 6 onto list index count minus 2, so 5 becomes index 3.
        // Any other stored value leaves -1, and the dialog opens with no item checked.
        int checkedItem = -1;
        switch (settings.getRoundUp()) {
            case 2:
                checkedItem = 0;
                break;
            case 3:
                checkedItem = 1;
                break;
            case 4:
                checkedItem = 2;
                break;
            case 5:
                checkedItem = 3;
                break;
            case 6:
                checkedItem = 4;
                break;
        }

        builder.setSingleChoiceItems(digits,checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Index i runs from 0 to 4, matching the digits array. The label is updated first
                // so that onStop reads the same value that is saved here.
                tvRoundResult.setText(digits[i]);
                // The listener does not dismiss the dialog, so choosing another entry simply
                // overwrites the stored value again.
                settings.saveRoundUp(Integer.parseInt(digits[i].replace(" digits", "")));
            }
        });

        builder.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The rounding digits are parsed back from the label text, so that text must stay in the
        // "N digits" form, or Integer.valueOf throws NumberFormatException.
        settings.saveSettings(swCalculationHistory.isChecked(),swAnimation.isChecked()
                ,Integer.valueOf(tvRoundResult.getText().toString().replace(" digits","")));
    }

    @Override
    public void onDestroy() {
        // Ads resources are released before the fragment finishes being destroyed.
        adsHelper.onDestroy();
        super.onDestroy();
    }
}
