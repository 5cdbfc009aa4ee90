package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable holder for a social login's name, email, token and type. equals and hashCode use every
 * field, so changing one through a setter while the object is in a hashed collection breaks
 * lookups.
 */
public final class SocialAccountInfo implements java.io.Serializable {
    private String email;
    private String firstName;
    private String lastName;
    private String token;
    private String type;

    /**
     * Mask 31 covers all five parameters. The defaulting constructor fills empty strings rather
     * than null, so a new instance starts with five empty strings.
     */
    public SocialAccountInfo() {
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

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setFirstName(String str) {
        this.firstName = str;
    }

    public final void setLastName(String str) {
        this.lastName = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    /**
     * Parameter order is firstName, lastName, email, token, type, which is not the field
     * declaration order.
     */
    public SocialAccountInfo(String firstName, String lastName, String email, String token, String type) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.token = token;
        this.type = type;
    }

    /**
     * Unlike the other models here, defaulted parameters become "" instead of null. Bit 1 maps to
     * firstName and bit 16 to type.
     */
    public SocialAccountInfo(String str, String str2, String str3, String str4, String str5, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5);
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
        return Intrinsics.areEqual(this.firstName, socialAccountInfo.firstName) && Intrinsics.areEqual(this.lastName, socialAccountInfo.lastName) && Intrinsics.areEqual(this.email, socialAccountInfo.email) && Intrinsics.areEqual(this.token, socialAccountInfo.token) && Intrinsics.areEqual(this.type, socialAccountInfo.type);
    }

    /**
     * Setters still accept null, so each field is null-checked and counts as 0 when null.
     */
    @Override
    public int hashCode() {
        String str = this.firstName;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.lastName;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.email;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.token;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.type;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        return "SocialAccountInfo(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", token=" + this.token + ", type=" + this.type + ")";
    }
}
