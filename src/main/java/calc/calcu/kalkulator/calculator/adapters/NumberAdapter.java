/*
 * Lists plain strings in a RecyclerView using an item layout chosen by the caller; each bind puts
 * the string at that index into the row's single TextView.
 */
package calc.calcu.kalkulator.calculator.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calc.calcu.kalkulator.calculator.R;

import java.util.ArrayList;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.ViewHolder> {
    private ArrayList<String> listNumber;
    /**
     * Layout resource inflated for every row; it must contain a TextView with id
     * tv_item_numberList, or tvNumber is null and binding fails.
     */
    private int layout;

    public NumberAdapter(ArrayList<String> listNumber, int layout) {
        this.listNumber = listNumber;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvNumber.setText(listNumber.get(i));

    }

    @Override
    public int getItemCount() {
        // The list reference passed in is kept as is, so changes the caller makes to it show here
        // after a notify call.
        return listNumber.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_item_numberList);
        }
    }
}
