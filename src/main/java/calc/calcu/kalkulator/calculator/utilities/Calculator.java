/*
 * Edits and evaluates a calculator's input text. doNumber, doShortOperator and doLongOperator each
 * take the current text plus a key and return the new text, or one of the RETURN and RETURN_TOAST
 * signal values to refuse the key. The text uses "x", "÷", "π" and one-letter placeholders for
 * longer operators; doCalculate maps these to parser syntax, evaluates them with Balan and writes
 * the formatted value into a TextView. Formatting reads the saved decimal count through
 * SharePreferenceSettings on each call. The Context serves toasts and preferences.
 */
package calc.calcu.kalkulator.calculator.utilities;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import nguyenvanquan7826.com.Balan;

public class Calculator {
    /**
     * Signal values returned by the edit methods in place of expression text; callers compare
     * against them to tell that a key was refused.
     */
    public static String RETURN = "return";
    public static String RETURN_TOAST = "return_toast";

    private Context context;

    /**
     * Text put in place of "π" before parsing, so π is evaluated to eight decimal places.
     */
    final static public String PI = "3.14159265";

    public Calculator(Context context){
        this.context = context;
    }

    /**
     * Evaluates the text and shows the result in the TextView. A parse error or an exception shows
     * "Wrong input!" there. Text that fails validateInputMath only raises a toast and leaves the
     * TextView unchanged.
     */
    public void doCalculate(String input, TextView result, int round) {
        // The display symbols are swapped first; evaluateString then expands the letters. For
        // example, "2x3" becomes "2*3" and "π" becomes "3.14159265".
        input = input.replaceAll("÷", "/");
        input = input.replaceAll("x", "*");
        input = input.replaceAll("π", PI);
        input = evaluateString(input);
        if (validateInputMath(input)) {
            Balan balan = new Balan();
            try {
                Double value = balan.valueMath(input);
                String error = balan.getError();
                // An error text from Balan counts as failure even when the value came back, so
                // both that case and a thrown exception end in "Wrong input!".
                if (error == null || error == "") {
                    result.setText("= " + formatStringOperator(value, round));
                    Log.d("exeption1", formatStringOperator(value, round));
                } else {
                    result.setText("Wrong input!");
                }
            } catch (Exception e) {
                result.setText("Wrong input!");
            }
        } else {
            Toast.makeText(context, "Wrong input!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when openers equal closers. A placeholder letter counts as an opener because it
     * stands for an operator with a bracket. For example, "s30)" gives one of each, so
     * doShortOperator refuses a further ")".
     */
    public boolean checkBalanceBracket(String input) {
        int open = 0;
        int close = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '(' || isLongOperatorFirstCharacter(String.valueOf(input.charAt(i)))) {
                open++;
            }
            if (input.charAt(i) == ')') {
                close++;
            }
        }
        if (open == close)
            return true;
        return false;
    }

    public String validateBracket(String inp) {
        int open = 0;
        int close = 0;
        for (int i = 0; i < inp.length(); i++) {
            // Here "ⁿ", "<" and ">" are not counted as openers, unlike in checkBalanceBracket,
            // because their expansions in evaluateString carry no "(".
            if (inp.charAt(i) == '(' || isLongOperatorFirstCharacter(String.valueOf(inp.charAt(i))))
                if (inp.charAt(i) != 'ⁿ' && inp.charAt(i) != '<' && inp.charAt(i) != '>')
                    open++;
            if (inp.charAt(i) == ')')
                close++;
        }

        // Balanced text gets empty brackets filled with 0, e.g. "s)" becomes "s0)", so that the
        // parser sees an argument.
        if (open == close) {
            return inp.replace("()", "(0)").replace("s)", "s0)").replace("c)", "c0)").replace("t)", "t0)").replace("A)", "A0)")
                    .replace("O)", "O0)").replace("m)", "m0)");
        } else if (open > close) {
            // Appends one ")" per missing closer; for example, "(2+3" with open 1 and close 0
            // becomes "(2+3)".
            int count = open - close;
            StringBuffer s = new StringBuffer(inp);
            for (int i = 0; i < count; i++) {
                s.append(')');
            }
            return s.toString().replace("a", "(").replace("()", "(0)");
        } else {
            // Mark surplus closing brackets from the end, then strip them
            int count = close - open;
            int num = 0;
            StringBuffer s = new StringBuffer(inp);
            // Scans from the end and stops above index 2, so the first three characters are never
            // marked. For example, "(2))" marks index 3 and returns "(2)".
            for (int i = s.length() - 1; i > 2; i--) {
                if (s.charAt(i) == ')') {
                    s.setCharAt(i, 'a');
                    num++;
                    if (num == count)
                        return s.toString().replace("a", "").replace("()", "(0)");
                }
            }
        }

        // Reached only when fewer surplus ")" than needed were found above index 2; the text is
        // then returned unchanged.
        return inp;
    }

    /**
     * Rejects empty text, a trailing ".", and text with no digit or π. For example, "+-" fails and
     * "sin(2" passes.
     */
    public boolean validateInputMath(String inp) {
        if (inp.length() < 1)
            return false;
        if (inp.charAt(inp.length() - 1) == '.')
            return false;

        boolean isExist = false;
        for (int i = 0; i < inp.length(); i++) {
            if (isNumber(String.valueOf(inp.charAt(i)))) {
                isExist = true;
                break;
            }

        }
        if (isExist)
            return true;

        return false;
    }

    public boolean isLongOperatorFirstCharacter(String op) {
        String[] arrOp = {"s", "c", "t", "A", "O", "<", ">", "ⁿ", "l", "m"};
        // binarySearch needs the array sorted, so every lookup helper sorts its array first. An
        // exact single-character match is required.
        Arrays.sort(arrOp);
        int result = Arrays.binarySearch(arrOp, op);
        if (result > -1) return true;
        return false;
    }

    public boolean isNumber(String op) {
        String[] arrOp = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "π"};
        Arrays.sort(arrOp);
        int result = Arrays.binarySearch(arrOp, op);
        if (result > -1)
            return true;
        return false;
    }

    /**
     * Appends a digit or π and inserts "x" for implicit multiplication. For example, "2" plus "π"
     * gives "2xπ", "π" plus "3" gives "πx3", and ")" plus "4" gives ")x4".
     */
    public String doNumber(String result, String op) {
        if (result.length() > 0) {
            String last = String.valueOf(result.charAt(result.length() - 1));
            if (isNumber(last) && op.equals("π"))
                return result + "xπ";
            else if (last.equals("π") && isNumber(op)) {
                return result + "x" + op;
            } else if (isNumber(op) && last.equals(")")) {
                result += "x";
                return result + op;
            } else if (op.equals("0") && result.matches("(.*[^0-9.])?0\\d*")) {
                return result;
            } else {
                result += op;
                return result;
            }
        } else {
            result += op;
            return result;
        }
    }

    public boolean checkIfExistChar(String s, String character) {
        return s.contains(character);
    }

    public boolean isLongOperator(String operator) {
        // These are full operator names rather than placeholders; "ⁿ√" is two characters, so only
        // the whole string matches.
        String[] arrOp = {"sin", "cos", "tan","And", "Or", "<<", ">>", "ⁿ√", "log", "mod"};
        Arrays.sort(arrOp);
        int result = Arrays.binarySearch(arrOp, operator);
        if (result > -1)
            return true;
        return false;
    }

    public boolean isOperator(String operator) {
        // "." counts as an operator, so a trailing dot blocks the same keys that a trailing sign
        // does.
        String[] arrOp = {"+", "-", "x", "÷", "~", "ⁿ√", "!", "%", "^", "."};
        Arrays.sort(arrOp);
        int result = Arrays.binarySearch(arrOp, operator);
        if (result > -1)
            return true;
        return false;
    }

    public boolean isBasicOperator(String operator) {
        String[] arrOp = {"+", "-", "x", "÷", "!", "%"};
        Arrays.sort(arrOp);
        int result = Arrays.binarySearch(arrOp, operator);
        if (result > -1)
            return true;
        return false;
    }

    /**
     * The decimal count comes from the saved setting that floatingPointFormat reads, not from this
     * method's arguments. NaN and values below the threshold go to floatingPointFormat as well.
     */
    public String formatStringOperator(double value, int round) {
        int temp = (int) value;
        if (Double.isInfinite(value)) {
            return floatingPointFormat(value);
        }
        if (temp == value) {
            // Values at or above 999,999,999 switch to E notation with two decimals; for example,
            // 1234567890 prints as "1.23E+09".
            if (value >= 999999999) {
                return String.format(Locale.US, "%6.2E", value);
            }
            return floatingPointFormat(value);
        } else {
            if (value >= 999999999) {
                return String.format(Locale.US, "%6.2E", value);
            }
            return floatingPointFormat(value);
        }
    }

    // Expands the single-letter operator placeholders into the tokens the parser understands
    public String evaluateString(String input){
        String finalString = input;

        // "s" is expanded before "c" so that the "s" inside "cos(" is not expanded again. The same
        // order keeps each earlier expansion free of later letters.
        if (input.indexOf("s") != -1)
            finalString = input.replaceAll("s", "sin(");
        if (input.indexOf("c") != -1)
            finalString = finalString.replaceAll("c", "cos(");
        if (input.indexOf("t") != -1)
            finalString = finalString.replaceAll("t", "tan(");
        if (input.indexOf("A") != -1)
            finalString = finalString.replaceAll("A", "and(");
        if (input.indexOf("O") != -1)
            finalString = finalString.replaceAll("O", "or(");
        if (input.indexOf("l") != -1)
            finalString = finalString.replaceAll("l", "log(");
        // Each "<" or ">" placeholder is doubled into the shift operator, e.g. "8<2" becomes
        // "8<<2".
        if (input.indexOf("<") != -1)
            finalString = finalString.replaceAll("<", "<<");
        if (input.indexOf(">") != -1)
            finalString = finalString.replaceAll(">", ">>");
        if (input.indexOf("ⁿ") != -1)
            finalString = finalString.replaceAll("ⁿ", "ⁿ√");
        if (input.indexOf("m") != -1)
            finalString = finalString.replaceAll("m", "mod(");

        return finalString;
    }

    /**
     * Takes the full operator name, while the input holds placeholders. It returns the input, the
     * input with "x" appended for implicit multiplication, or RETURN to refuse the key.
     */
    public String doLongOperator(String input, String operator) {
        if (input.length() != 0) {
            String last = String.valueOf(input.charAt(input.length() - 1));
            // A function after a digit gets "x" inserted, e.g. "2" with "sin" gives "2x".
            // Operators placed between two operands are excluded from this branch.
            if (isNumber(last) && !operator.equals("<<") &&
                    !operator.equals(">>") && !operator.equals("mod") && !operator.equals("ⁿ√") && !operator.equals("And") && !operator.equals("Or")) {
                return input + "x";
            } else if (isOperator(last) && operator.equals("mod"))
                return RETURN;
            else if (operator.equals("mod") && !isNumber(last))
                return RETURN;
            else if (last.equals("m"))
                return RETURN;
            else if (operator.equals("ⁿ√") && !isNumber(last)) {
                // The n-th root needs a number before it; the toast shows the expected form.
                Toast.makeText(context, "Wrong input ( Ex: 2ⁿ√2 )", Toast.LENGTH_SHORT).show();
                return RETURN;
            } else if (operator.equals(">>") && !isNumber(last)) {
                Toast.makeText(context, "Wrong input!", Toast.LENGTH_SHORT).show();
                return RETURN;
            } else if (operator.equals("<<") && !isNumber(last)) {
                Toast.makeText(context, "Wrong input!", Toast.LENGTH_SHORT).show();
                return RETURN;
            } else if ((operator.equals("And") || operator.equals("Or"))  && !isNumber(last)) {
                return RETURN;
            }
            else if (last.equals(")"))
                return input + "x";
        } else {
            // On empty input, only operators that need a left operand are refused; functions such
            // as "sin" return the empty text.
            if (operator.equals("mod") || operator.equals("ⁿ√") || operator.equals("<<") || operator.equals(">>") || operator.equals("And") || operator.equals("Or"))
                return RETURN;
        }

        // Reached when the key is allowed and no "x" is needed.
        return input;
    }

    /**
     * Applies the other keys and returns the new text, RETURN to refuse silently, or RETURN_TOAST
     * to refuse with a message. The checks run in order, and the first match decides.
     */
    public String doShortOperator(String result, String op) {
        if (result.length() == 0) {
            // Empty text may start with a sign, "(" or a digit, but not with a key that needs
            // something before it.
            if (!op.equals("x") && !op.equals("÷") && !op.equals("%") && !op.equals("!")
                    && !op.equals(".") && !op.equals(")") && !op.equals("^"))
                return result + op;
            else
                return RETURN;
        } else {
            String last = String.valueOf(result.charAt(result.length() - 1));
            // An operator cannot follow a placeholder letter; for example, "s" then "+" is
            // refused.
            if (isLongOperatorFirstCharacter(last) && isOperator(op)) {
                return RETURN;
            }
            else if (last.equals("(") && !op.equals("-") && !op.equals("(") && !op.equals(")")) {
                // After "(", only "-", "(" and ")" are allowed; for example, "(+" is refused.
                return  RETURN;
            }
            else if (isNumber(last) && op.equals("(")) {
                // A digit followed by "(" multiplies, so "2" with "(" becomes "2x(".
                result += "x";
                return result + op;
            } else if (last.equals(")") &&
                    (isNumber(op) || isLongOperatorFirstCharacter(op) || op.equals("(") ))  {
                // A closed bracket followed by a number, function or "(" multiplies, so ")" with
                // "5" gives ")x5".
                result += "x";
                return result + op;
            }
            else if ((isOperator(last) || last.equals("π") ) && op.equals(".")) {
                // A dot cannot follow an operator or π; "π." would have no digits to attach to.
                return RETURN;
            } else if (op.equals(".")) {
                // Collects the current number back to the last "+", "-", "x" or "÷". For example,
                // "1.5+2" allows "." but "1.5" does not.
                String temp = "";
                for (int i = result.length() - 1; i >= 0; i--) {
                    if (result.charAt(i) == '+' || result.charAt(i) == '-' || result.charAt(i) == 'x' || result.charAt(i) == '÷')
                        break;
                    temp += result.charAt(i);
                }
                if (temp.contains(".")) {
                    return RETURN;
                }
                else
                    return result + op;
            } else if (op.equals(")") && checkBalanceBracket(result)) {
                // A ")" is refused once the brackets are already balanced, so no closer is left
                // without an opener.
                return RETURN;
            } else if (isOperator(last)) {
                    // After an operator, "+", "x" and "÷" are dropped silently, and "(" is
                    // allowed. Anything else, such as "-" after ".", asks for a toast.
                    if (op.equals("+") || op.equals("x") || op.equals("÷") )
                        return RETURN;
                    else if (op.equals("("))
                        return  result + op;
                    else
                        return RETURN_TOAST;

            }

            else
                return result + op;
        }
    }

    /**
     * Formats a value with the saved decimal count, which defaults to four places outside the
     * range 1 to 6, and removes trailing zeros.
     */
    public String floatingPointFormat(double v) {
        SharePreferenceSettings sharePreferenceSettings = new SharePreferenceSettings(context);
        int round = sharePreferenceSettings.getRoundUp();

        // Whole values print with grouping, e.g. 1234567.0 gives "1,234,567". The int cast caps at
        // Integer.MAX_VALUE, so larger whole values take the fraction path.
        int temp = (int)v;
        if (temp == v)
            return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(temp);

        String formatPattern;
        // Values up to 0.9, all negatives included, use the ungrouped "0.00" style, so they parse
        // back directly.
        if (v <= 0.9) {
            switch (round) {
                case 1:
                    formatPattern = "0.0";
                    break;
                case 2:
                    formatPattern = "0.00";
                    break;
                case 3:
                    formatPattern = "0.000";
                    break;
                case 4:
                    formatPattern = "0.0000";
                    break;
                case 5:
                    formatPattern = "0.00000";
                    break;
                case 6:
                    formatPattern = "0.000000";
                    break;
                default:
                    formatPattern = "0.0000";
                    break;
            }
        }

        else {
            // These patterns print no leading zero below 1, e.g. 0.95 at two places gives ".95",
            // which BigDecimal reads and prints as "0.95".
            switch (round) {
                case 1:
                    formatPattern = "#,###.0";
                    break;
                case 2:
                    formatPattern = "#,###.00";
                    break;
                case 3:
                    formatPattern = "#,###.000";
                    break;
                case 4:
                    formatPattern = "#,###.0000";
                    break;
                case 5:
                    formatPattern = "#,###.00000";
                    break;
                case 6:
                    formatPattern = "#,###.000000";
                    break;
                default:
                    formatPattern = "#,###.0000";
                    break;
            }
        }
        // DecimalFormat rounds half-even by default, e.g. 0.125 at two places gives "0.12".
        DecimalFormat formatter = new DecimalFormat(formatPattern, DecimalFormatSymbols.getInstance(Locale.US));
        try {
            // Parsing back drops trailing zeros: "0.50" becomes "0.5", and "0.0005" stays plain
            // rather than "5.0E-4". Grouped text such as "1,234.50" does not parse and goes to the
            // catch.
            BigDecimal plain = new BigDecimal(formatter.format(v)).stripTrailingZeros();
            // A result that rounds to zero decimals is given one, e.g. 0.001 at two places formats
            // to "0.00" and returns "0.0".
            return (plain.scale() > 0 ? plain : plain.setScale(1)).toPlainString();
        } catch (Exception e) {
            // Formatted text is not parseable (e.g. grouping separators); trim trailing zeros instead
            StringBuffer sb = new StringBuffer(String.valueOf(formatter.format(v)));
            // For example, "1,234.00" loses its zeros and then the dot, returning "1,234".
            int i = sb.length() - 1;
            while (sb.charAt(i) == '0') {
                sb = sb.deleteCharAt(i);
                i--;
            }
            if (sb.charAt(i) == '.') {
                sb.deleteCharAt(i);
            }
            return sb.toString();
        }
    }

    /**
     * Removes grouping commas so that a formatted result such as "1,234.5" can be parsed again as
     * "1234.5".
     */
    public String convertFloatingPointFormatToNormal(String s){
        return s.replace(",", "");
    }

    /**
     * Builds the "#" pattern for the saved decimal count; "#" digits drop trailing zeros, so
     * "#.##" prints 2.5 as "2.5".
     */
    public String getPatternResultFormat(){
        String formatPattern;
        SharePreferenceSettings sharePreferenceSettings = new SharePreferenceSettings(context);
        int round = sharePreferenceSettings.getRoundUp();
        switch (round){
            case 1:
                formatPattern = "#.#";
                break;
            case 2:
                formatPattern = "#.##";
                break;
            case 3:
                formatPattern = "#.###";
                break;
            case 4:
                formatPattern = "#.####";
                break;
            case 5:
                formatPattern = "#.#####";
                break;
            case 6:
                formatPattern = "#.######";
                break;
            default:
                formatPattern = "#.####";
                break;
        }
        return formatPattern;
    }
}
