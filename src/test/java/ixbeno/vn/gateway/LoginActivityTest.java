/*
 * Drives LoginActivity against the stub gateway that GatewayTestBase starts. A correct password
 * must store a non-empty token and start MainActivity. A wrong one must leave the token unset,
 * show "Login failed" and re-enable the button. The signup link must start SignupActivity for a
 * result.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends GatewayTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file that LoginActivity writes the token to.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.izisms.gateway", Context.MODE_PRIVATE);

    /** Launches the manifest's MAIN/LAUNCHER activity as Android would and logs in. */
    private LoginActivity logIn(String email, String password) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry ever stops being LoginActivity, before its intent
        // is used.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the click listeners are in place before the
        // fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.loginButton.performClick();
        return activity;
    }

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() throws Exception {
        stub.passwords.put("user@gw.vn", "secret1");
        LoginActivity activity = logIn("user@gw.vn", "secret1");

        // isFinishing turns true only in onLoginSuccess, after the asynchronous answer is handled
        // on the main looper that waitFor advances.
        waitFor(activity::isFinishing);
        assertFalse(prefs.getString("accessToken", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStoresNoTokenAndShowsAToast() throws Exception {
        stub.passwords.put("user@gw.vn", "secret1");
        LoginActivity activity = logIn("user@gw.vn", "secret2");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("accessToken", ""));
        // The click disabled the button, so seeing it enabled again shows onLoginFailed ran.
        assertTrue(activity.loginButton.isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signupLinkOpensSignupForAResult() {
        // No request reaches the stub here; the click only starts SignupActivity.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.signupLink.performClick();

        assertEquals(SignupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
