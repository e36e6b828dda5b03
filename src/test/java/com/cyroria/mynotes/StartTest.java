/*
 * Launches the main screen with Start.launch and checks what it shows against the note database,
 * the ad view and the log that the analytics tracker writes to.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyroria.mynotes.utility.ApplicationLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheEmptyListThenTheNotesSaved() throws Exception {
        Activity main = Start.launch();
        assertEquals(0, Ui.gridCount(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyListView).getVisibility());

        ApplicationLaunch.databaseManagerStatic.addNote("milk, eggs", null, "shopping", "green", "blue", 0, "", 1, "01/Dec/2026", "09:00 AM");
        // A fresh launch builds a main screen after the note exists; the stored title "shopping"
        // is shown as "Shopping".
        main = Start.launch();
        assertEquals(1, Ui.gridCount(main));
        assertEquals(View.GONE, main.findViewById(R.id.emptyListView).getVisibility());
        assertEquals("Shopping", ((TextView) Ui.cell(main, 0).findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void adsStayHiddenAndScreensAndEventsReachAnalytics() throws Exception {
        // Cleared first so the Analytics tag holds only this launch's hits. The tracker logs each
        // hit as " screen=" plus the screen name, then its field map, so a screen view reads
        // "screen=Main Screen {type=screenview}" and the Add event's map contains "category=Main
        // Screen, action=Add".
        ShadowLog.clear();
        Activity main = Start.launch();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        Ui.click(main, R.id.addBtn);
        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(hits, hits.contains("screen=Main Screen {type=screenview}"));
        assertTrue(hits, hits.contains("category=Main Screen, action=Add"));
    }
}
