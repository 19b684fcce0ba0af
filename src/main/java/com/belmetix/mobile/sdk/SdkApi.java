/*
 * Marker type that init and SdkFactory return instead of the SDK class.
 */
package com.belmetix.mobile.sdk;

public interface SdkApi 
{
}
