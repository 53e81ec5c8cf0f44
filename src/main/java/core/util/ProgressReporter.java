/*
 * Lets a long task report progress in several forms (percent, units done of a total, or current
 * time against an expected time) plus a status text, and ask whether it should stop or retry.
 */
package core.util;

/**
 * What a long task reports its progress through, and asks whether it was cancelled.
 */
public interface ProgressReporter {

  public void updatePercentageCompleted(int percent);

  public void updateUnitsCompleted(long unitsCompleted, long totalUnits);

  /**
   * Progress as the current time against the one set by setExpectedCompletionTime.
   */
  public void updateCurrentTime(long currentTime);

  public void updateStatusMessage(String message);

  public void setRange(int min, int max);

  public void setExpectedCompletionTime(long units);

  public boolean checkAbort();

  public boolean checkRetryOrAbort(String message);
}
