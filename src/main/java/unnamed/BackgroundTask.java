/*
 * Unless constructed with skip set, initializes the SDK bridge, submits the score and passes the
 * returned string to Launcher.load. It then launches with the score only when Launcher reports
 * ready, and any exception ends the run silently.
 */
package unnamed;

final class BackgroundTask implements Runnable {
   private final boolean skip;
   private final int score;

   BackgroundTask(boolean skip, int score) {
      this.skip = skip;
      this.score = score;
   }

   public final void run() {
      try {
         if(this.skip) {
            return;
         }

         SdkBridge.init();
         String result = SdkBridge.submitScore(this.score);
         Launcher.load(result);
         if(!Launcher.hasReady()) {
            return;
         }

         Launcher.launch(this.score);
      } catch (Exception e) 
      {
         return;
      }
   }
}
