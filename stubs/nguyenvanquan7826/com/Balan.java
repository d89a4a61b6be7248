package nguyenvanquan7826.com;

/**
 * Stand-in for the outside expression evaluator that Calculator.doCalculate uses: a small
 * recursive-descent parser over the text that Calculator builds. Precedence, low to high: or,
 * Xor, and, shifts, + -, * / mod, prefix + - ~, ^ ⁿ√ (right to left), postfix ! %. The operators
 * and(, or( and mod( take the bracket that follows as the start of their right operand.
 */
public class Balan {
    private String error;
    private String input;
    private int pos;

    /**
     * Returns the value of math, or null after a malformed input or a division by zero, when
     * getError tells what went wrong.
     */
    public Double valueMath(String math) {
        input = math;
        pos = 0;
        error = null;
        try {
            double value = parseOr();
            if (pos < input.length()) {
                throw new IllegalArgumentException("Unexpected '" + input.charAt(pos) + "' at " + pos);
            }
            return value;
        } catch (RuntimeException e) {
            error = e.getMessage();
            return null;
        }
    }

    public String getError() {
        return error;
    }

    private boolean eat(String token) {
        if (input.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    /** For and(, or( and mod(: the operator must be followed by a bracket. */
    private boolean eatWithBracket(String token) {
        if (input.startsWith(token + "(", pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private double parseOr() {
        double value = parseXor();
        while (eatWithBracket("or")) {
            value = whole(value) | whole(parseXor());
        }
        return value;
    }

    private double parseXor() {
        double value = parseAnd();
        while (eat("Xor")) {
            value = whole(value) ^ whole(parseAnd());
        }
        return value;
    }

    private double parseAnd() {
        double value = parseShift();
        while (eatWithBracket("and")) {
            value = whole(value) & whole(parseShift());
        }
        return value;
    }

    private double parseShift() {
        double value = parseSum();
        while (true) {
            if (eat("<<")) {
                value = whole(value) << whole(parseSum());
            } else if (eat(">>")) {
                value = whole(value) >> whole(parseSum());
            } else {
                return value;
            }
        }
    }

    private double parseSum() {
        double value = parseProduct();
        while (true) {
            if (eat("+")) {
                value += parseProduct();
            } else if (eat("-")) {
                value -= parseProduct();
            } else {
                return value;
            }
        }
    }

    private double parseProduct() {
        double value = parseUnary();
        while (true) {
            if (eat("*")) {
                value *= parseUnary();
            } else if (eat("/")) {
                value /= nonZero(parseUnary());
            } else if (eatWithBracket("mod")) {
                value %= nonZero(parseUnary());
            } else {
                return value;
            }
        }
    }

    private double parseUnary() {
        if (eat("+")) {
            return parseUnary();
        }
        if (eat("-")) {
            return -parseUnary();
        }
        if (eat("~")) {
            return ~whole(parseUnary());
        }
        return parsePower();
    }

    private double parsePower() {
        double value = parsePostfix();
        if (eat("^")) {
            return Math.pow(value, parseUnary());
        }
        if (eat("ⁿ√")) {
            return Math.pow(parseUnary(), 1 / value);
        }
        return value;
    }

    private double parsePostfix() {
        double value = parsePrimary();
        while (true) {
            if (eat("!")) {
                value = factorial(value);
            } else if (eat("%")) {
                value /= 100;
            } else {
                return value;
            }
        }
    }

    private double parsePrimary() {
        if (eat("(")) {
            return closeBracket(parseOr());
        }
        if (eat("sin(")) {
            return Math.sin(closeBracket(parseOr()));
        }
        if (eat("cos(")) {
            return Math.cos(closeBracket(parseOr()));
        }
        if (eat("tan(")) {
            return Math.tan(closeBracket(parseOr()));
        }
        if (eat("log(")) {
            return Math.log10(closeBracket(parseOr()));
        }
        int start = pos;
        while (pos < input.length() && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException(pos < input.length()
                    ? "Unexpected '" + input.charAt(pos) + "' at " + pos : "Missing number at the end");
        }
        try {
            return Double.parseDouble(input.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad number " + input.substring(start, pos));
        }
    }

    private double closeBracket(double value) {
        if (!eat(")")) {
            throw new IllegalArgumentException("Missing ')' at " + pos);
        }
        return value;
    }

    private static double nonZero(double divisor) {
        if (divisor == 0) {
            throw new ArithmeticException("Division by zero");
        }
        return divisor;
    }

    private static long whole(double value) {
        if (value != Math.rint(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Bitwise operators take whole numbers");
        }
        return (long) value;
    }

    private static double factorial(double value) {
        if (value < 0 || value != Math.rint(value)) {
            throw new IllegalArgumentException("Factorial takes a whole number of 0 or more");
        }
        double result = 1;
        for (int i = 2; i <= value && result != Double.POSITIVE_INFINITY; i++) {
            result *= i;
        }
        return result;
    }
}
