// The host example: plays the host app that loads the plug-in (README, "Start"). It starts the
// backend stand-in, signs in the seeded driver, registers the host services and the plug-in's
// MainViewService in the plug-in framework's registry and opens a host Activity that shows the
// view the plug-in gives ("driver" or "company", the first argument); then it saves a screenshot
// (host-<view>.png in the build directory, the second argument) and prints the texts on screen.
// Robolectric plays the device: main() runs HostExampleRun with JUnit and exits (Robolectric
// leaves threads running).
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class HostExample {

    private HostExample() {
    }

    public static void main(String[] args) {
        System.setProperty("host.example.view", args.length > 0 ? args[0] : "driver");
        System.setProperty("host.example.out", args.length > 1 ? args[1] : "target");
        Result result = new JUnitCore().run(HostExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
