package b3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the client settings handed to GoogleApiManager. */
public class d_2 {
}
