/*
 * Keeps one shared consent prompt for ad personalisation. checkConsent asks the consent library
 * whether the request may come from the EEA and whether no answer is stored yet. Only when both
 * hold does it post a non-cancelable Yes/No dialog to the given handler; otherwise it calls back
 * at once. A button press stores the chosen status and then calls back. The privacy link given to
 * init is appended to the dialog's text.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Asks the user, where the consent service says they may be in the EEA, whether ads may be
 * personalised, and keeps the answer.
 */
public class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    private String privacyUrl;
    private AlertDialog consentForm;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void init(String publisherId, String privacyUrl, String testDevice) {
        this.privacyUrl = privacyUrl;
    }

    /** Shows the consent form where it is needed and not yet answered, then calls back. */
    public void checkConsent(Activity activity, Handler handler, ActionCallback callback) {
        ConsentInformation information = ConsentInformation.getInstance(activity);
        if (information.isRequestLocationInEeaOrUnknown()
                && information.getConsentStatus() == ConsentStatus.UNKNOWN) {
            // The form is posted rather than shown here, so it is built on the handler's thread,
            // and the callback waits for a button press.
            handler.post(() -> showConsentForm(activity, callback));
        } else {
            callback.onAction();
        }
    }

    public void showConsentForm(Activity activity, ActionCallback callback) {
        // Dismisses any form still open, so consentForm holds at most one dialog.
        onDestroy();
        String message = "May the ads in this app be personalised for you?";
        // With no privacy link set, the message is the question alone.
        if (privacyUrl != null) {
            message += "\n" + privacyUrl;
        }
        consentForm = new AlertDialog.Builder(activity)
                .setTitle("Ad settings")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) ->
                        choose(activity, ConsentStatus.PERSONALIZED, callback))
                .setNegativeButton("No", (dialog, which) ->
                        choose(activity, ConsentStatus.NON_PERSONALIZED, callback))
                .show();
    }

    private void choose(Activity activity, ConsentStatus status, ActionCallback callback) {
        ConsentInformation.getInstance(activity).setConsentStatus(status);
        // Cleared before calling back, so a later onDestroy does not try to dismiss a form that
        // has already closed.
        consentForm = null;
        if (callback != null) {
            callback.onAction();
        }
    }

    public void onDestroy() {
        if (consentForm != null) {
            consentForm.dismiss();
            consentForm = null;
        }
    }
}
