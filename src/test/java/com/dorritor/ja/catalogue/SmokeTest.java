package com.dorritor.ja.catalogue;

import static org.junit.Assert.assertNotNull;

import com.dorritor.ja.catalogue.presentation.scanCode.CapturePersonalActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        CapturePersonalActivity activity = Robolectric.buildActivity(CapturePersonalActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.scan_fun));
    }
}
