/*
 * Runs a shell that reads the USB power supply type file, and returns the shell's exit code with
 * the captured standard output. The commands and then exit are written to the shell's input, and
 * the process is awaited before its output and error streams are read. The streams are closed and
 * the process destroyed in finally.
 */
package app.sync;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/* Reads the USB power supply type through a shell */
public final class UsbTypeReader {
    public static final class CommandResult {
        public int exitCode;
        public String output;

        public CommandResult(int exitCode, String output)
        {
            this.exitCode = exitCode;
            this.output = output;
        }
    }
    public static CommandResult readUsbType() {
        Process process = null;
        DataOutputStream stream = null;
        BufferedReader reader_1 = null;
        BufferedReader reader_2 = null;
        // Stays -1 if starting the shell or writing to it throws before waitFor returns.
        int cmd = -1;
        StringBuilder builder = null;
        StringBuilder errors;
        String[] commands = {
                "cat /sys/class/power_supply/usb/type"
        };
        String result ;
        try {
            process = Runtime.getRuntime().exec("sh");
            stream = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    stream.write(command.getBytes());
                    stream.writeBytes("\n");
                    stream.flush();
                }
            }
            // Without exit the shell would keep waiting for input and waitFor would not return;
            // exit with no argument takes the last command's status, so a failed cat gives a
            // nonzero code.
            stream.writeBytes("exit\n");
            stream.flush();
            cmd = process.waitFor();
            builder = new StringBuilder();
            errors = new StringBuilder();
            reader_1 = new BufferedReader(new InputStreamReader(process.getInputStream()));
            reader_2 = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String temp;
            // Output lines are joined with no separator, e.g. lines "USB" and "PD" give "USBPD";
            // error lines are gathered only after the output ends and are not returned.
            do {
                if ((temp = reader_1.readLine()) == null) {
                    while ((temp = reader_2.readLine()) != null) {
                        errors.append(temp);
                    }
                    break;
                }
                builder.append(temp);
            } while(true);
        } catch (IOException e) {
            e.fillInStackTrace();
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader_1 != null) {
                    reader_1.close();
                }
                if (reader_2 != null) {
                    reader_2.close();
                }
            } catch (IOException e) {
                e.fillInStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }

        // builder is null only when an exception came before it was created, e.g. exec failing, so
        // the output is then null; a later failure returns whatever text was read so far.
        if(builder != null)
        {
            result = builder.toString() ;
        } else
        {
            result = null ;
        }
        return new CommandResult(cmd, result) ;
    }
}
