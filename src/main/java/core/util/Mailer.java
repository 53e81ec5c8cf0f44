/*
 * Builds a MIME message from a CoreMailMsg and sends it in one call, with a new session made from
 * the JVM's system properties each time, so properties set between sends take effect on the next
 * one.
 */
package core.util;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends a CoreMailMsg over SMTP to the host and port named by the system properties
 * mail.smtp.host and mail.smtp.port (localhost and 25 when unset).
 */
public class Mailer {

  /**
   * Callers go on after a failed send, so the failure is printed, not thrown.
   */
  public void sendMsg(CoreMailMsg msg) {
    try {
      MimeMessage mimeMsg = new MimeMessage(Session.getInstance(System.getProperties()));
      mimeMsg.setFrom(new InternetAddress(msg.getFrom()));
      // InternetAddress.parse splits the comma separated list into one address per recipient; a
      // malformed address throws AddressException, a MessagingException, and ends in the catch
      // below.
      mimeMsg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(msg.getTo()));
      mimeMsg.setSubject(msg.getSubject());
      mimeMsg.setText(msg.getBody());
      Transport.send(mimeMsg);
    } catch (MessagingException e) {
      e.printStackTrace();
    }
  }
}
