// Stand-in for the sign-in screen of Google Play services (not here). It signs in a local user:
// it asks for an account name and keeps it for GoogleApiClient. Back cancels the sign-in.
// The app's manifest must declare it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {

    private static String sAccountName;

    static synchronized String getAccountName() {
        return sAccountName;
    }

    private static synchronized void setAccountName(String accountName) {
        sAccountName = accountName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        layout.addView(title);

        final EditText accountName = new EditText(this);
        accountName.setHint("Account name");
        layout.addView(accountName);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = accountName.getText().toString().trim();
                if (name.isEmpty()) {
                    return;
                }
                setAccountName(name);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(signIn);

        setContentView(layout);
    }
}
