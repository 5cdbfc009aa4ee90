/*
 * Reads the optional social account argument out of a navigation Bundle into a private map and
 * returns it through a typed getter. The constructor is private, so fromBundle is the only way to
 * build one; it puts the key into the map whether the bundle has it or not, so the getter never
 * depends on a missing entry.
 */
package navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.veltaria.model.SocialAccountInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hand-written in the form Safe Args generates: the arguments of createAccountFragment
 * (nav_graph), with only the members that CreateAccountFragment uses. Its NavArgsLazy builds it
 * through fromBundle.
 */
public class CreateAccountArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the only key used is socialAccountInfo.
   */
  private final HashMap arguments = new HashMap();

  private CreateAccountArgs() {
  }

  /**
   * A missing key gives the graph's default, null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static CreateAccountArgs fromBundle(@NonNull Bundle bundle) {
    CreateAccountArgs __result = new CreateAccountArgs();
    // Points the bundle at this class's loader so a SocialAccountInfo stored inside it can be
    // unmarshalled with the app's classes.
    bundle.setClassLoader(CreateAccountArgs.class.getClassLoader());
    if (bundle.containsKey("socialAccountInfo")) {
      SocialAccountInfo socialAccountInfo;
      // A test on the class, not on the value: it gives the same answer on every call, so the
      // throw below fires on every present argument once SocialAccountInfo is neither Parcelable
      // nor Serializable.
      if (Parcelable.class.isAssignableFrom(SocialAccountInfo.class) || Serializable.class.isAssignableFrom(SocialAccountInfo.class)) {
        // A value of another type under this key throws ClassCastException here; a null stored
        // under the key is kept, so the getter returns null whether the key was present with null
        // or absent.
        socialAccountInfo = (SocialAccountInfo) bundle.get("socialAccountInfo");
      } else {
        throw new UnsupportedOperationException(SocialAccountInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("socialAccountInfo", socialAccountInfo);
    } else {
      __result.arguments.put("socialAccountInfo", null);
    }
    return __result;
  }

  @Nullable
  public SocialAccountInfo getSocialAccountInfo() {
    return (SocialAccountInfo) arguments.get("socialAccountInfo");
  }
}
