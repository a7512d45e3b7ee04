/*
 * Runnable that calls startListening on the given BleService when mode is 3 and does nothing for
 * any other mode.
 */
package tasks;

import com.valtelor.service.BleService;

/** A delayed step of the BLE service; mode 3 resumes scanning after a disconnect. */
public final class ServiceTask implements Runnable {
    public final int mode;
    public final BleService service;

    public ServiceTask(int mode, BleService service) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void run() {
        if (mode == 3) service.startListening();
    }
}
