/*
 * Work bound to the state it was created for; StateHandler skips the task once that state has been
 * replaced.
 */
package app.client.api;

public abstract class StateTask {
    public final a3.g0_2 state;

    public StateTask(a3.g0_2 state) {
        this.state = state;
    }

    public abstract void execute();
}
