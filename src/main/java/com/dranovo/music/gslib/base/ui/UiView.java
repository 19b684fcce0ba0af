/*
 * Two-method contract for anything that can draw itself and change its visibility.
 */
package com.dranovo.music.gslib.base.ui;

public interface UiView {

	void draw();

	void setVisibility(int visibility);
}
