/*
 * Shows the available themes as cards and lets the user pick one after confirming in a dialog.
 * Each bind reads the saved theme position from SharePreferenceSettings, so the highlighted row
 * follows the stored setting. Tapping a row stores its adapter position in the shared position
 * field and opens the dialog. Pressing Yes passes that stored position to the
 * ItemViewClickListener, which decides what applying means, and then shows a toast.
 */
package calc.calcu.kalkulator.calculator.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.interfaces.ItemViewClickListener;
import calc.calcu.kalkulator.calculator.models.Theme;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private ArrayList<Theme> listTheme;
    private int itemThemeLayout;
    ItemViewClickListener itemViewClickListener;
    Context context;
    /**
     * Written by the row click and read only when Yes is pressed, so it holds whichever row was
     * tapped last.
     */
    int position = 0;

    public ThemeAdapter(ArrayList<Theme> listTheme, int itemThemeLayout, ItemViewClickListener itemViewClickListener, Context context) {
        this.listTheme = listTheme;
        this.itemThemeLayout = itemThemeLayout;
        this.itemViewClickListener = itemViewClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme_listview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Read on every bind, so once the stored theme changes, a notify call is enough to move
        // the highlight.
        int positionTheme = new SharePreferenceSettings(context).getThemePosition();
        final Theme theme = listTheme.get(i);
        // The swatch background and the name text both take the theme's activity color, while the
        // card takes its button color.
        viewHolder.imvThemeColor.setBackgroundColor(theme.getColorActivity());
        viewHolder.tvThemeName.setText(theme.getNameOfTheme());
        viewHolder.tvThemeName.setTextColor(theme.getColorActivity());
        viewHolder.imvThemeColor.setImageResource(theme.getImageTheme());
        viewHolder.cardLayout.setBackgroundColor(theme.getColorButton());
        // The saved theme's row gets the accent background and a visible check image. Other rows
        // take the saved theme's activity color as their background. The saved position must be a
        // valid index into listTheme because the else branch looks it up.
        if (positionTheme == i) {
            viewHolder.layout_item_theme_selected.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            viewHolder.imvSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_item_theme_selected.setBackgroundColor(listTheme.get(positionTheme).getColorActivity());
            viewHolder.imvSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listTheme.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvThemeColor;
        TextView tvThemeName;
        CardView cardLayout;
        LinearLayout layout_item_theme_selected;
        ImageView imvSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imvThemeColor = (ImageView) itemView.findViewById(R.id.imvThemeColor);
            tvThemeName = (TextView) itemView.findViewById(R.id.tvThemeName);
            cardLayout = (CardView) itemView.findViewById(R.id.card_view);
            layout_item_theme_selected = (LinearLayout) itemView.findViewById(R.id.layout_item_theme_selected);
            imvSelected = (ImageView) itemView.findViewById(R.id.imvSeclected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captured here because the dialog callbacks have no view holder to ask for a
                    // position.
                    position = getAdapterPosition();
                    displayDialogConfirm();
                }
            });
        }
    }

    public void displayDialogConfirm() {
        AlertDialog.Builder dialogconfirm = new AlertDialog.Builder(context);

        //set title for alert dialog
        dialogconfirm.setTitle("Apply this Theme?");

        dialogconfirm.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialogconfirm.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The listener receives the tapped row's adapter position, which is in the same
                // index space as listTheme and the saved position checked on bind; the toast is
                // shown whatever the listener does.
                itemViewClickListener.onItemClick(position);
                Toast.makeText(context, "Theme applied", Toast.LENGTH_SHORT).show();
            }
        });
        dialogconfirm.create().show();
    }
}
