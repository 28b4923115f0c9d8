package unnamed;

import j.a.a.a.u0.b.i0;
import j.z.c.j_2;

/**
 * Both kinds simply return the held provider cast to i0; a different type throws
 * ClassCastException.
 */
public final class ProviderLambda extends j_2 implements j.z.b.a {
  public final int kind;
  public final Object provider;

  public ProviderLambda(int kind, Object provider) {
    super(0);
    this.kind = kind;
    this.provider = provider;
  }

  @Override
  public final Object c() {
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
