/*
 * Maps the running OS to an int code; only names starting with "Mac" are told apart, and every
 * other name gives OS_OTHER.
 */
package core.util;

/**
 * Facts about the system the program runs on.
 */
public class SysUtils {

    public static final int OS_OTHER = 0;
    /**
     * Menus carry no mnemonics on this OS.
     */
    public static final int OS_MAC = 4;

    /**
     * The code of the OS named by the os.name system property.
     */
    public static int currentOS()
    {
        return System.getProperty("os.name").startsWith("Mac") ? OS_MAC : OS_OTHER;
    }
}
