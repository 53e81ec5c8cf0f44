package core.base;

import core.exception.PrelimCleanupFailedXcp;

/**
 * The program's core, reached through CoreImp.getCore().
 */
public interface Core {

   /**
    * Ends the program.
    */
   void terminate() throws PrelimCleanupFailedXcp;
}
