/*
 * These tests drive the calculator keypads through the AppTest helpers and read the input field
 * and the result line. Each test runs several cases in a row and starts each one with C.
 * evaluate() switches between the main and the second keypad as each key requires, because click
 * only finds views on the keypad that is shown.
 */
package calc.calcu.kalkulator.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import calc.calcu.kalkulator.calculator.fragments.SecondButtonFragment;

/**
 * The calculator screen: both keypads, = and the display, through MainActivity and Calculator.
 */
public class CalculatorTest extends AppTest {
    private String result() {
        return text(R.id.tvResult);
    }

    private String input() {
        return text(R.id.edtInputMath);
    }

    @Test
    public void equalsShowsTheResultRoundedToTwoDigits() {
        type("12+3=");
        assertEquals("12+3", input());
        // Results carry a "= " prefix.
        assertEquals("= 15", result());
        type("C10÷4=");
        assertEquals("= 2.5", result());
        type("C1÷3=");
        // With the default rounding of two digits, 1 ÷ 3 = 0.333… shows as 0.33.
        assertEquals("= 0.33", result());
        type("C99999x99999=");
        // 99999 × 99999 = 9,999,800,001. At two digits this becomes 1.00E+10 in scientific form.
        assertEquals("= 1.00E+10", result());
        type("C");
        assertEquals("", input());
        assertEquals("", result());
    }

    @Test
    public void deleteIconDropsTheLastCharacterAndALongPressClearsTheInput() {
        View delete = activity.findViewById(R.id.imvBtnDelete);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        type("12+3");
        // The delete icon appears only once there is input.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("12+", input());
        delete.performLongClick();
        assertEquals("", input());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        type("7=");
        assertEquals("= 7", result());
    }

    @Test
    public void anOperatorAfterAResultContinuesFromTheResult() {
        type("12+3=x2=");
        // The result 15 becomes the start of the new input, so x2 reads as 15x2.
        assertEquals("15x2", input());
        assertEquals("= 30", result());
    }

    @Test
    public void precedenceBracketsAndImpliedMultiplication() {
        type("2+3x4=");
        assertEquals("= 14", result());
        // The open bracket is closed on =, and a number before it multiplies.
        type("C2(3+1=");
        assertEquals("2x(3+1)", input());
        assertEquals("= 8", result());
        // A leading + is accepted, so the input evaluates as 5x3.
        type("C+5x3=");
        assertEquals("= 15", result());
    }

    @Test
    public void inputWithoutADigitToastsAndMalformedInputShowsWrongInput() {
        type("-=");
        assertEquals("Wrong input!", ShadowToast.getTextOfLatestToast());
        // With no digit at all, a toast is shown and the result stays empty. Compare 5+=, where
        // the message goes into the result line instead.
        assertEquals("", result());
        type("C5+=");
        assertEquals("Wrong input!", result());
        type("C1÷0=");
        assertEquals("Wrong input!", result());
        // An operator then starts over instead of reading the message as a number.
        type("x2=");
        assertEquals("= 2", result());
    }

    @Test
    public void keysThatCannotFollowAreRefused() {
        type("x÷.)");
        // On empty input, none of x, ÷, . or ) can start the expression.
        assertEquals("", input());
        type("2+x");
        // A second operator straight after + is refused.
        assertEquals("2+", input());
        type("-");
        assertEquals("2+", input());
        assertEquals("Add '( )' to calculate with negative numbers ", ShadowToast.getTextOfLatestToast());
        // The second dot in 1.5. is refused because the number already has a dot.
        type("1.5.");
        assertEquals("2+1.5", input());
        // ) is refused because no bracket is open.
        type(")");
        assertEquals("2+1.5", input());
    }

    /** Presses main keypad labels (String) and second keypad keys (id), then =. */
    private String evaluate(Object... keys) {
        type("C");
        for (Object key : keys) {
            // The shown keypad is checked before each key, because keys from the other keypad
            // cannot be found until the test switches to it.
            boolean second = activity.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof SecondButtonFragment;
            if (key instanceof String) {
                if (second) {
                    click(R.id.tvBackToMainButton);
                }
                type((String) key);
            } else {
                if (!second) {
                    click(R.id.tvGoToSecondButton);
                }
                click((Integer) key);
            }
        }
        // The test goes back to the main keypad so that the = key can be found.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof SecondButtonFragment) {
            click(R.id.tvBackToMainButton);
        }
        type("=");
        return result();
    }

    @Test
    public void secondKeypadKeysEvaluate() {
        // The square key raises 2 to the power 10, giving 1024, which is shown with a grouping
        // comma.
        assertEquals("= 1,024", evaluate("2", R.id.tvSquare, "10"));
        assertEquals("= 120", evaluate("5", R.id.tvFactorial));
        // An overflowing result is shown as infinity, and an operator then starts over.
        assertEquals("= \u221e", evaluate("200", R.id.tvFactorial));
        type("+1=");
        assertEquals("= 1", result());
        // 3 followed by the root key and 8 takes the cube root of 8, which is 2.
        assertEquals("= 2", evaluate("3", R.id.tvSquareRoot, "8"));
        // log is base 10: log(100) = 2.
        assertEquals("= 2", evaluate(R.id.tvLog, "100"));
        assertEquals("= 2", evaluate("5", R.id.tvMod, "3"));
        // 5 and 3 is 101 & 011 = 001 = 1. or gives 111 = 7, and Xor gives 110 = 6.
        assertEquals("= 1", evaluate("5", R.id.tvAnd, "3"));
        assertEquals("= 7", evaluate("5", R.id.tvOr, "3"));
        assertEquals("= 6", evaluate("5", R.id.tvXor, "3"));
        // 1 << 4 = 16 and 8 >> 2 = 2.
        assertEquals("= 16", evaluate("1", R.id.tvBitLeft, "4"));
        assertEquals("= 2", evaluate("8", R.id.tvBitRight, "2"));
        // This key takes the bitwise complement: ~5 = -6 in two's complement.
        assertEquals("= -6", evaluate(R.id.tvOposite, "5"));
        assertEquals("= 0", evaluate(R.id.tvSin, "0"));
        assertEquals("= 1", evaluate(R.id.tvCos, "0"));
        assertEquals("= 0", evaluate(R.id.tvTan, "0"));
        // The open bracket of tan( is closed in the input when = is pressed.
        assertEquals("tan(0)", input());
    }
}
