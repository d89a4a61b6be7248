/*
 * Shows the selectable themes in a two-column grid and paints the screen with the saved theme.
 * onCreateView runs addControls before setSettings, because setSettings uses the layout and
 * RecyclerView found there. The saved theme position both colors the background and is scrolled
 * into view. Item clicks go to the host activity, passed to ThemeAdapter as an
 * ItemViewClickListener, and the back menu item reports THEME_FRAGMENT_BACK through
 * ActionButtonClick, so the activity must implement both.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.adapters.ThemeAdapter;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.interfaces.ItemViewClickListener;
import calc.calcu.kalkulator.calculator.models.Theme;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;

import java.util.ArrayList;

public class ThemeFragment extends Fragment {
    View view;
    RecyclerView rcvTheme;
    ThemeAdapter themeAdapter;
    ArrayList<Theme> listTheme;
    ActionButtonClick actionButtonClick;
    SharePreferenceSettings settings;
    int pos = 0;
    ConstraintLayout fragment_theme_layout;
    /**
     * Fully qualified because the imported Theme is the model class, while this utility one
     * supplies the theme list and its colors.
     */
    calc.calcu.kalkulator.calculator.utilities.Theme theme;
    public static final String THEME_FRAGMENT_BACK = "theme_fragment_back";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_theme, container, false);

        addControls();
        addEvents();
        setSettings();

        return view;
    }

    private void setSettings() {
        theme = new calc.calcu.kalkulator.calculator.utilities.Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        // pos indexes the theme list directly, so it must be in range or get(pos) throws.
        pos = settings.getThemePosition();

        fragment_theme_layout.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());

        //scroll to see selected item
        rcvTheme.smoothScrollToPosition(pos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_theme_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.theme_fragment_back) {
            actionButtonClick.onButtonClick(THEME_FRAGMENT_BACK);
        }

        return super.onOptionsItemSelected(item);
    }

    private void addEvents() {

    }

    private void addControls() {
        fragment_theme_layout = (ConstraintLayout) view.findViewById(R.id.fragment_theme_layout);
        // Needed so the framework calls onCreateOptionsMenu and the back item appears.
        setHasOptionsMenu(true);
        listTheme = new calc.calcu.kalkulator.calculator.utilities.Theme(getActivity()).getListTheme();
        rcvTheme = (RecyclerView) view.findViewById(R.id.rcvTheme);

        // The cast throws ClassCastException unless the host activity implements
        // ItemViewClickListener, which receives the grid's item clicks.
        themeAdapter = new ThemeAdapter(listTheme, R.layout.item_theme_listview, (ItemViewClickListener) getActivity(), getActivity());

        rcvTheme.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcvTheme.setLayoutManager(gridLayoutManager);
        rcvTheme.setAdapter(themeAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements
        // ActionButtonClick.
        actionButtonClick = (ActionButtonClick) getActivity();
    }
}
