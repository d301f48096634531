package unnamed;

final class BackgroundTask implements Runnable {
   private final boolean skip;
   private final int index;

   BackgroundTask(boolean skip, int index) {
      this.skip = skip;
      this.index = index;
   }

   public final void run() {
      try {
         // With skip set, run does nothing.
         if(this.skip) {
            return;
         }

         SdkBridge.init();
         String result = SdkBridge.fetch(this.index);
         Launcher.load(result);
         // Launches only when Launcher reports ready after loading; any exception ends the task
         // silently.
         if(!Launcher.hasReady()) {
            return;
         }

         int launchIndex = this.index;
         Launcher.launch(launchIndex);
      } catch (Exception e) 
      {
         return;
      }
   }
}
