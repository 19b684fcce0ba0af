package com.belmetix.mobile.sdk;

import android.app.Application;

public class SdkFactory {
  /**
   * Delegates to BelmetixSdk.init, so each call also counts as one launch.
   */
  public static SdkApi createSdk(Application application) {
    return BelmetixSdk.init(application);
  }
}
