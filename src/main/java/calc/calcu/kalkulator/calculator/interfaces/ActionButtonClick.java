/*
 * Callback that hands a pressed button's symbol string to its listener.
 */
package calc.calcu.kalkulator.calculator.interfaces;

public interface ActionButtonClick {
    void onButtonClick(String symbol);
}
