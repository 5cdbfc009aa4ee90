/*
 * Mutable, Java-serializable holder for a record of first and last names, an email, a token and a
 * type string. Unlike the other models here, its defaulting constructor substitutes empty strings
 * rather than null, so a default instance has no null fields until a setter assigns one. Every
 * field has a getter and a setter, and equals, hashCode and toString follow the constructor order
 * of firstName, lastName, email, token and type.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SocialAccountInfo implements java.io.Serializable {
    private String email;
    private String firstName;
    private String lastName;
    private String token;
    private String type;

    public SocialAccountInfo() {
        // Mask 31 sets all five bits, so every field becomes an empty string even though null is
        // passed for each argument.
        this(null, null, null, null, null, 31, null);
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Each setter changes the result of equals and hashCode for this instance, so a changed object
     * no longer matches where it was stored in a hashed collection.
     */
    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public SocialAccountInfo(String firstName, String lastName, String email, String token, String type) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.token = token;
        this.type = type;
    }

    public SocialAccountInfo(String firstName, String lastName, String email, String token, String type, int mask, DefaultConstructorMarker marker) {
        // A set bit replaces the argument with an empty string: 1 firstName, 2 lastName, 4 email,
        // 8 token, 16 type. Values passed for bits left clear are stored as given, null included.
        this((mask & 1) != 0 ? "" : firstName, (mask & 2) != 0 ? "" : lastName, (mask & 4) != 0 ? "" : email, (mask & 8) != 0 ? "" : token, (mask & 16) != 0 ? "" : type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SocialAccountInfo)) {
            return false;
        }
        SocialAccountInfo socialAccountInfo = (SocialAccountInfo) obj;
        // An empty string and null are not equal under Intrinsics.areEqual, so a default instance
        // differs from one whose fields were set to null.
        return Intrinsics.areEqual(this.firstName, socialAccountInfo.firstName) && Intrinsics.areEqual(this.lastName, socialAccountInfo.lastName) && Intrinsics.areEqual(this.email, socialAccountInfo.email) && Intrinsics.areEqual(this.token, socialAccountInfo.token) && Intrinsics.areEqual(this.type, socialAccountInfo.type);
    }

    @Override
    public int hashCode() {
        String firstName = this.firstName;
        // Null checks are still needed here because the setters and the main constructor can store
        // null, and each null field adds 0 to the 31-based fold.
        int typeHash = 0;
        int hashCode = (firstName == null ? 0 : firstName.hashCode()) * 31;
        String lastName = this.lastName;
        int hashCode2 = (hashCode + (lastName == null ? 0 : lastName.hashCode())) * 31;
        String email = this.email;
        int hashCode3 = (hashCode2 + (email == null ? 0 : email.hashCode())) * 31;
        String token = this.token;
        int hashCode4 = (hashCode3 + (token == null ? 0 : token.hashCode())) * 31;
        String type = this.type;
        if (type != null) {
            typeHash = type.hashCode();
        }
        return hashCode4 + typeHash;
    }

    @Override
    public String toString() {
        return "SocialAccountInfo(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", token=" + this.token + ", type=" + this.type + ")";
    }
}
