/*
 * Checks b's wrap and unwrap. An object wrapped by b comes back as the same instance, and a
 * foreign a_3 subclass gives back its one private field. A wrapper with two fields is refused with
 * IllegalArgumentException.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies Binder, which a_3 extends.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {

  /** A wrapper from elsewhere: b reads its single private field by reflection. */
  static final class Foreign extends a_2.a_3 {
    private final Object held;

    Foreign(Object held) {
      this.held = held;
    }
  }

  static final class TwoFields extends a_2.a_3 {
    private final Object first = "1";
    private final Object second = "2";
  }

  @Test
  public void wrapsAndGivesBackTheObject() {
    Object value = new Object();
    assertSame(value, b.a(b.a(value)));
    assertSame(value, b.a(new Foreign(value)));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesAWrapperWithMoreThanOneField() {
    b.a(new TwoFields());
  }
}
