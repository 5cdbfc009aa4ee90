/*
 * Wraps an inflated recharge screen layout in one object whose public final fields hold each of
 * its required child views, so callers reach them without their own id lookups. A caller gets an
 * instance either from inflate, which inflates the layout resource and hands its root to bind, or
 * from bind directly on a view that was already inflated from this layout. bind looks every id up
 * once, in a fixed order, and calls the private constructor only after all lookups succeed, so a
 * built instance never holds a null field. A missing id ends binding with a NullPointerException
 * that names the resource, and a root that is not a ScrollView fails on a cast instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.topup.ui.R;

public final class RechargeNowRedesignBinding {
  /**
   * Top-level view of the bound hierarchy, handed back by getRoot; bind stores this very same
   * object in the public scrollView field as well.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backgroundLogo;

  @NonNull
  public final TabLayout bulletsLayout;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final ImageView firstProduct;

  @NonNull
  public final ConstraintLayout numberEmailLayout;

  @NonNull
  public final TextView offlineText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout productSelector;

  @NonNull
  public final CardView promotionsCard;

  @NonNull
  public final EditText rechargeEmail;

  @NonNull
  public final TextView rechargeEmailError;

  @NonNull
  public final TextView rechargeError;

  @NonNull
  public final EditText rechargeNumber;

  @NonNull
  public final ImageButton rechargeNumberContactsIcon;

  @NonNull
  public final TextView rechargeNumberPrefix;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ConstraintLayout rnCountryContainer;

  @NonNull
  public final ImageView rnCountryFlag;

  @NonNull
  public final TextView rnCountryName;

  @NonNull
  public final RelativeLayout rnFastRechargeContainer;

  @NonNull
  public final View rnFastRechargeDivider;

  @NonNull
  public final TextView rnFastRechargeLabel;

  @NonNull
  public final RecyclerView rnFastRechargeList;

  @NonNull
  public final TextView rnLoadingText;

  @NonNull
  public final TextView rnLogoTitle;

  @NonNull
  public final ConstraintLayout rnMainContainer;

  @NonNull
  public final ImageView rnPromoArrow;

  @NonNull
  public final View rnPromotionsDivider;

  @NonNull
  public final TextView rnPromotionsLabel;

  @NonNull
  public final LinearLayout rnPromotionsSlider;

  /**
   * Not found by id like the other fields: bind fills it by casting rootView, so it is the same
   * ScrollView instance that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar rnSpinner;

  @NonNull
  public final ImageView secondProduct;

  @NonNull
  public final View underlineCountry;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the arguments arrive in field declaration order, and the body only copies each one into
   * its field.
   */
  private RechargeNowRedesignBinding(@NonNull ScrollView rootView,
      @NonNull ImageView backgroundLogo, @NonNull TabLayout bulletsLayout,
      @NonNull MaterialButton continueButton, @NonNull CardView firstCard,
      @NonNull ImageView firstProduct, @NonNull ConstraintLayout numberEmailLayout,
      @NonNull TextView offlineText, @NonNull ViewPager2 pager, @NonNull LinearLayout productSelector,
      @NonNull CardView promotionsCard, @NonNull EditText rechargeEmail,
      @NonNull TextView rechargeEmailError, @NonNull TextView rechargeError,
      @NonNull EditText rechargeNumber, @NonNull ImageButton rechargeNumberContactsIcon,
      @NonNull TextView rechargeNumberPrefix, @NonNull ImageView rightArrow,
      @NonNull ConstraintLayout rnCountryContainer, @NonNull ImageView rnCountryFlag,
      @NonNull TextView rnCountryName, @NonNull RelativeLayout rnFastRechargeContainer,
      @NonNull View rnFastRechargeDivider, @NonNull TextView rnFastRechargeLabel,
      @NonNull RecyclerView rnFastRechargeList, @NonNull TextView rnLoadingText,
      @NonNull TextView rnLogoTitle, @NonNull ConstraintLayout rnMainContainer,
      @NonNull ImageView rnPromoArrow, @NonNull View rnPromotionsDivider,
      @NonNull TextView rnPromotionsLabel, @NonNull LinearLayout rnPromotionsSlider,
      @NonNull ScrollView scrollView, @NonNull ProgressBar rnSpinner,
      @NonNull ImageView secondProduct, @NonNull View underlineCountry) {
    this.rootView = rootView;
    this.backgroundLogo = backgroundLogo;
    this.bulletsLayout = bulletsLayout;
    this.continueButton = continueButton;
    this.firstCard = firstCard;
    this.firstProduct = firstProduct;
    this.numberEmailLayout = numberEmailLayout;
    this.offlineText = offlineText;
    this.pager = pager;
    this.productSelector = productSelector;
    this.promotionsCard = promotionsCard;
    this.rechargeEmail = rechargeEmail;
    this.rechargeEmailError = rechargeEmailError;
    this.rechargeError = rechargeError;
    this.rechargeNumber = rechargeNumber;
    this.rechargeNumberContactsIcon = rechargeNumberContactsIcon;
    this.rechargeNumberPrefix = rechargeNumberPrefix;
    this.rightArrow = rightArrow;
    this.rnCountryContainer = rnCountryContainer;
    this.rnCountryFlag = rnCountryFlag;
    this.rnCountryName = rnCountryName;
    this.rnFastRechargeContainer = rnFastRechargeContainer;
    this.rnFastRechargeDivider = rnFastRechargeDivider;
    this.rnFastRechargeLabel = rnFastRechargeLabel;
    this.rnFastRechargeList = rnFastRechargeList;
    this.rnLoadingText = rnLoadingText;
    this.rnLogoTitle = rnLogoTitle;
    this.rnMainContainer = rnMainContainer;
    this.rnPromoArrow = rnPromoArrow;
    this.rnPromotionsDivider = rnPromotionsDivider;
    this.rnPromotionsLabel = rnPromotionsLabel;
    this.rnPromotionsSlider = rnPromotionsSlider;
    this.scrollView = scrollView;
    this.rnSpinner = rnSpinner;
    this.secondProduct = secondProduct;
    this.underlineCountry = underlineCountry;
  }

  /**
   * Returns the ScrollView that was passed to bind; a caller that inflated without attaching must
   * add this view to a parent itself.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent is handed to the inflater only so the root gets layout params generated by that
   * parent, while attaching is done by an explicit addView. When attachToParent is true the parent
   * must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static RechargeNowRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root itself rather than the parent,
    // and bind needs that root as its argument.
    View root = inflater.inflate(R.layout.recharge_now_redesign, parent, false);
    if (attachToParent) {
      // The root joins the parent before bind runs, so if bind then throws for a missing view the
      // root is left attached to the parent.
      parent.addView(root);
    }
    // bind receives the layout root, not the parent, so its lookups and its ScrollView cast apply
    // to the inflated layout.
    return bind(root);
  }

  /**
   * Each lookup writes its id into the local id before searching, so when a lookup returns null
   * the break leaves id naming exactly that view. Only the first missing view in this order is
   * reported, even if several are absent: if both recharge_email and rn_spinner were missing, the
   * exception would name recharge_email, because it is looked up earlier.
   */
  @NonNull
  public static RechargeNowRedesignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block is left either by the return at its end, when every view was found, or by
    // a break, which jumps to the code after the block with id still holding the failed lookup's
    // id.
    missingId: {
      id = R.id.background_logo;
      // The result type comes from the assignment target, so a view that has this id but is of
      // another class raises ClassCastException here rather than the missing-view exception; the
      // same holds for each lookup below.
      ImageView backgroundLogo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLogo == null) {
        break missingId;
      }

      id = R.id.bullets_layout;
      TabLayout bulletsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulletsLayout == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.first_card;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.first_product;
      ImageView firstProduct = ViewBindings.findChildViewById(rootView, id);
      if (firstProduct == null) {
        break missingId;
      }

      id = R.id.number_email_layout;
      ConstraintLayout numberEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberEmailLayout == null) {
        break missingId;
      }

      id = R.id.offline_text;
      TextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.product_selector;
      LinearLayout productSelector = ViewBindings.findChildViewById(rootView, id);
      if (productSelector == null) {
        break missingId;
      }

      id = R.id.promotions_card;
      CardView promotionsCard = ViewBindings.findChildViewById(rootView, id);
      if (promotionsCard == null) {
        break missingId;
      }

      id = R.id.recharge_email;
      EditText rechargeEmail = ViewBindings.findChildViewById(rootView, id);
      if (rechargeEmail == null) {
        break missingId;
      }

      id = R.id.recharge_email_error;
      TextView rechargeEmailError = ViewBindings.findChildViewById(rootView, id);
      if (rechargeEmailError == null) {
        break missingId;
      }

      id = R.id.recharge_error;
      TextView rechargeError = ViewBindings.findChildViewById(rootView, id);
      if (rechargeError == null) {
        break missingId;
      }

      id = R.id.recharge_number;
      EditText rechargeNumber = ViewBindings.findChildViewById(rootView, id);
      if (rechargeNumber == null) {
        break missingId;
      }

      id = R.id.recharge_number_contacts_icon;
      ImageButton rechargeNumberContactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rechargeNumberContactsIcon == null) {
        break missingId;
      }

      id = R.id.recharge_number_prefix;
      TextView rechargeNumberPrefix = ViewBindings.findChildViewById(rootView, id);
      if (rechargeNumberPrefix == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.rn_country_container;
      ConstraintLayout rnCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (rnCountryContainer == null) {
        break missingId;
      }

      id = R.id.rn_country_flag;
      ImageView rnCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (rnCountryFlag == null) {
        break missingId;
      }

      id = R.id.rn_country_name;
      TextView rnCountryName = ViewBindings.findChildViewById(rootView, id);
      if (rnCountryName == null) {
        break missingId;
      }

      id = R.id.rn_fastRecharge_container;
      RelativeLayout rnFastRechargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rnFastRechargeContainer == null) {
        break missingId;
      }

      id = R.id.rn_fast_recharge_divider;
      View rnFastRechargeDivider = ViewBindings.findChildViewById(rootView, id);
      if (rnFastRechargeDivider == null) {
        break missingId;
      }

      id = R.id.rn_fast_recharge_label;
      TextView rnFastRechargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (rnFastRechargeLabel == null) {
        break missingId;
      }

      id = R.id.rn_fast_recharge_list;
      RecyclerView rnFastRechargeList = ViewBindings.findChildViewById(rootView, id);
      if (rnFastRechargeList == null) {
        break missingId;
      }

      id = R.id.rn_loading_text;
      TextView rnLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (rnLoadingText == null) {
        break missingId;
      }

      id = R.id.rn_logo_title;
      TextView rnLogoTitle = ViewBindings.findChildViewById(rootView, id);
      if (rnLogoTitle == null) {
        break missingId;
      }

      id = R.id.rn_main_container;
      ConstraintLayout rnMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (rnMainContainer == null) {
        break missingId;
      }

      id = R.id.rn_promo_arrow;
      ImageView rnPromoArrow = ViewBindings.findChildViewById(rootView, id);
      if (rnPromoArrow == null) {
        break missingId;
      }

      id = R.id.rn_promotions_divider;
      View rnPromotionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (rnPromotionsDivider == null) {
        break missingId;
      }

      id = R.id.rn_promotions_label;
      TextView rnPromotionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (rnPromotionsLabel == null) {
        break missingId;
      }

      id = R.id.rn_promotions_slider;
      LinearLayout rnPromotionsSlider = ViewBindings.findChildViewById(rootView, id);
      if (rnPromotionsSlider == null) {
        break missingId;
      }

      // The root itself is the ScrollView, so no lookup is needed. The cast throws
      // ClassCastException for a root of another type, and because it sits before the rn_spinner
      // lookup, such a root fails here even when rn_spinner or a later id is also missing.
      ScrollView scrollView = (ScrollView) rootView;

      // Lookups continue after the cast; this view and the two after it are as required as those
      // above, and each follows the same set-id, find, break pattern.
      id = R.id.rn_spinner;
      ProgressBar rnSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rnSpinner == null) {
        break missingId;
      }

      id = R.id.second_product;
      ImageView secondProduct = ViewBindings.findChildViewById(rootView, id);
      if (secondProduct == null) {
        break missingId;
      }

      id = R.id.underline_country;
      View underlineCountry = ViewBindings.findChildViewById(rootView, id);
      if (underlineCountry == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so every argument is non-null; rootView is
      // cast again for the root field, giving the same object as scrollView.
      return new RechargeNowRedesignBinding((ScrollView) rootView, backgroundLogo, bulletsLayout,
          continueButton, firstCard, firstProduct, numberEmailLayout, offlineText, pager,
          productSelector, promotionsCard, rechargeEmail, rechargeEmailError, rechargeError,
          rechargeNumber, rechargeNumberContactsIcon, rechargeNumberPrefix, rightArrow,
          rnCountryContainer, rnCountryFlag, rnCountryName, rnFastRechargeContainer,
          rnFastRechargeDivider, rnFastRechargeLabel, rnFastRechargeList, rnLoadingText,
          rnLogoTitle, rnMainContainer, rnPromoArrow, rnPromotionsDivider, rnPromotionsLabel,
          rnPromotionsSlider, scrollView, rnSpinner, secondProduct, underlineCountry);
    }
    // Turns the numeric id left by the break into its full resource name, in package:type/entry
    // form, so the message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, matching the non-null contract of the field that could not
    // be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
