package com.belmetix.mobile.sdk;

/**
 * OfferSdk.defaultRegistrationMode starts out as RegistrationAdHoc.
 */
public enum RegistrationMode
{
  RegistrationAtLaunch,
  RegistrationAfterIntervalInLaunches,
  RegistrationAdHoc
}
