// Stand-in for the maker's Himnario utilities library: the automatic-progress timer state that
// both reading helpers (text and image) keep.
package org.velvovia.himnarioutilities;

import android.os.SystemClock;

abstract class AutomaticProgress {

    /** Start of the running automatic progress (elapsedRealtime), 0 when none runs. */
    private long automaticStart = 0;

    /** Starts the automatic progress clock (again from now when restart is true). */
    public void doAutomaticProgress(boolean restart) {
        if (restart || automaticStart == 0) {
            automaticStart = SystemClock.elapsedRealtime();
        }
    }

    public void restartAutomaticMovement() {
        automaticStart = SystemClock.elapsedRealtime();
    }

    public void stopTimers() {
        automaticStart = 0;
    }

    public void finishAutomaticProgress() {
        automaticStart = 0;
    }

    /** Milliseconds since the automatic progress started (at least 1 while it runs), else 0. */
    public long getCurrentAutomatedElapsedTime() {
        if (automaticStart == 0) {
            return 0;
        }
        return Math.max(1, SystemClock.elapsedRealtime() - automaticStart);
    }
}
