// Stand-in for a speed-test library's listener; called on the thread that runs the test.
package callback;

import error.SpeedError;
import speedtest.SpeedReport;

public interface SpeedCallback {
    void onProgress(float percent, SpeedReport report);

    void onSuccess(SpeedReport report);

    void onError(SpeedError speedError, String errorMessage);
}
