// Stand-in for com.twitter.sdk.android.core.identity.OAuthActivity (Twitter Kit's sign-in screen,
// not served). Twitter cannot be reached from here, so this screen signs in a local user: it asks
// for a user name and returns it with a locally made token. Back cancels the sign-in.
// The app's manifest must declare it.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class OAuthActivity extends Activity {

    static final String EXTRA_SCREEN_NAME = "screen_name";
    static final String EXTRA_TOKEN = "tk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Sign in to Twitter");
        layout.addView(title);

        final EditText userName = new EditText(this);
        userName.setHint("User name");
        layout.addView(userName);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                if (name.isEmpty()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_SCREEN_NAME, name);
                data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(signIn);

        setContentView(layout);
    }
}
