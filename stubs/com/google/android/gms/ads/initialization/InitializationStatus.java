// Stand-in for the ad SDK (no registry serves it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
