/*
 * Holds one mail's four text parts, set once in the constructor and read back through getters;
 * Mailer reads them to build its MIME message.
 */
package core.util;

/**
 * A plain text mail: sender, recipients (comma separated), subject and body.
 */
public class CoreMailMsg {

  public CoreMailMsg(String from, String to, String subject, String body) {
    _from = from;
    _to = to;
    _subject = subject;
    _body = body;
  }

  public String getFrom() {
    return _from;
  }
  public String getTo() {
    return _to;
  }
  public String getSubject() {
    return _subject;
  }
  public String getBody() {
    return _body;
  }

  private String _from;
  private String _to;
  private String _subject;
  private String _body;
}
