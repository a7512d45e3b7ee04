/*
 * Starts the given intent as a service from LoginService: through startForegroundService on API 26
 * and later, where background starts are restricted and the started service must then call
 * startForeground, and through startService on older versions.
 */
package app.background.tasks;

import android.content.Intent;
import android.os.Build;

import com.valtelor.service.LoginService;

public final class StartServiceTask implements Runnable {
    public final LoginService service;
    public final Intent intent;

    public StartServiceTask(LoginService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void run() {
        LoginService service = this.service;
        Intent intent = this.intent;
        int count = LoginService.obdStatusCode;
        if (Build.VERSION.SDK_INT >= 26) {
            service.startForegroundService(intent);
        } else {
            service.startService(intent);
        }
    }
}
