/*
 * Tests two BugReport classes that share one constructor signature, running each test once per
 * class name through reflection. Every test opens a report frame on the Swing thread, finds
 * buttons in the dialog that frame owns and clicks them there one at a time. Mail goes to a
 * GreenMail SMTP server that the system properties point Mailer's session at, and logging is
 * watched through a handler on the class's own logger. Terminate is tested in a child JVM because
 * it ends the process.
 */
package core;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.awt.Frame;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Both BugReport classes, driven through their buttons and check boxes.
 */
class BugReportTest {

    /**
     * The extension runs an in-memory SMTP server on GreenMail's test port for the tests;
     * getReceivedMessages reads back what it got.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    /**
     * The text argument, a blank line, then the exception's toString; both the mailed and the
     * logged report must start this way.
     */
    static final String BODY_START = "x = 1 / 0\n\njava.lang.IllegalStateException: boom";

    /**
     * Arguments in order: sender, author address list, subject, report text, then a label, the
     * exception and a flag that are the same in every test. The one-slot array lets the lambda
     * hand the frame back from the event thread.
     */
    static Frame open(String className, String author) throws Exception {
        Frame[] report = new Frame[1];
        Ui.onEdt(() -> report[0] = (Frame) Class.forName(className)
                .getConstructor(String.class, String.class, String.class, String.class, String.class,
                                Exception.class, boolean.class)
                .newInstance("app@example.org", author, "Crash report", "x = 1 / 0", "Bug",
                             new IllegalStateException("boom"), true));
        return report[0];
    }

    static AbstractButton button(Frame report, String text) {
        // The first window the report frame owns is taken as its dialog; the search returns the
        // first button with exactly this text, or null, which noAuthorAddressNoMailBox relies on.
        JDialog dialog = (JDialog) report.getOwnedWindows()[0];
        return Ui.find(dialog.getContentPane(), AbstractButton.class, b -> b.getText().equals(text));
    }

    static void click(Frame report, String... texts) throws Exception {
        // Each click is its own event-thread task that ends before the next lookup, so a later
        // button sees what the earlier one did; Continue must come last, since it disposes the
        // dialog the lookups search.
        for (String text : texts)
            Ui.onEdt(() -> button(report, text).doClick());
    }

    /**
     * The report's text as BugReport builds it, with the line ends SMTP carried it in.
     */
    static String reportText(String text) {
        return text.replace("\r\n", "\n");
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void showsTraceAndContinueClosesWithoutMail(String className) throws Exception {
        Frame report = open(className, "dev@example.org");
        JDialog dialog = (JDialog) report.getOwnedWindows()[0];
        assertTrue(dialog.isShowing());
        // The report text and the stack trace are expected in two separate text areas.
        assertNotNull(Ui.find(dialog.getContentPane(), TextArea.class, t -> t.getText().equals("x = 1 / 0")));
        assertNotNull(Ui.find(dialog.getContentPane(), TextArea.class,
                              t -> t.getText().startsWith("java.lang.IllegalStateException: boom")));

        click(report, "Continue");

        // Continue must dispose both the frame and its dialog and send no mail.
        assertFalse(report.isDisplayable());
        assertFalse(dialog.isDisplayable());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void mailBoxSendsReportToAuthorWhenItCloses(String className) throws Exception {
        // Mailer builds its session from these properties, so the mail goes to GreenMail; they
        // stay set for the tests that follow.
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        // Two recipients in one comma separated string.
        Frame report = open(className, "dev@example.org, lead@example.org");

        // The box is ticked first, then Continue closes the report, which is when the mail is
        // expected.
        click(report, "Notify developer via E-mail", "Continue");

        MimeMessage[] mails = greenMail.getReceivedMessages();
        // GreenMail keeps one copy per recipient, so one mail to two addresses shows up as two
        // messages, each listing both recipients.
        assertEquals(2, mails.length);
        assertEquals("app@example.org", mails[0].getFrom()[0].toString());
        assertEquals(2, mails[0].getAllRecipients().length);
        assertEquals("Crash report", mails[0].getSubject());
        assertTrue(reportText(GreenMailUtil.getBody(mails[0])).startsWith(BODY_START));
        assertFalse(report.isDisplayable());
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void failedMailIsPrintedAndReportStillCloses(String className) throws Exception {
        int closedPort;
        // Port 0 asks for any free port; closing the socket at once leaves a port nothing listens
        // on, so the SMTP connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(closedPort));
        Frame report = open(className, "dev@example.org");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Mailer prints the failure with printStackTrace to System.err, so stderr is swapped for a
        // buffer and put back in finally even if a click throws.
        System.setErr(new PrintStream(printed, true));
        try {
            click(report, "Notify developer via E-mail", "Continue");
        } finally {
            System.setErr(err);
        }
        // Jakarta Mail reports a refused connection as MailConnectException, whose name appears in
        // the printed trace.
        assertTrue(printed.toString().contains("MailConnectException"));
        // The failed mail must not stop the report from closing.
        assertFalse(report.isDisplayable());
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void appendToLogLogsReportWhenItCloses(String className) throws Exception {
        // Logger.getLogger returns the one JVM-wide logger of that name, so the handler is removed
        // in finally and cannot collect records in later tests.
        Logger logger = Logger.getLogger(className);
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { records.add(record); }
            public void flush() {}
            public void close() {}
        };
        logger.addHandler(handler);
        try {
            // A null author, so no mail box is offered.
            Frame report = open(className, null);
            click(report, "Append To Log");
            // Ticking the box logs nothing yet; the record is expected only once Continue closes
            // the report.
            assertTrue(records.isEmpty());
            click(report, "Continue");
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertTrue(records.get(0).getMessage().startsWith(BODY_START));
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void noAuthorAddressNoMailBox(String className) throws Exception {
        // Both null and the empty string count as having no address.
        for (String author : new String[] {null, ""}) {
            Frame report = open(className, author);
            assertNull(button(report, "Notify developer via E-mail"));
            assertTrue(button(report, "Append To Log") instanceof JCheckBox);
            click(report, "Continue");
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"core.base.BugReport", "core.util.BugReport"})
    void terminateEndsProgram(String className) throws Exception {
        // Terminate ends the JVM, so it is pressed in a child JVM started with this JVM's java
        // binary and class path; inheritIO puts the child's output in this run's output.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                                           "-cp", System.getProperty("java.class.path"),
                                           TerminateMain.class.getName(), className)
                .inheritIO().start();
        // waitFor returns false if the child still runs after 60 s; exit status 0 shows Terminate
        // ended it, while 3 would come from TerminateMain going on.
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, child.exitValue());
    }
}
