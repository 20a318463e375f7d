package com.selreto.android.hardwarekeyboardcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: Help, from the key tester's options menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void buttonsAskTheYouTubeAppForTheirVideoAndUpCloses() {
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        shadowOf(keyboard).clickMenuItem(R.id.menu_item_help);
        Intent started = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        help.findViewById(R.id.connect_otg).performClick();
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("com.google.android.youtube", video.getPackage());
        assertTrue(video.getDataString().contains(help.getString(R.string.connect_otg_id)));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        help.findViewById(R.id.configure_language).performClick();
        assertEquals(help.getString(R.string.youtube_error_message), ShadowToast.getTextOfLatestToast());

        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
