package inject;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): an instance provider. */
public interface InstanceProvider {
    Object get();
}
