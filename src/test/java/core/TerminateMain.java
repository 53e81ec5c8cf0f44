/*
 * Runs in the child JVM with the report class name as its only argument, opening and driving the
 * report through BugReportTest's package-level helpers.
 */
package core;

import java.awt.Frame;

/**
 * Child JVM of BugReportTest: opens a report and presses Terminate. Status 3 means the program
 * went on after Terminate.
 */
public class TerminateMain {

    public static void main(String[] args) throws Exception {
        Frame report = BugReportTest.open(args[0], "dev@example.org");
        BugReportTest.click(report, "Terminate");
        System.exit(3);
    }
}
