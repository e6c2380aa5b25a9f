/*
 * Handles the name-entry dialog's button. It reads the typed name and opens high-score submission
 * only if the validator accepts it, then always tries to dismiss dialog 2, printing any exception
 * from that.
 */
package com.bribenix.fruit;

import android.view.View;
import android.widget.EditText;

class InputDialogClickListener implements View.OnClickListener {
    final GameActivity activity;
    private final EditText inputField;

    InputDialogClickListener(GameActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View view) {
        String name = inputField.getText().toString();
        if (activity.nameValidator.isValid(name))
            activity.openSubmitHighScores();
        try {
            activity.dismissDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
