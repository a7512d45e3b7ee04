/*
 * Pairs an IdentityKey state with an untyped value; ITEMS is one static list shared by all
 * instances.
 */
package app.transport;

import java.util.ArrayList;

public final class ListHolder {

    public static final ArrayList ITEMS = new ArrayList();

    public IdentityKey state;
    public Object value;

}
