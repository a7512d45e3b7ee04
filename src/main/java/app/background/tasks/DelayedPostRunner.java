/*
 * Self-reposting retry loop on the service handler: while batchCount indexes into retryDelays,
 * each run asks retryScheduler to check the network for step, waits the delay at that index and
 * advances; once past the end it resets to 0 and waits delays[0] without checking.
 */
package app.background.tasks;

import com.valtelor.service.LoginService;

public final class DelayedPostRunner implements Runnable {
    public final LoginService service;
    public final int step;

    public DelayedPostRunner(LoginService service, int step) {
        this.service = service;
        this.step = step;
    }

    @Override
    public final void run() {
        LoginService service = this.service;
        int index = service.batchCount;
        long[] delays = service.retryDelays;
        if (index < delays.length) {
            service.retryScheduler.checkNetwork(step, service.apiResultListener);
            service.handler.postDelayed(this, service.retryDelays[service.batchCount]);
            service.batchCount++;
        } else {
            service.batchCount = 0;
            service.handler.postDelayed(this, delays[0]);
        }
    }
}
