/*
 * Tests signup through the stub gateway. A valid form disables the button, creates the account
 * with the typed password and finishes with RESULT_OK. A taken email shows the server's own
 * message, and an unreachable gateway shows "Register failed"; in both cases the button comes
 * back. Invalid fields each get their own error and nothing reaches the stub. It also checks the
 * inclusive password length bound, case-sensitive confirmation and the link back to login.
 */
package ixbeno.vn.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest extends GatewayTestBase {

    /**
     * Creates and resumes the screen and fills its three fields without submitting, so each test
     * can click or call validateForm itself.
     */
    private SignupActivity fill(String email, String password, String again) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.confirmInput.setText(again);
        return activity;
    }

    @Test
    public void validFormCreatesTheAccountAndClosesWithResultOk() throws Exception {
        SignupActivity activity = fill("new@user.vn", "secret1", "secret1");
        activity.signupButton.performClick();
        // Checked right after the click, before any looper step, so the button is disabled
        // synchronously.
        assertFalse(activity.signupButton.isEnabled());

        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stub keeps accounts as email to password, so the stored password shows what the
        // request carried.
        assertEquals("secret1", stub.passwords.get("new@user.vn"));
    }

    @Test
    public void takenEmailShowsTheServersMessageAndEnablesTheButtonAgain() throws Exception {
        stub.passwords.put("taken@user.vn", "secret1");
        SignupActivity activity = fill("taken@user.vn", "secret2", "secret2");
        activity.signupButton.performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.signupButton.isEnabled());
        assertFalse(activity.isFinishing());
        // The account keeps its first password, so the stub refused the signup instead of
        // overwriting it.
        assertEquals("secret1", stub.passwords.get("taken@user.vn"));
    }

    @Test
    public void unreachableGatewayShowsRegisterFailedAndEnablesTheButtonAgain() throws Exception {
        // Stopping the stub before the click closes its port, so the request fails at the
        // connection.
        stub.stop();
        SignupActivity activity = fill("new@user.vn", "secret1", "secret1");
        activity.signupButton.performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Register failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.signupButton.isEnabled());
    }

    @Test
    public void invalidFormShowsEachFieldsErrorAndSendsNothing() {
        // Each field is wrong in its own way: the address has no at sign, the password has five
        // characters against a minimum of six, and the confirmation is one character longer than
        // the password.
        SignupActivity activity = fill("not-an-email", "12345", "123456");
        activity.signupButton.performClick();

        assertEquals("enter a valid email address", activity.emailInput.getError().toString());
        assertEquals("between 6 and 100 alphanumeric characters", activity.passwordInput.getError().toString());
        assertEquals("Password Do not match", activity.confirmInput.getError().toString());
        // The toast appears without any waiting, so failed validation reports synchronously.
        assertEquals("Register failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.signupButton.isEnabled());
        assertTrue(stub.passwords.isEmpty());
    }

    @Test
    public void passwordLengthBoundsAreInclusiveAndErrorsClearOnceValid() {
        // 100 characters is the upper bound: 101 is rejected below and 100 accepted, so the bound
        // is inclusive.
        String hundred = "p".repeat(100);
        SignupActivity activity = fill("a@b.vn", hundred + "p", hundred + "p");
        assertFalse(activity.validateForm());
        // The email is valid, so its error stays null while the password fails.
        assertNull(activity.emailInput.getError());

        activity.passwordInput.setText(hundred);
        activity.confirmInput.setText(hundred);
        assertTrue(activity.validateForm());
        assertNull(activity.passwordInput.getError());
        assertNull(activity.confirmInput.getError());

        // Passwords differing only in case fail as a mismatch while the password field stays
        // error-free, so the comparison is case-sensitive.
        activity.passwordInput.setText("secret");
        activity.confirmInput.setText("Secret");
        assertFalse(activity.validateForm());
        assertNull(activity.passwordInput.getError());
    }

    @Test
    public void loginLinkOpensTheLoginScreenWithPushLeftAndClosesSignup() {
        SignupActivity activity = fill("", "", "");
        activity.loginLink.performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the enter animation id is compared.
        assertEquals(R.anim.push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        // Checked directly after the click, so signup finishes itself while it starts the login
        // screen.
        assertTrue(activity.isFinishing());
    }
}
