/*
 * Captures a generic type, either from a subclass's type argument or passed in directly. It
 * canonicalizes the type through Gson's type utilities and caches its raw class and hash. Two
 * tokens are equal when their canonical types are equal.
 */
package reflect.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type type;
  public final int typeHash;

  public TypeToken() {
    Type superclass = this.getClass().getGenericSuperclass();

    // Reached when the token is created without a subclass that carries a type argument; new
    // TypeToken<List<String>>(){} works and gives List.class as rawType.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }

    this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.typeHash = this.type.hashCode();
  }

  public TypeToken(Type type) {
    this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.typeHash = this.type.hashCode();
  }

  @Override public final boolean equals(Object o) {
    return o instanceof TypeToken<?>
        && $Gson$Types.equals(this.type, ((TypeToken<?>)o).type);
  }

  @Override public final int hashCode() {
    return this.typeHash;
  }

  @Override public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }
}
