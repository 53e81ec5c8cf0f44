/*
 * Holds the single Core in a static field, created when the class loads, and hands it out through
 * getCore. Its terminate ends the JVM at once with status 0, so nothing after that call runs.
 */
package core.base;

import core.exception.PrelimCleanupFailedXcp;

/**
 * The program's one Core.
 */
public class CoreImp implements Core {

   //----------------------------------------------------------------------------------------------
   public static Core getCore(){
      return _core;
   }

   //----------------------------------------------------------------------------------------------
   public void terminate() throws PrelimCleanupFailedXcp {
      System.exit( 0 );
   }

   //----------------------------------------------------------------------------------------------
   private static Core _core = new CoreImp();
}
