package ixbeno.vn.gateway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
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
 * Sign-up screen: validates email, password and confirmation locally, then posts email and
 * password to the register endpoint and reports the outcome after a fixed delay.
 */
public class SignupActivity extends AppCompatActivity {

    EditText emailInput;
    EditText passwordInput;
    EditText confirmInput;
    Button signupButton;
    TextView loginLink;

    /**
     * Re-enables the button so the activity is consistent before it closes; RESULT_OK with no data
     * tells the caller that registration went through.
     */
    public void onSignupSuccess() {
        signupButton.setEnabled(true);
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Runs on each tap of the sign-up button; the button stays disabled from the request until one
     * of the three callbacks fires and its delayed runnable runs.
     */
    public void attemptSignup() {

        // An invalid form never reaches the network; the generic toast is shown and the field
        // errors set by validateForm stay visible.
        if (!validateForm()) {
            showSignupError(null);
            return;
        }

        // Disabled so a second tap cannot start a parallel registration while the first is
        // pending.
        signupButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(SignupActivity.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Account...");
        progressDialog.show();

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        try {
            // Only email and password go into the request body.
            final JSONObject params = new JSONObject();
            params.put("email", email);
            params.put("password", password);
            ApiClient.getInstance().post(SignupActivity.this, "/user/register1", params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    Log.d("Login", responseBody);
                    // Every outcome waits 3000 ms before the UI updates, so the progress dialog is
                    // shown for at least three seconds.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showSignupError(null);
                                    progressDialog.dismiss();
                                }
                            }, 3000);
                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final Throwable error, final JSONObject errorResponse) {
                    // errorResponse is null when no answer came, and then gives the generic toast.
                    Log.d("Login", String.valueOf(errorResponse));
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showSignupError(errorResponse);
                                    progressDialog.dismiss();
                                }
                            }, 3000);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("Register", response.toString());
                    try {
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        onSignupSuccess();
                                        progressDialog.dismiss();
                                    }
                                }, 3000);
                    } catch (Exception e) {
                        showSignupError(null);
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every invalid field gets
     * its error at once and every valid one has its error cleared.
     */
    public boolean validateForm() {
        boolean done = true;
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        String reEnterPassword = confirmInput.getText().toString();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            done = false;
        } else {
            emailInput.setError(null);
        }

        // Length bounds are inclusive: 6 and 100 characters pass, 5 and 101 fail. Only length is
        // checked, not the alphanumeric rule the message names.
        if (password.isEmpty() || password.length() < 6 || password.length() > 100) {
            passwordInput.setError("between 6 and 100 alphanumeric characters");
            done = false;
        } else {
            passwordInput.setError(null);
        }


        // The confirmation must meet the same length bounds and equal the password exactly, case
        // included.
        if (reEnterPassword.isEmpty() || reEnterPassword.length() < 6 || reEnterPassword.length() > 100 || !(reEnterPassword.equals(password))) {
            confirmInput.setError("Password Do not match");
            done = false;
        } else {
            confirmInput.setError(null);
        }
        return done;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Must come after setContentView, since it acts on the inflated layout of this activity.
        ButterKnife.bind(this);

        signupButton = findViewById(R.id.btn_signup);
        loginLink = findViewById(R.id.link_login);
        emailInput = findViewById(R.id.input_email);
        passwordInput = findViewById(R.id.input_password);
        confirmInput = findViewById(R.id.input_reEnterPassword);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSignup();
            }
        });

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(myIntent);
                // Finishing here removes the sign-up screen from the back stack, so Back from
                // login does not return to it.
                finish();
                // Must follow startActivity and finish to apply to this transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * With null, shows a generic failure. Otherwise expects "message" to be a JSON string and
     * shows the first of its "email", "password" or "error" entries, in that order of priority.
     */
    public void showSignupError(final JSONObject message) {
        if (message == null) {
            Toast toast = Toast.makeText(getBaseContext(), "Register failed", Toast.LENGTH_LONG);

            toast.show();
        } else {
            try {
                String encodeData = message.getString("message");
                // A "message" that is missing or not parseable JSON throws here, and the catch
                // shows the generic failure.
                JSONObject data = new JSONObject(encodeData);
                if (data.has("email")) {
                    Toast toast = Toast.makeText(getBaseContext(), data.getString("email"), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    if (data.has("password")) {
                        Toast toast = Toast.makeText(getBaseContext(), data.getString("password"), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (data.has("error")) {
                            Toast toast = Toast.makeText(getBaseContext(), data.getString("error"), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }

            }catch (Exception e) {
                Log.d("error", e.getMessage());
                Toast toast = Toast.makeText(getBaseContext(), "Register failed", Toast.LENGTH_LONG);
                toast.show();
            }

        }
        // Runs on every path, including parse failures, so the user can always retry.
        signupButton.setEnabled(true);
    }
}
