package calc.calcu.kalkulator.calculator.utilities;

import android.app.AlertDialog;
import android.content.Context;

import calc.calcu.kalkulator.calculator.R;

/**
 * Builds the policy dialog that the drawer's Policy item shows.
 */
public class DialogPolicy {
    public AlertDialog buildDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.policy_title)
                .setMessage(R.string.policy_text)
                .setPositiveButton("OK", null)
                .create();
    }
}
