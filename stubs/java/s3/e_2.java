package s3;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the sign-in client; q() disconnects it. */
public interface e_2 {
    void q();
}
