// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity, the screen that
// Google Sign-In shows. Here it is a plain account chooser: one button per Google account on the
// device (AccountManager, type "com.google") and a field to type an e-mail. It finishes with
// RESULT_OK and the e-mail and a display name (the part before '@'), or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_EMAIL = "standin.google.email";
    public static final String EXTRA_NAME = "standin.google.name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Choose an account");
        title.setTextSize(20);
        layout.addView(title);

        // Google Sign-In lists accounts itself, but AccountManager gives only the accounts this
        // app may see, so the list can be empty and leave only the typed field.
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            Button button = new Button(this);
            button.setText(account.name);
            button.setOnClickListener(v -> choose(account.name));
            layout.addView(button);
        }

        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String typed = email.getText().toString().trim();
            // Accepts any text with '@' after at least one character, and no Google account is
            // checked, unlike Google Sign-In.
            if (typed.contains("@") && typed.indexOf('@') > 0) {
                choose(typed);
            } else {
                email.setError("E-mail");
            }
        });
        layout.addView(ok);

        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    private void choose(String email) {
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_NAME, email.indexOf('@') > 0 ? email.substring(0, email.indexOf('@')) : email));
        finish();
    }
}
