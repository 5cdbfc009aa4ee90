/*
 * Builds the two navigation actions of the login screen that carry arguments. One goes to the web
 * view with a required url. The other goes to account creation with optional social account
 * details. Each action keeps its arguments in a map filled by its constructor and copies them into
 * a new Bundle every time getArguments is called.
 */
package com.veltaria.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.topup.ui.R;
import com.veltaria.model.SocialAccountInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hand-written in the form Safe Args generates: the actions of loginFragment (nav_graph) that
 * carry arguments, with only the members that LoginFragment uses.
 */
public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static ActionLoginFragmentToWebViewFragment actionLoginFragmentToWebViewFragment(
      @NonNull String url) {
    return new ActionLoginFragmentToWebViewFragment(url);
  }

  @NonNull
  public static ActionLoginFragmentToCreateAccountFragment actionLoginFragmentToCreateAccountFragment(
      @Nullable SocialAccountInfo socialAccountInfo) {
    return new ActionLoginFragmentToCreateAccountFragment(socialAccountInfo);
  }

  public static class ActionLoginFragmentToWebViewFragment implements NavDirections {
    /**
     * Filled once, by the constructor; nothing else writes to it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginFragmentToWebViewFragment(@NonNull String url) {
      // A null url is rejected when the action is built, not later when the bundle is read.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // True for every built action, since the constructor always stores url.
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        __result.putString("url", url);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // NavController.navigate uses this id to find the destination in the graph.
      return R.id.action_loginFragment_to_webViewFragment;
    }
  }

  public static class ActionLoginFragmentToCreateAccountFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginFragmentToCreateAccountFragment(@Nullable SocialAccountInfo socialAccountInfo) {
      // Stored even when null, so the bundle always carries the key.
      this.arguments.put("socialAccountInfo", socialAccountInfo);
    }

    /**
     * SocialAccountInfo is Serializable, so a non-null value goes in with putSerializable; null
     * goes in with putParcelable, as Safe Args does.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("socialAccountInfo")) {
        SocialAccountInfo socialAccountInfo = (SocialAccountInfo) arguments.get("socialAccountInfo");
        // The class test comes first. For a non-null value it fails, since the class is not
        // Parcelable, so control reaches the Serializable branch below.
        if (Parcelable.class.isAssignableFrom(SocialAccountInfo.class) || socialAccountInfo == null) {
          __result.putParcelable("socialAccountInfo", Parcelable.class.cast(socialAccountInfo));
        } else if (Serializable.class.isAssignableFrom(SocialAccountInfo.class)) {
          __result.putSerializable("socialAccountInfo", Serializable.class.cast(socialAccountInfo));
        } else {
          // Reached only for a non-null value whose class is neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(SocialAccountInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_loginFragment_to_createAccountFragment;
    }
  }
}
