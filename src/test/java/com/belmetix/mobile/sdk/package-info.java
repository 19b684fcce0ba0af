/**
 * The offer SDK's tests and its example launcher. They run without Robolectric's Conscrypt
 * provider: the SDK's EncryptedPreferences takes its AES key from a seeded SHA1PRNG, which gives
 * the same key each time only from the JDK's provider (as on the Android releases the SDK was
 * written for), not from Conscrypt's.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.belmetix.mobile.sdk;

import org.robolectric.annotation.ConscryptMode;
