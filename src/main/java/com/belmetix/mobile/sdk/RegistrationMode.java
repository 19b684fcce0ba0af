package com.belmetix.mobile.sdk;

/**
 * BelmetixSdk.defaultRegistrationMode starts out as RegistrationAdHoc.
 */
public enum RegistrationMode
{
  RegistrationAtLaunch,
  RegistrationAfterIntervalInLaunches,
  RegistrationAdHoc
}
