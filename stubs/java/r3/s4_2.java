package r3;

import android.content.Context;

/**
 * Stand-in for a Play-services measurement internal (R8-renamed, not served): the access a
 * measurement component gives to the service's parts.
 */
public interface s4_2 {
    c4_2 f();

    e3.a_2 g();

    f3_2 i();

    Context k();

    j7_2 l();
}
