/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.veltaria.model;

public final class ExtraMenuKt {
}
