package a3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the holder that queued calls notify. */
public class s1_2 {
}
