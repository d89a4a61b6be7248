/*
 * Converts temperatures between Celsius, Fahrenheit and Kelvin, supplies the matching formula
 * text, and formats numbers for display. doConvert picks a helper by source unit, and that helper
 * picks one of the six arithmetic methods by target unit; getFormula makes the same two-level
 * choice among the formula strings. Units match only by exact, case-sensitive comparison with the
 * unit constants, and the class keeps no state.
 */
package calc.calcu.kalkulator.calculator.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TemperatureConverter {
    /**
     * Display text only: the arithmetic below uses 1.8 for 9/5, which is the same value.
     */
    public static final String C2K = "T(K) = T(°C) + 273.15";
    public static final String K2C = "T(°C) = T(K) - 273.15";
    public static final String C2F = "T(°F) = T(°C) × 9/5 + 32";
    public static final String F2C = "T(°C) = (T(°F) - 32) / 1.8";
    public static final String F2K = "T(K) = (T(°F) + 459.67) × 5/9";
    public static final String K2F = "T(°F) = T(K) × 9/5 - 459.67";

    /**
     * Every switch compares against these keys, so "Kelvin" or "celsius" match nothing and take
     * the default branch.
     */
    public static final String CELSIUS = "Celsius";
    public static final String FAHRENHEIT = "Fahrenheit";
    public static final String KELVIN = "kelVin";

    /**
     * Gives an empty string when both units are equal or either is unrecognised; a null argument
     * makes the string switch throw NullPointerException.
     */
    public String getFormula(String unit1, String unit2) {
        String formula = "";
        switch (unit1) {
            case CELSIUS:
                switch (unit2) {
                    case CELSIUS:
                        break;
                    case FAHRENHEIT:
                        formula = C2F;
                        break;
                    case KELVIN:
                        formula = C2K;
                        break;

                    default:
                        break;
                }
                break;
            case FAHRENHEIT:
                switch (unit2) {
                    case CELSIUS:
                        formula = F2C;
                        break;
                    case FAHRENHEIT:
                        break;
                    case KELVIN:
                        formula = F2K;
                        break;
                    default:
                        break;
                }
                break;
            case KELVIN:
                switch (unit2) {
                    case CELSIUS:
                        formula = K2C;
                        break;
                    case FAHRENHEIT:
                        formula = K2F;
                        break;
                    case KELVIN:
                        break;
                    default:
                        break;
                }
        }
        return formula;
    }

    /**
     * An unknown source or target unit yields 0, which looks the same as a real result of 0, and
     * equal units return the input unchanged. Example: CELSIUS to FAHRENHEIT with 100 gives 100 ×
     * 1.8 + 32 = 212.
     */
    public double doConvert(String unitFrom, String unitTo, double value) {
        double result = 0;
        switch (unitFrom) {
            case CELSIUS:
                result = convertCelsiusTo(unitTo, value);
                break;
            case FAHRENHEIT:
                result = convertFahrenheitTo(unitTo, value);
                break;
            case KELVIN:
                result = convertKelvinTo(unitTo, value);
                break;
            default:
                result = 0;
        }
        return result;
    }

    private double convertFahrenheitTo(String unit, double value) {
        double result = 0;
        switch (unit) {
            case CELSIUS:
                result = convertFahrenheitToCelsius(value);
                break;
            case FAHRENHEIT:
                result = value;
                break;
            case KELVIN:
                result = convertFahrenheitToKelvin(value);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    private double convertCelsiusTo(String unit, double value) {
        double result = 0;
        switch (unit) {
            case CELSIUS:
                result = value;
                break;
            case FAHRENHEIT:
                result = convertCelsiusToFahrenheit(value);
                break;
            case KELVIN:
                result = convertCelsiusToKelvin(value);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    private double convertKelvinTo(String unit, double value) {
        double result = 0;
        switch (unit) {
            case CELSIUS:
                result = convertKelvinToCelsius(value);
                break;
            case FAHRENHEIT:
                result = convertKelvinToFahrenheit(value);
                break;
            case KELVIN:
                result = value;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Values of 999999999 or more, or of 0.0000001 or less, use two-decimal E notation. The lower
     * range includes zero and all negatives, so -5 gives "-5.00E+00". Values in between go through
     * makeRoundNumber.
     */
    public String displayScientificNotation(double val, int exponent) {
        if (val >= 999999999 || val <= 0.0000001) {
            return String.format(Locale.US, "%6.2E", val);
        } else {
            return makeRoundNumber(val);
        }
    }

    /**
     * A value equal to its int cast prints with grouping and no decimals, so 1500.0 gives "1,500".
     * Any other value keeps up to five decimals, so 2.123456 gives "2.12346". A value beyond int
     * range fails the test because the cast clamps, so it takes the decimal pattern. Locale.US
     * fixes the separators.
     */
    public String makeRoundNumber(double val) {
        if ((int) val == val)
            return String.valueOf(new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format((int) val));
        else
            return String.valueOf(new DecimalFormat("#,###.#####", DecimalFormatSymbols.getInstance(Locale.US)).format(val));
    }

    //convert C to K and F
    public double convertCelsiusToKelvin(double celsius) {
        return celsius + 273.15;
    }

    public double convertCelsiusToFahrenheit(double celsius) {
        return celsius * 1.8 + 32;
    }

    //convert K to C and F
    public double convertKelvinToCelsius(double kelvin) {
        return kelvin - 273.15;
    }

    public double convertKelvinToFahrenheit(double kelvin) {
        // Example: 300 K × 1.8 = 540, and 540 - 459.67 gives 80.33 °F.
        return kelvin * 1.8 - 459.67;
    }

    //convert F to C and K
    public double convertFahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) / 1.8;
    }

    public double convertFahrenheitToKelvin(double fahrenheit) {
        // 5.0 forces floating-point division, because integer 5 / 9 would be 0. Example: 32 °F
        // gives 491.67 × 5/9 = 273.15 K.
        return (fahrenheit + 459.67) * (5.0 / 9);
    }

}
