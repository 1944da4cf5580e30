package com.dorritor.ja.catalogue.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.dorritor.ja.catalogue.R;
import com.dorritor.ja.catalogue.presentation.scanCode.CapturePersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help panel's image follows the app's language: English gets its own, Chinese keeps the layout's (UQ build). */
@RunWith(RobolectricTestRunner.class)
public class ScanHelpLanguageTest {

    private static int helpImage() {
        CapturePersonalActivity scan = Robolectric.buildActivity(CapturePersonalActivity.class).setup().get();
        ImageView help = scan.findViewById(R.id.scan_fun_content);
        return shadowOf(help.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void englishShowsEnglishHelp() {
        assertEquals(R.drawable.scan_fun_en, helpImage());
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void chineseKeepsLayoutHelp() {
        assertEquals(R.drawable.scan_fun_default, helpImage());
    }
}
