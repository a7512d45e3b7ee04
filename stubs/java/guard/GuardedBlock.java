package guard;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): a block run under the event store's lock. */
public interface GuardedBlock {
    Object compute();
}
