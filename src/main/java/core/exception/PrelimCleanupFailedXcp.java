package core.exception;

/**
 * Thrown by Core.terminate when the cleanup that runs before the program ends fails.
 */
public class PrelimCleanupFailedXcp extends Exception {
}
