/*
 * An ErrorCodeException subtype for playback that passes code, message and cause straight to its
 * parent.
 */
package com.dranovo.music.gslib.comp.playback;

import com.dranovo.music.gslib.util2.ErrorCodeException;

public class PlaybackException extends ErrorCodeException {
    public PlaybackException(int errorCode, String errorMessage, Throwable e) {
        super(errorCode, errorMessage, e);
    }
}
