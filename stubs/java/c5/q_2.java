package c5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the component container that hands factories their dependencies. */
public interface q_2 {
    <T> T a(Class<T> type);
}
