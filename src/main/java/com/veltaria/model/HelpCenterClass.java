/*
 * Holds one help-center question-and-answer entry with an open flag. Gson fills it from the JSON
 * keys named in the annotations. Equality, hashing and the text form all cover the same three
 * fields.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class HelpCenterClass {
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    @SerializedName("open")
    private boolean open;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HelpCenterClass)) return false;
        HelpCenterClass item = (HelpCenterClass) other;
        if (!Intrinsics.areEqual(question, item.question)) return false;
        if (!Intrinsics.areEqual(answer, item.answer)) return false;
        if (open != item.open) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on question and answer directly, so both must be non-null here, while
        // equals tolerates nulls through Intrinsics.areEqual.
        int result = question.hashCode();
        result = (31 * result) + answer.hashCode();
        result = (31 * result) + (open ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HelpCenterClass(question=" + question + ", answer=" + answer + ", open=" + open + ")";
    }
}
