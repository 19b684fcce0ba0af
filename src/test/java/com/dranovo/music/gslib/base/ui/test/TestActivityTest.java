/*
 * Builds TestActivity through its whole Robolectric lifecycle and checks that both text ids from
 * ViewResourceIds resolve to TextView instances in the layout the activity sets.
 */
package com.dranovo.music.gslib.base.ui.test;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.ViewResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void opensItsLayoutAndFindsBothViews() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

		// instanceof is false for null, so a view that is missing from the layout fails here too.
		assertTrue(activity.findViewById(ViewResourceIds.firstTextId) instanceof TextView);
		assertTrue(activity.findViewById(ViewResourceIds.secondTextId) instanceof TextView);
	}
}
