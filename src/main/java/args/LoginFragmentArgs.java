/*
 * Reads the login screen's one optional argument, guestNavigationArguments, out of a navigation
 * Bundle and keeps it in a map under the same key. fromBundle is the only way to build an
 * instance, and getGuestNavigationArguments reads the stored value back.
 */
package args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.veltaria.model.GuestNavigationArguments;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hand-written in the form Safe Args generates: the arguments of loginFragment (nav_graph), with
 * only the members that LoginFragment uses. navArgs() builds it through fromBundle.
 */
public class LoginFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. fromBundle always stores the key, with null when the Bundle
   * lacks it.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private so instances only come from fromBundle.
   */
  private LoginFragmentArgs() {
  }

  /**
   * A missing key gives the graph's default, null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    // Set before reading so the Bundle can unparcel GuestNavigationArguments with the app's class
    // loader.
    bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("guestNavigationArguments")) {
      GuestNavigationArguments guestNavigationArguments;
      // This checks the class, not the value. If the type were neither Parcelable nor
      // Serializable, this would throw whenever the key is present.
      if (Parcelable.class.isAssignableFrom(GuestNavigationArguments.class) || Serializable.class.isAssignableFrom(GuestNavigationArguments.class)) {
        // A present key holding null gives null, the same result as the missing-key branch.
        guestNavigationArguments = (GuestNavigationArguments) bundle.get("guestNavigationArguments");
      } else {
        throw new UnsupportedOperationException(GuestNavigationArguments.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("guestNavigationArguments", guestNavigationArguments);
    } else {
      __result.arguments.put("guestNavigationArguments", null);
    }
    return __result;
  }

  @Nullable
  public GuestNavigationArguments getGuestNavigationArguments() {
    // Unchecked cast from the raw map; fromBundle only ever stores a GuestNavigationArguments or
    // null under this key.
    return (GuestNavigationArguments) arguments.get("guestNavigationArguments");
  }
}
