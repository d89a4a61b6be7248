/*
 * Callback that reports the position of a clicked item to its listener.
 */
package calc.calcu.kalkulator.calculator.interfaces;

public interface ItemViewClickListener {
    void onItemClick(int position);
}
