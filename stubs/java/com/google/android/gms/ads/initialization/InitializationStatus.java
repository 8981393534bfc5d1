// Stand-in for the Google Mobile Ads SDK's InitializationStatus (the adapters' states are not kept).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
