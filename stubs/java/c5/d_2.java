package c5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the component factory contract. */
public interface d_2 {
    Object o(q_2 container);
}
