/*
 * Shows the entries of MainActivity's static listHistory in a vertical list through
 * HistoryAdapter. Its only menu item reports HISTORY_FRAGMENT_BACK to the host activity through
 * ActionButtonClick, so the host decides what going back means.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.activitys.MainActivity;
import calc.calcu.kalkulator.calculator.adapters.HistoryAdapter;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;

public class HistoryFragment extends Fragment {
    RecyclerView rcvHistory;
    View view;
    HistoryAdapter historyAdapter;
    ActionButtonClick actionButtonClick;
    /**
     * Sent to the host's onButtonClick when Back is chosen, so the activity can tell which
     * fragment asked to go back.
     */
    public static final String HISTORY_FRAGMENT_BACK = "history_fragment_back";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        setHasOptionsMenu(true);
        addControls();
        addEvents();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the theme screen's menu, whose back item is the one handled below.
        inflater.inflate(R.menu.fragment_theme_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The host decides what Back does; the super result is still returned afterwards.
            case R.id.theme_fragment_back: {
                actionButtonClick.onButtonClick(HISTORY_FRAGMENT_BACK);
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void addControls() {
        rcvHistory = view.findViewById(R.id.rcvHistory);
        // The adapter reads MainActivity's static listHistory and receives the activity as its
        // context.
        historyAdapter = new HistoryAdapter(MainActivity.listHistory, getActivity());
        rcvHistory.setHasFixedSize(true);
        // Vertical and not reversed, so entries appear in list order from top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcvHistory.setLayoutManager(linearLayoutManager);
        rcvHistory.setAdapter(historyAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionButtonClick; otherwise the cast throws
        // ClassCastException when the fragment is attached.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    private void addEvents() {
    }
}
