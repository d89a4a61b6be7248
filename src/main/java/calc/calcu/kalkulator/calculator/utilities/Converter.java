package calc.calcu.kalkulator.calculator.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds unit conversion rates from a list of per-unit factors.
 */
public class Converter {
    int length = 0;

    public Converter(int select) {
        this.length = select;
    }

    /**
     * Rate is arr[from] / arr[to]; factors 1000 and 1 give 1000.0. It passes through display
     * formatting first, so it keeps at most five decimals or three significant digits in E form;
     * grouped text is retried without commas. That formatting is in US form, with the keypad's dot,
     * so the text parses back whatever the device's locale.
     */
    public Double getChangeLengthRate(int from, int to, ArrayList<Double> arr) {
        Double numerator, denominator;
        numerator = arr.get(from);
        denominator = arr.get(to);
        try {
            return Double.valueOf(displayScientificNotation(numerator / denominator));
        }catch (Exception e){
            String temp = displayScientificNotation(numerator / denominator).replace(",","");
            return Double.valueOf(temp);
        }
    }

    public Double doConvert(double input, double rate) {
        return input * rate;
    }

    public String makeRoundNumber(double v) {
        int temp = (int)v;
        if (temp == v)
            return String.valueOf(new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(temp));

        DecimalFormat df = new DecimalFormat("#,###.#####", DecimalFormatSymbols.getInstance(Locale.US));
        return String.valueOf(df.format(v));
    }

    public String displayRate(String str1, String str2, String str3) {
        return "1 " + str1 + " = " + str3 + " " + str2 + "(s)";
    }

    public boolean checkIfExistChar(String s, String character) {
        return s.contains(character);
    }

    /**
     * Drops a just-typed dot when the text before it already has one: "1.5." gives "1.5". Input
     * must be non-empty.
     */
    public String checkDot(String input, String dot) {
        int lastIndex = input.length() - 1;
        String last = String.valueOf(input.charAt(lastIndex));
        String first = input.substring(0, lastIndex);
        if (last.equals(dot) && checkIfExistChar(first, dot)) {
            return first;
        }
        return input;
    }

    public String displayScientificNotation(double value) {
        // Zero and all negative values also meet the lower bound, so 0 prints as "0.00E+00".
        if (value >= 999999999 || value <= 0.000001) {
            return String.format(Locale.US, "%6.2E", value);
        }
        return makeRoundNumber(value);
    }
}
