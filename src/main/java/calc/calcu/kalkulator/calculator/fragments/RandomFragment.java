/*
 * Shows a screen that draws random integers on demand and keeps a scrolling history of them. The
 * generate button picks a number in the current min to max range, appends it to the list behind a
 * horizontal RecyclerView, scrolls to it and shows it large. The options menu sends a back command
 * to the host activity, opens a dialog that edits the range, or clears the history. The range is
 * held in instance fields that start at 1 and 1000 and is not saved. An ad banner is loaded during
 * setup and released in onDestroy.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.adapters.NumberAdapter;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;
import java.util.Random;

import pt.content.library.ads.AdsHelper;

public class RandomFragment extends Fragment {
    View view;
    ImageView btnBack;
    TextView tvDisplay;
    Button btnGenerate;
    //    RecyclerView
    RecyclerView rcvDisplay;
    NumberAdapter numberAdapter;
    /**
     * Passed to NumberAdapter in addControls and changed in place here; each change is followed by
     * notifyDataSetChanged so the list redraws.
     */
    ArrayList<String> listNumber;

    ActionButtonClick actionButtonClick;
    public static final String RANDOM_FRAGMENT_BACK = "random_fragment_back";
    /**
     * Default range 1 to 1000, replaced only through the settings dialog.
     */
    int numberMin = 1;
    int numberMax = 1000;
    SharePreferenceSettings settings;
    Theme theme;
    ConstraintLayout fragment_random_layout;
    int pos = 0;
    LinearLayout layout_Ads;
    AdsHelper adsHelper = new AdsHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_random, container, false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        addControls();
        addEvents();
        setSettings();
        return view;
    }

    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        pos = settings.getThemePosition();
        // The stored position indexes the theme list directly, so it must be within that list's
        // bounds.
        fragment_random_layout.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_random_number_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuBack:
                actionButtonClick.onButtonClick(RANDOM_FRAGMENT_BACK);
                break;
            case R.id.menuSetting:
                settingNumber();
                break;
            case R.id.menuClear:
                // Clears only the history list; tvDisplay keeps showing the last drawn number.
                listNumber.clear();
                numberAdapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void settingNumber() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_random_number);
        Button btnDialogOK = (Button) dialog.findViewById(R.id.btn_dialog_ok);
        Button btnDialogCancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
        final EditText edtMin = (EditText) dialog.findViewById(R.id.edtMin);
        final EditText edtMax = (EditText) dialog.findViewById(R.id.edtMax);
        // The dialog starts with the range now in force, so pressing OK without edits keeps it.
        edtMin.setText("" + numberMin);
        edtMax.setText("" + numberMax);

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The fields take the new pair only once both parse and pass the checks, so a
                    // rejected pair leaves the previous range in effect.
                    int min = Integer.valueOf(edtMin.getText().toString());
                    int max = Integer.valueOf(edtMax.getText().toString());
                    if (min >= max) {
                        Toast.makeText(getActivity(), "Min must be less than Max!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (max > 900000000) {
                        Toast.makeText(getActivity(), "Max must be less than 9000!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    numberMin = min;
                    numberMax = max;
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Number too large!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        dialog.show();
    }

    private void addEvents() {
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random randomNumber = new Random();
                int currentNumber;
                // This repeats the dialog checks. Any out-of-rule range falls back to 0..999.
                if (numberMin < numberMax && numberMax <= 900000000) {
                    // The range size is counted as a long, since min -2000000000 and max
                    // 900000000 hold more numbers than an int can count; the +1 makes max
                    // reachable, so min 1 and max 1000 give 1..1000.
                    currentNumber = (int) (numberMin + (long) (randomNumber.nextDouble() * ((long) numberMax - numberMin + 1)));
                } else {
                    // nextInt(1000) returns 0 to 999, so this fallback never yields 1000.
                    currentNumber = randomNumber.nextInt(1000);
                }
                listNumber.add(String.valueOf(currentNumber));
                numberAdapter.notifyDataSetChanged();
                // Scrolls to the last index, which is the number just appended.
                rcvDisplay.scrollToPosition(rcvDisplay.getAdapter().getItemCount() - 1);
                tvDisplay.setText(String.valueOf(currentNumber));
            }
        });
    }

    private void addControls() {

        tvDisplay = view.findViewById(R.id.tvDisplay);
        btnGenerate = view.findViewById(R.id.btnGenerate);
        listNumber = new ArrayList<>();
        rcvDisplay = view.findViewById(R.id.rcvDisplay);
        rcvDisplay.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Set the orientation of layout
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvDisplay.setLayoutManager(linearLayoutManager);
        rcvDisplay.addItemDecoration(new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation()));
        numberAdapter = new NumberAdapter(listNumber, R.layout.item_number_list);

        rcvDisplay.setAdapter(numberAdapter);
        fragment_random_layout = view.findViewById(R.id.fragment_random_layout);
        layout_Ads = view.findViewById(R.id.layout_Ads);
        // Loads the banner into layout_Ads with the application context and the key
        // "banner_rdnum".
        adsHelper.loadAds(getActivity().getApplicationContext(), layout_Ads,"banner_rdnum",null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        actionButtonClick = (ActionButtonClick) getActivity();
    }
    @Override
    public void onDestroy() {
        // Releases the ad helper before the fragment itself is torn down.
        adsHelper.onDestroy();
        super.onDestroy();
    }
}
