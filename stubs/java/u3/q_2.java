package u3;

import java.util.concurrent.Executor;

/** Stand-in for a Play services tasks internal (R8-renamed; no served artifact exposes it under this name): an executor that runs each command at once on the calling thread. */
public final class q_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
