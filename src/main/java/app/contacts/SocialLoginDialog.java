/*
 * Builds and shows a non-cancelable "connecting" dialog for a social login and reports problems
 * through Crashlytics. createConnectingDialog inflates the layout, picks the provider logo, forces
 * full width and wires the cancel text. The cancel handler uses showErrorToast and sets the static
 * Login.socialLoginCancelled flag.
 */
package app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veltaria.ui.Login;
import com.topup.ui.R;

import kotlin.jvm.internal.Intrinsics;

public final class SocialLoginDialog {

  /**
   * Shows message as a long toast. Level 0 records error in Crashlytics as a non-fatal exception;
   * any other level only adds it as a log line.
   */
  private final void showErrorToast(String message, String error, int level, Activity activity) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    if (level == 0) {
      crashlytics.recordException(new Exception(error));
    } else {
      crashlytics.log(error);
    }
  }

  public final AlertDialog createConnectingDialog(String loginType, Activity activity) {
    AlertDialog alertDialog;

    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

    View view = activity.findViewById(R.id.main_container);

    LayoutInflater inflater = LayoutInflater.from(activity);
    // main_container only supplies layout parameters for inflation; the view is not attached to
    // it, because the dialog owns it.
    View dialogLayout = inflater.inflate(R.layout.connecting_account, (ViewGroup) view, false);
    builder.setView(dialogLayout);
    builder.setCancelable(false);

    int logoResource;
    // Any loginType other than facebook or apple, including null, gets the Google logo.
    if (Intrinsics.areEqual(loginType, "facebook"))
    {
      logoResource = R.drawable.social_facebook;
    }
    else if (Intrinsics.areEqual(loginType, "apple"))
    {
      logoResource = R.drawable.social_apple;
    }
    else
    {
      logoResource = R.drawable.social_google;
    }

    ((ImageView) dialogLayout.findViewById(R.id.connecting_social_logo))
        .setImageDrawable(ContextCompat.getDrawable(activity, logoResource));
    alertDialog = builder.create();

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = alertDialog.getWindow();
    Intrinsics.checkNotNull(window);
    layoutParams.copyFrom(window.getAttributes());
    // These attributes are set here and again after show(), so the full-width size holds once the
    // window is displayed.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    Window dialogWindow = alertDialog.getWindow();
    Intrinsics.checkNotNull(dialogWindow);

    dialogWindow.setAttributes(layoutParams);

    TextView cancel = dialogLayout.findViewById(R.id.connecting_cancel);

    cancel.setOnClickListener(v -> {
      String message = activity.getString(R.string.social_login_cancel);

      // Level 1, so the cancel is logged rather than recorded as an exception.
      showErrorToast(message, "google login canceled", 1, activity);
      alertDialog.dismiss();
      Login.socialLoginCancelled = true;
    });

    try {
      // The dialog is not shown for a finishing activity, and show failures are recorded instead
      // of thrown. Either way the dialog is returned, possibly unshown.
      if (!activity.isFinishing()) {
        alertDialog.show();
        Window shownWindow = alertDialog.getWindow();
        Intrinsics.checkNotNull(shownWindow);
        shownWindow.setAttributes(layoutParams);
      }
    } catch (Exception e) {
      crashlytics.recordException(new Exception("Can't show dialog on login: " + e));
    }

    return alertDialog;
  }
}
