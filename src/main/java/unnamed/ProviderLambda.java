/*
 * Zero-argument supplier whose kinds 0 and 1 both return provider cast to i0 unchanged; any other
 * kind throws NullPointerException.
 */
package unnamed;

import j.a.a.a.u0.b.i0;
import kotlin.jvm.internal.Lambda;

public final class ProviderLambda extends Lambda implements kotlin.jvm.functions.Function0 {
  public final int kind;
  /**
   * Must be an i0, or the cast fails with ClassCastException.
   */
  public final Object provider;

  public ProviderLambda(int kind, Object provider) {
    super(0);
    this.kind = kind;
    this.provider = provider;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        return (i0) provider;
      }
      case 1: {
        return (i0) provider;
      }
      default:
        throw null;
    }
  }
}
