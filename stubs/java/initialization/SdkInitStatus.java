// Stand-in for the Google Mobile Ads SDK's initialization status and its completion listener.
package initialization;

public class SdkInitStatus {

    public interface Listener {
        void onInitializationComplete(SdkInitStatus status);
    }
}
