package sbprobe;

import com.als.logistic.AppDriver;
import com.als.standin.FleetServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SbProbeTest {
    @Test
    public void probe() throws Exception {
        FleetServer server = new FleetServer();
        server.addAccount("11", "alex", "secret", "Alex Morgan");
        server.start();
        try {
            AppDriver app = AppDriver.start();
            app.print();
            app.login("alex", "secret", null, null);
            app.print();
            for (FleetServer.Request r : server.received) System.out.println("REQ " + r.name + " " + r.form);
        } finally {
            server.stop();
        }
    }
}
