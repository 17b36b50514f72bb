package com.google.android.ump;

import unnamed.FormLoadError;

/** Callback that fires on load failure. */
public interface UserMessagingPlatform$OnConsentFormLoadFailureListener {

  /**
   * The error argument carries the reason the consent form failed to load.
   */
  void onConsentFormLoadFailure(FormLoadError error);
}
