/*
 * Carries the details of one order as a mutable value object: order id, country and operator,
 * amount with currency, product name, code and description, and a new-customer flag. Every String
 * field is checked for null in the constructor and in its setter, so the non-null state that
 * hashCode relies on holds for the object's whole life. The no-argument and mask constructors both
 * route through the full constructor. Their defaults are empty strings, a zero amount, false, and
 * the currency "USD". Equality, hash and text form all cover all nine fields.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OrderItem {
    private String orderId;
    private String country;
    private String countryOperator;
    private double amount;
    private String currency;
    private String productName;
    private String productCode;
    private String productDescription;
    private boolean newCustomer;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OrderItem)) return false;
        OrderItem item = (OrderItem) other;
        if (!Intrinsics.areEqual(orderId, item.orderId)) return false;
        if (!Intrinsics.areEqual(country, item.country)) return false;
        if (!Intrinsics.areEqual(countryOperator, item.countryOperator)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // Double.hashCode below is consistent with that choice, so equal objects still hash alike.
        if (Double.compare(amount, item.amount) != 0) return false;
        if (!Intrinsics.areEqual(currency, item.currency)) return false;
        if (!Intrinsics.areEqual(productName, item.productName)) return false;
        if (!Intrinsics.areEqual(productCode, item.productCode)) return false;
        if (!Intrinsics.areEqual(productDescription, item.productDescription)) return false;
        if (newCustomer != item.newCustomer) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // No null guards are needed because the constructors and setters reject null Strings. Each
        // step multiplies by 31 and adds the next field's hash, so the order of the fields changes
        // the result.
        int result = orderId.hashCode();
        result = (31 * result) + country.hashCode();
        result = (31 * result) + countryOperator.hashCode();
        result = (31 * result) + Double.hashCode(amount);
        result = (31 * result) + currency.hashCode();
        result = (31 * result) + productName.hashCode();
        result = (31 * result) + productCode.hashCode();
        result = (31 * result) + productDescription.hashCode();
        result = (31 * result) + (newCustomer ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderItem(orderId=" + orderId + ", country=" + country + ", countryOperator=" + countryOperator + ", amount=" + amount + ", currency=" + currency + ", productName=" + productName + ", productCode=" + productCode + ", productDescription=" + productDescription + ", newCustomer=" + newCustomer + ")";
    }

    public OrderItem(String orderId, String country, String countryOperator,
                     double amount, String currency, String productName, String productCode, String productDescription,
                      boolean newCustomer) {
        // checkNotNullParameter throws for a null argument, naming the parameter in the message,
        // before any field is assigned, so a failed call returns no object at all.
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(countryOperator, "countryOperator");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(productName, "productName");
        Intrinsics.checkNotNullParameter(productCode, "productCode");
        Intrinsics.checkNotNullParameter(productDescription, "productDescription");
        this.orderId = orderId;
        this.country = country;
        this.countryOperator = countryOperator;
        this.amount = amount;
        this.currency = currency;
        this.productName = productName;
        this.productCode = productCode;
        this.productDescription = productDescription;
        this.newCustomer = newCustomer;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public OrderItem(String orderId, String country, String countryOperator,
                     double amount, String currency, String productName, String productCode, String productDescription,
                      boolean newCustomer, int mask, DefaultConstructorMarker marker) {
        // For example, mask 16 with currency "EUR" passes "USD" instead, and mask 9 (1 + 8)
        // replaces orderId with "" and amount with 0.0. The marker argument is never read; it only
        // makes the signature distinct.
        this(
                (mask & 1) != 0 ? "" : orderId,
                (mask & 2) != 0 ? "" : country,
                (mask & 4) != 0 ? "" : countryOperator,
                (mask & 8) != 0 ? 0.0 : amount,
                (mask & 16) != 0 ? "USD" : currency,
                (mask & 32) != 0 ? "" : productName,
                (mask & 64) != 0 ? "" : productCode,
                (mask & 128) != 0 ? "" : productDescription,
                (mask & 256) != 0 ? false : newCustomer);
    }

    /**
     * Gives the same values as the mask constructor with all nine bits set (mask 511).
     */
    public OrderItem() {
        this("", "", "", 0, "USD", "", "", "", false);
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry( String country) {
        // Rejects null with an exception whose message names "<set-?>", which keeps country
        // non-null for hashCode.
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    public final String getCountryOperator() {
        return countryOperator;
    }

    public final void setCountryOperator( String countryOperator) {
        Intrinsics.checkNotNullParameter(countryOperator, "<set-?>");
        this.countryOperator = countryOperator;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setAmount(double amount) {
        // There is no range check, so negative, zero or NaN amounts are stored as given.
        this.amount = amount;
    }

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency( String currency) {
        Intrinsics.checkNotNullParameter(currency, "<set-?>");
        this.currency = currency;
    }

    /**
     * productCode and productDescription have setters but no getters, so their values only surface
     * through equals, hashCode and toString.
     */
    public final void setProductCode( String productCode) {
        Intrinsics.checkNotNullParameter(productCode, "<set-?>");
        this.productCode = productCode;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId( String orderId) {
        Intrinsics.checkNotNullParameter(orderId, "<set-?>");
        this.orderId = orderId;
    }

    public final void setProductDescription( String productDescription) {
        Intrinsics.checkNotNullParameter(productDescription, "<set-?>");
        this.productDescription = productDescription;
    }

    public final String getProductName() {
        return productName;
    }

    public final void setProductName( String productName) {
        Intrinsics.checkNotNullParameter(productName, "<set-?>");
        this.productName = productName;
    }

    public final boolean getNewCustomer() {
        return newCustomer;
    }

    public final void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }
}
