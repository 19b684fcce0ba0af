package com.dranovo.music.gslib.base.ui.test;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.StringResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void opensItsLayoutAndFindsBothViews() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

		assertTrue(activity.findViewById(StringResourceIds.firstStringId) instanceof TextView);
		assertTrue(activity.findViewById(StringResourceIds.secondStringId) instanceof TextView);
	}
}
