/*
 * Holds only a static companion instance; the class has no fields or methods of its own.
 */
package app.contacts;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ContactsHolder {

  public static final Companion instance = new Companion(null);

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() { }
  }
}
