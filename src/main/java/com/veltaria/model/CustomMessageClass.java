/*
 * Message with an id, text, a buttons array and an expire number, filled from JSON under those
 * keys. Only text and expire can be read from outside, while equality, hashing and toString cover
 * all four fields.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class CustomMessageClass {

    @SerializedName("buttons")
    private CustomButton[] buttons;

    @SerializedName("expire")
    private int expire;

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    public final int getExpire() {
        return this.expire;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomMessageClass)) {
            return false;
        } else {
            // Fields are compared in the order id, text, buttons, expire, and the first difference
            // returns false; Intrinsics.areEqual counts two nulls as equal.
            CustomMessageClass message = (CustomMessageClass) other;
            if (!Intrinsics.areEqual(this.id, message.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, message.text)) {
                return false;
            } else if (!Intrinsics.areEqual(this.buttons, message.buttons)) {
                return false;
            } else {
                return this.expire == message.expire;
            }
        }
    }

    @Override
    public int hashCode() {
        String value = this.id;
        int textHash = 0;
        int idHash;
        if (value == null) {
            idHash = 0;
        } else {
            idHash = value.hashCode();
        }

        value = this.text;
        if (value != null) {
            textHash = value.hashCode();
        }

        CustomButton[] buttons = this.buttons;
        int buttonsHash = 0;
        if (buttons != null) {
            buttonsHash = Arrays.hashCode(buttons);
        }

        // A null id, text or buttons each counts as 0; for example, all three null with expire 5
        // gives ((0*31+0)*31+0)*31+5 = 5.
        return ((idHash * 31 + textHash) * 31 + buttonsHash) * 31 + this.expire;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each button rather than the array's identity, and prints "null"
        // when buttons is null.
        return "CustomMessageClass(id=" + this.id + ", text=" + this.text + ", buttons=" + Arrays.toString(this.buttons) + ", expire=" + this.expire + ')';
    }
}
