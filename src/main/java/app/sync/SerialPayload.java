/*
 * Empty Serializable class with no fields or methods of its own.
 */
package app.sync;

import java.io.Serializable;

public final class SerialPayload implements Serializable {
}
