package com.google.android.gms.b;

import android.os.IBinder;

import java.lang.reflect.Field;

public final class b extends a_2.a_3 {
  private final Object a;

  private b(Object wrappedObject) {
    this.a = wrappedObject;
  }

  public static a_2 a(Object wrappedObject) {
    return new b(wrappedObject);
  }

  /**
   * Returns the value referenced by the specified object wrapper. If the value can not be read
   * from the wrapper's binder, {@link IllegalArgumentException} will be thrown.
   */
  public static Object a(a_2 object) {
    // Local wrappers give back the wrapped object directly, with no reflection.
    if (object instanceof b) {
      return ((b) object).a;
    }

    IBinder binder = object.asBinder();
    Field[] declaredFields = binder.getClass().getDeclaredFields();

    // Find the single, non-synthetic field within the remote object.
    Field field = null;
    int numberOfFields = 0;
    // Synthetic fields added by the compiler are skipped, so only declared state counts.
    for (Field declaredField : declaredFields) {
      if (declaredField.isSynthetic()) {
        continue;
      }

      numberOfFields++;
      field = declaredField;
    }

    if (numberOfFields != 1) {
      // The message counts all declared fields, synthetic ones included.
      throw new IllegalArgumentException(
          "Unexpected number of IObjectWrapper declared fields: " + declaredFields.length);
    }

    // A field that is already accessible is rejected, so only a private field is read.
    if (field.isAccessible()) {
      throw new IllegalArgumentException("IObjectWrapper declared field not private!");
    }

    // Needed to read the private field reflectively.
    field.setAccessible(true);

    try {
      return field.get(binder);
    } catch (NullPointerException e) {
      throw new IllegalArgumentException("Binder object is null.", e);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
    }
  }
}
