/*
 * Robolectric tests of the main grid's title search and sort order. Notes are inserted directly,
 * and the titles in the grid's cells are joined into one space-separated string. The tests check
 * that search matches title prefixes regardless of case and that the back button clears it. They
 * also check that the chosen sort is saved in UserPreference and still applies when the screen is
 * launched again.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchSortTest {

    private static void add(String title) {
        ApplicationLaunch.databaseManagerStatic.addNote("text", null, title, "red", "black", 0, "", 1, "01/Dec/2026", "09:00 AM");
    }

    /**
     * Reads the title of every cell in grid order, separated by single spaces; for example, three
     * cells give "Alpha Beta Gamma".
     */
    private static String titles(Activity main) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < Ui.gridCount(main); i++) {
            titles.append(((TextView) Ui.cell(main, i).findViewById(R.id.titleText)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void searchFiltersByTitlePrefixIgnoringCaseAndBackClearsIt() throws Exception {
        add("Apple pie");
        add("apricot");
        add("Banana");
        add("A");
        Activity main = Start.launch();
        Ui.click(main, R.id.searchBtn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbarLayout).getVisibility());
        TextView search = main.findViewById(R.id.searchTxt);

        // "aP" matches Apple pie and apricot, but not Banana, and not A, which is shorter than the
        // prefix.
        search.setText("aP");
        assertEquals(2, Ui.gridCount(main));
        search.setText("APR");
        // The grid shows apricot as Apricot, so cell text is capitalised whatever was stored.
        assertEquals("Apricot", titles(main));
        search.setText("ban");
        assertEquals("Banana", titles(main));
        search.setText("bananas");
        assertEquals(0, Ui.gridCount(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyListView).getVisibility());

        Ui.click(main, R.id.searchBackBtn);
        assertEquals("", search.getText().toString());
        assertEquals(4, Ui.gridCount(main));
        assertEquals(View.GONE, main.findViewById(R.id.emptyListView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbarLayout).getVisibility());
    }

    @Test
    public void sortByNameOrDateIsKeptInThePreferences() throws Exception {
        add("beta");
        // Waits over a second between inserts so that the three notes differ in when they were
        // added.
        Thread.sleep(1100);
        add("alpha");
        Thread.sleep(1100);
        add("gamma");
        Activity main = Start.launch();

        Ui.menu(main, "Sort");
        Ui.tap(R.id.sortByNameLayout);
        assertEquals("Alpha Beta Gamma", titles(main));
        assertEquals("name", UserPreference.getInstance().getSortType(main));
        // A fresh launch of the main screen keeps name order, read back from the preference.
        assertEquals("Alpha Beta Gamma", titles(Start.launch()));

        Ui.menu(main, "Sort");
        Ui.tap(R.id.sortByDateLayout);
        // Date order lists the newest insert first: gamma, then alpha, then beta.
        assertEquals("Gamma Alpha Beta", titles(main));
        assertEquals("date", UserPreference.getInstance().getSortType(main));
    }
}
