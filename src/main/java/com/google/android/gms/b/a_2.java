package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * An object wrapper that travels as a binder; {@link b} wraps and unwraps it.
 */
public interface a_2 extends IInterface {

  /**
   * A local wrapper: its binder is the wrapper itself.
   */
  abstract class a_3 extends Binder implements a_2 {

    public a_3() {}

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
