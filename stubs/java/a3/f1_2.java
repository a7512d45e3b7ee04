package a3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): hears the outcome of signing in. */
public interface f1_2 {
}
