/*
 * An empty package-private class, with no fields or methods.
 */
package com.dranovo.music.gslib.comp.playback;

class Placeholder {

}
