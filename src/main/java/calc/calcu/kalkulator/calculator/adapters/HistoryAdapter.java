/*
 * Shows calculation history rows in a RecyclerView, each row giving an input expression and its
 * result. The constructor reads the saved theme position once from SharePreferenceSettings and
 * keeps it in pos, so every bind colors rows from that same entry of Theme's list. A theme change
 * made later is picked up only when a new adapter is built. onCreateViewHolder inflates the row
 * layout, the ViewHolder caches the row's views, and onBindViewHolder fills the text and colors
 * from the History at the given index.
 */
package calc.calcu.kalkulator.calculator.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.models.History;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private ArrayList<History> listHistory;
    private Context context;
    SharePreferenceSettings settings;
    /**
     * Index into theme.getListTheme(); it must lie within that list or every bind fails on the
     * lookup.
     */
    int pos = 0;
    Theme theme;

    public HistoryAdapter(ArrayList<History> listHistory, Context context) {
        this.listHistory = listHistory;
        this.context = context;
        settings = new SharePreferenceSettings(context);
        pos = settings.getThemePosition();
        theme = new Theme(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The row background is set from the theme in every case; only the text and divider colors
        // depend on the branch below.
        viewHolder.layoutHistory.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
        final History history = listHistory.get(i);
        viewHolder.tvHistoryInput.setText(history.getInputOperator());
        viewHolder.tvHistoryResult.setText(history.getResult());
        // Positions 0, 8 and 9 get white text and divider, 6 gets black, and any other position
        // uses the theme's own text color; for example pos 3 colors both texts and the line with
        // theme 3's text color.
        if (pos != 8 && pos != 9 && pos != 0) {
            if (pos == 6) {
                viewHolder.tvHistoryInput.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                viewHolder.tvHistoryResult.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                viewHolder.tvHistoryLine.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            } else {
                viewHolder.tvHistoryLine.setBackgroundColor(theme.getListTheme().get(pos).getTextColor());
                viewHolder.tvHistoryInput.setTextColor(theme.getListTheme().get(pos).getTextColor());
                viewHolder.tvHistoryResult.setTextColor(theme.getListTheme().get(pos).getTextColor());
            }
        } else {
            viewHolder.tvHistoryInput.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            viewHolder.tvHistoryResult.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            viewHolder.tvHistoryLine.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        return listHistory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHistoryInput;
        TextView tvHistoryResult;
        /**
         * Used as a divider: on bind its background is colored, not its text.
         */
        TextView tvHistoryLine;
        LinearLayout layoutHistory;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutHistory = (LinearLayout) itemView.findViewById(R.id.layoutHistory);
            tvHistoryInput = (TextView) itemView.findViewById(R.id.tvHistoryInput);
            tvHistoryResult = (TextView) itemView.findViewById(R.id.tvHistoryResult);
            tvHistoryLine = (TextView) itemView.findViewById(R.id.tvHistoryLine);
        }
    }
}
