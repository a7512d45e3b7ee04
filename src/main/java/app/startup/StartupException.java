/*
 * Unchecked exception for a failed startup step, built from either a cause or a message.
 */
package app.startup;

public class StartupException extends RuntimeException {
    public StartupException(Throwable th) {
        super(th);
    }

    public StartupException(String str) {
        super(str);
    }
}
