/*
 * Builds the navigation action from the create-account screen to the currency list, carrying the
 * selected currency. NavController.navigate(NavDirections) reads the action's id from getActionId
 * and its bundle from getArguments.
 */
package com.veltaria.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.topup.ui.R;
import com.veltaria.model.CurrencyClass;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hand-written in the form Safe Args generates: the actions of createAccountFragment (nav_graph)
 * that carry arguments, with only the members that CreateAccountFragment uses.
 */
public class CreateAccountFragmentDirections {
  private CreateAccountFragmentDirections() {
  }

  @NonNull
  public static ActionCreateAccountFragmentToCurrenciesListFragment actionCreateAccountFragmentToCurrenciesListFragment(
      @Nullable CurrencyClass selectedCurrency) {
    return new ActionCreateAccountFragmentToCurrenciesListFragment(selectedCurrency);
  }

  public static class ActionCreateAccountFragmentToCurrenciesListFragment implements NavDirections {
    /**
     * The constructor always puts selectedCurrency into this map, so getArguments always writes
     * that key, even when the value is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCreateAccountFragmentToCurrenciesListFragment(
        @Nullable CurrencyClass selectedCurrency) {
      this.arguments.put("selectedCurrency", selectedCurrency);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedCurrency")) {
        CurrencyClass selectedCurrency = (CurrencyClass) arguments.get("selectedCurrency");
        // A null value takes this branch whatever type CurrencyClass is, so a null currency is
        // written with putParcelable and reads back as null. A non-null value takes it only if
        // CurrencyClass is Parcelable.
        if (Parcelable.class.isAssignableFrom(CurrencyClass.class) || selectedCurrency == null) {
          __result.putParcelable("selectedCurrency", Parcelable.class.cast(selectedCurrency));
        } else if (Serializable.class.isAssignableFrom(CurrencyClass.class)) {
          __result.putSerializable("selectedCurrency", Serializable.class.cast(selectedCurrency));
        } else {
          // Reached only when the currency is not null and CurrencyClass is neither Parcelable nor
          // Serializable. The failure surfaces when navigation reads the arguments, not when the
          // action is built.
          throw new UnsupportedOperationException(CurrencyClass.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_createAccountFragment_to_currenciesListFragment;
    }
  }
}
