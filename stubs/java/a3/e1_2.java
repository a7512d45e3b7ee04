package a3;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the sign-in coordinator: who hears the outcome (h), the scopes (e) and the sign-in client (g). */
public class e1_2 {
    public f1_2 h;
    public Set<Scope> e;
    public s3.e_2 g;
}
