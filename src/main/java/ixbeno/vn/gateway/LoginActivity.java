/*
 * Sends the typed email and password as a JSON body to "/user/login" through the shared ApiClient.
 * When the answer carries a non-empty "accessToken", it saves it under that key in the private
 * "com.izisms.gateway" preferences, starts MainActivity and finishes itself. Every other outcome
 * ends in onLoginFailed, which shows a toast and re-enables the button that attemptLogin disabled:
 * an HTTP error with a text or JSON body, a reply without a token, or an exception while building
 * the request. The signup link opens SignupActivity for a result under REQUEST_SIGNUP.
 */
package ixbeno.vn.gateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Launcher screen: posts email and password to the login endpoint, stores the returned token where
 * Timer and SmsSender read it, then opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code passed with startActivityForResult when the signup screen is opened.
     */
    private static final int REQUEST_SIGNUP = 0;

    EditText emailInput;
    EditText passwordInput;
    Button loginButton;
    TextView signupLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The views are looked up by id here, so these package-private fields are set after bind;
        // the tests read and drive them directly.
        loginButton = findViewById(R.id.btn_login);
        signupLink = findViewById(R.id.link_signup);
        emailInput = findViewById(R.id.input_email);
        passwordInput = findViewById(R.id.input_password);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
                // Must follow the start call, since it overrides the animation of the transition
                // that call just began.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * The button stays disabled until the server answers, so a second tap cannot start a parallel
     * login.
     */
    public void attemptLogin() {
        loginButton.setEnabled(false);
        try {
            final JSONObject params = new JSONObject();
            params.put("email", emailInput.getText().toString());
            params.put("password", passwordInput.getText().toString());
            // The post is asynchronous, so attemptLogin returns with the button still disabled;
            // one of the handler callbacks later re-enables it or leaves the screen.
            ApiClient.getInstance().post(LoginActivity.this, "/user/login", params, new JsonHttpResponseHandler() {

                // Two onFailure overloads cover an error body that is plain text and one that
                // parses as JSON; both end in onLoginFailed.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    onLoginFailed();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                    onLoginFailed();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("Login", response.toString());
                    // optString yields "" when the key is absent, so a successful reply without a
                    // token counts as a failed login instead of storing an empty token.
                    String token = response.optString("accessToken");
                    if (token.isEmpty()) {
                        onLoginFailed();
                    } else {
                        onLoginSuccess(token);
                    }
                }
            });
        } catch (Exception e) {
            // put can throw JSONException and the post can throw before any request is sent;
            // without this branch the button would stay disabled.
            onLoginFailed();
        }
    }

    /**
     * Stores the token in the "com.izisms.gateway" preferences and replaces this screen with the
     * main one.
     */
    public void onLoginSuccess(String token) {
        // apply writes to disk later but updates the in-memory preferences at once, so
        // MainActivity and the services read the token right after.
        getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE).edit()
                .putString("accessToken", token).apply();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish takes the login screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        loginButton.setEnabled(true);
    }
}
