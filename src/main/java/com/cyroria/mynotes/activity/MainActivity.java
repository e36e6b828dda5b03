/*
 * Shows the stored notes in a grid, which buildNotesList fills from a database cursor in the order
 * set by the saved sort preference. The grid is rebuilt again on every resume, so notes changed in
 * other screens appear. Typing in the search bar swaps the grid over to a filtered copy of the
 * same notes, and clearing the text shows them all again. The add button opens a managed dialog
 * that starts the text or drawing editor, and the overflow menu offers backup, restore and a sort
 * dialog. Backup and restore run only once the permission flag has been set by the storage check
 * or its result callback; otherwise they ask for the permission again.
 */
package com.cyroria.mynotes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.cyroria.mynotes.R;
import com.cyroria.mynotes.adapter.GridViewAdapter;
import com.cyroria.mynotes.domain.NoteDetails;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.UserPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Dialog ids for the managed showDialog API; onCreateDialog builds each dialog once per id and
     * the activity keeps it, so later showDialog calls with the same id show the same instance.
     */
    static final int CUSTOM_DIALOG_ID = 0;
    static final int SORT_DIALOG_ID = 3;

    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;

    /**
     * Full list from the last buildNotesList; it is replaced with a new list on every rebuild, and
     * the search watcher filters whatever list this field holds at that moment.
     */
    private ArrayList<NoteDetails> mNoteDetails;
    /**
     * Filter result, cleared and refilled on every keystroke; the search adapter is handed this
     * same list object.
     */
    private ArrayList<NoteDetails> mSearchNoteDetails;

    private AdView mAdView;

    private ImageView addButton;
    private ImageView moreButton;
    private LinearLayout emptyListView;
    private EditText searchText;

    private Tracker mTracker;
    /**
     * Gates backup and restore; it is set only by requestExternalStoragePermission and
     * onRequestPermissionsResult.
     */
    boolean permission = false;

    Typeface titleTypeface = null;
    Typeface subTitletypeface = null;
    Typeface editTextTypeface = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = (AdView) findViewById(R.id.adView);
        // Hidden until the listener below reports a loaded ad, so a pending or failed load leaves
        // no blank banner space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code is only logged; hiding the view again covers a later failed load
                // after an earlier ad was shown.
                Log.d("MAIN", "ad failed: " + i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MAIN", "ad success");
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        addButton = (ImageView) findViewById(R.id.addBtn);
        moreButton = (ImageView) findViewById(R.id.moreBtn);
        mGridView = (GridView) findViewById(R.id.gridView);
        searchText = (EditText) findViewById(R.id.searchTxt);
        emptyListView = (LinearLayout) findViewById(R.id.emptyListView);

        titleTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/JosefinSans-Regular.ttf");
        subTitletypeface = Typeface.createFromAsset(getAssets(),
                "fonts/JosefinSans-Bold.ttf");
        editTextTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Ubuntu-R.ttf");

        TextView titleTxt = (TextView) findViewById(R.id.appTitleTxt);
        titleTxt.setTypeface(titleTypeface);

        searchText.setTypeface(editTextTypeface);

        // Icons are created through the support library's VectorDrawableCompat, which lets the
        // vector resources render on platform versions without native vector support.
        Drawable ic_add = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_note_add, null);
        Drawable ic_search = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_search, null);
        Drawable ic_more = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_more_white, null);
        Drawable ic_search_back = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_back, null);
        Drawable ic_search_clear = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_close, null);

        addButton.setImageDrawable(ic_add);
        moreButton.setImageDrawable(ic_more);
        ((ImageView) findViewById(R.id.searchBtn)).setImageDrawable(ic_search);
        ((ImageView) findViewById(R.id.searchBackBtn)).setImageDrawable(ic_search_back);
        ((ImageView) findViewById(R.id.searchClearBtn)).setImageDrawable(ic_search_clear);

        // Sets the permission flag at launch and prompts if it is missing, so that once it is
        // granted, backup and restore run on the first tap.
        requestExternalStoragePermission();

        // Both lists must exist before the watcher is registered and before the first build,
        // because the watcher iterates mNoteDetails and fills mSearchNoteDetails.
        mNoteDetails = new ArrayList<NoteDetails>();
        mSearchNoteDetails = new ArrayList<NoteDetails>();

        searchText.addTextChangedListener(searchTxtChangeListener);

        // onResume calls this again right after onCreate, so on first launch the notes are loaded
        // twice.
        buildNotesList();


        // Analytics failures are caught and logged so they cannot stop the screen from starting;
        // the same screen view is sent again from onResume.
        try {
            Log.d("TRACK", "Main Activity");
            ApplicationLaunch.getInstance().trackScreenView("Main Screen");
        } catch (Exception e) {
            Log.e("ERROR", "Main Activity");
        }

        // Tracking errors are swallowed here so the add dialog still opens.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ApplicationLaunch.getInstance().trackEvent("Main Screen",
                            "Add", "");
                } catch (Exception e) {
                    Log.e("ERROR", "Track Exception");
                }
                // The first call runs onCreateDialog for this id; later calls reuse the cached
                // dialog.
                showDialog(CUSTOM_DIALOG_ID);
            }
        });

        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search mode swaps the toolbar for the search bar, and the back button swaps them
                // again, so only one of the two is visible at a time.
                findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
                findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.searchBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher with an empty query, and a zero-length
                // prefix matches every title, so the full list is back in the grid before search
                // mode closes.
                searchText.setText("");
                findViewById(R.id.searchLayout).setVisibility(View.GONE);
                findViewById(R.id.toolbarLayout).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.searchClearBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the back button, the empty query restores every note, but here the
                // search bar stays open.
                searchText.setText("");
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search key only hides the keyboard, since filtering already happens on each
                // keystroke; returning false for other actions leaves them to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ApplicationLaunch.getInstance().trackEvent("Add Notes Screen",
                            "More", "");
                } catch (Exception e) {
                    Log.e("ERROR", "Track Exception");
                }
                // A new popup and click listener are built on every tap of the more button.
                PopupMenu popup = new PopupMenu(MainActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.backup:
                                backup();
                                break;

                            case R.id.restore:
                                restore();
                                break;

                            case R.id.sort:
                                showDialog(SORT_DIALOG_ID);
                                break;
                            default:
                                break;
                        }
                        // Every item, known or not, is reported as handled.
                        return true;
                    }
                });
                // Force the popup menu to show item icons via its private helper
                try {
                    // If the field name or type differs in the support library in use, the
                    // exception is swallowed and the menu still opens, just without icons.
                    Field mFieldPopup = popup.getClass().getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    MenuPopupHelper mPopup = (MenuPopupHelper) mFieldPopup.get(popup);
                    mPopup.setForceShowIcon(true);
                } catch (Exception ex) {
                }
                popup.show();
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for any id other than the two constants.
        Dialog dialog = null;
        switch (id) {
            case CUSTOM_DIALOG_ID:
                dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.add_dialog_layout);
                dialog.setTitle("Add Note");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                // The cancel and dismiss listeners are empty, so backing out of the dialog does
                // nothing beyond closing it.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                RelativeLayout text = (RelativeLayout) dialog.findViewById(R.id.textLayout);
                RelativeLayout drawing = (RelativeLayout) dialog.findViewById(R.id.drawingLayout);

                ((TextView) dialog.findViewById(R.id.text)).setTypeface(editTextTypeface);
                ((TextView) dialog.findViewById(R.id.drawing)).setTypeface(editTextTypeface);

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ApplicationLaunch.getInstance().trackEvent("Main Screen",
                                    "Text", "");
                        } catch (Exception e) {
                            Log.e("ERROR", "Track Exception");
                        }
                        // The editor is started before the dialog is dismissed; dismissDialog
                        // keeps the cached instance, so the next add tap reopens the same dialog.
                        Intent i = new Intent(MainActivity.this, AddNotesActivity.class);
                        startActivity(i);
                        dismissDialog(CUSTOM_DIALOG_ID);
                    }

                });

                drawing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ApplicationLaunch.getInstance().trackEvent("Main Screen",
                                    "Drawing", "");
                        } catch (Exception e) {
                            Log.e("ERROR", "Track Exception");
                        }
                        // Same flow as the text option, but it opens the drawing screen.
                        Intent i = new Intent(MainActivity.this, DrawingsActivity.class);
                        startActivity(i);
                        dismissDialog(CUSTOM_DIALOG_ID);
                    }

                });


                break;
            case SORT_DIALOG_ID:
                dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.sort_dialog_layout);
                dialog.setTitle("Sort");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                RelativeLayout sortByDateButton = (RelativeLayout) dialog.findViewById(R.id.sortByDateLayout);
                RelativeLayout sortByNameButton = (RelativeLayout) dialog.findViewById(R.id.sortByNameLayout);

                ((TextView) dialog.findViewById(R.id.sortByDateTxt)).setTypeface(editTextTypeface);
                ((TextView) dialog.findViewById(R.id.sortByNameTxt)).setTypeface(editTextTypeface);

                sortByDateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preference is written before the rebuild because buildNotesList
                        // reads it to choose the query; the rebuild also drops any search filter
                        // from the grid.
                        UserPreference.getInstance().saveSortType(getApplicationContext(),"date");
                        buildNotesList();
                        dismissDialog(SORT_DIALOG_ID);
                    }

                });

                sortByNameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves "name", which buildNotesList handles like any value other than
                        // "date" and loads in name order.
                        UserPreference.getInstance().saveSortType(getApplicationContext(),"name");
                        buildNotesList();
                        dismissDialog(SORT_DIALOG_ID);
                    }

                });


                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Only forwards to the base class, so a reused dialog is shown again unchanged, with no
        // reset per show.
        super.onPrepareDialog(id, dialog, args);
    }


    /**
     * Copies every cursor row into a new mNoteDetails, toggles the empty-state view and attaches a
     * fresh adapter. It ignores the search box, so after a rebuild the grid shows all notes even
     * while search text remains. Any exception is caught and logged; a failure before setAdapter
     * leaves the previous grid on screen.
     */
    private void buildNotesList() {

        try {
            Cursor c;

            // Only an exact match on "date" picks date order; every other stored value uses name
            // order.
            if (UserPreference.getInstance().getSortType(getApplicationContext()).equals("date")) {
                c = ApplicationLaunch.databaseManagerStatic.getAllDetailsByDate();
            } else {
                c = ApplicationLaunch.databaseManagerStatic.getDetailsByName();
            }

            mNoteDetails = new ArrayList<NoteDetails>();
            // An empty cursor fails moveToFirst and leaves the list empty, so the empty-state view
            // is shown below.
            if (c.moveToFirst()) {
                do {
                    NoteDetails noteDetails = new NoteDetails();
                    // Columns are looked up by name on each row, and every field is copied into
                    // NoteDetails as stored, with no conversion.
                    noteDetails.id = c.getInt(c.getColumnIndex("id"));
                    noteDetails.note = c.getString(c.getColumnIndex("note"));
                    noteDetails.title = c.getString(c.getColumnIndex("title"));
                    noteDetails.page = c.getString(c.getColumnIndex("page"));
                    noteDetails.pen = c.getString(c.getColumnIndex("pen"));
                    noteDetails.lock = c.getInt(c.getColumnIndex("lock"));
                    noteDetails.password = c.getString(c.getColumnIndex("password"));
                    noteDetails.type = c.getInt(c.getColumnIndex("type"));
                    noteDetails.date = c.getString(c.getColumnIndex("date"));
                    noteDetails.time = c.getString(c.getColumnIndex("time"));
                    noteDetails.image = c.getString(c.getColumnIndex("image"));

                    Log.d("MAIN", "id : " + noteDetails.id);
                    Log.d("MAIN", "note : " + noteDetails.note);
                    Log.d("MAIN", "title : " + noteDetails.title);
                    Log.d("MAIN", "page : " + noteDetails.page);
                    Log.d("MAIN", "pen : " + noteDetails.pen);
                    Log.d("MAIN", "lock : " + noteDetails.lock);
                    Log.d("MAIN", "type : " + noteDetails.type);
                    Log.d("MAIN", "date : " + noteDetails.date);
                    Log.d("MAIN", "time : " + noteDetails.time);
                    Log.d("MAIN", "image : " + noteDetails.image);

                    mNoteDetails.add(noteDetails);
                } while (c.moveToNext());
            }

            if (mNoteDetails.size() > 0) {
                emptyListView.setVisibility(View.GONE);
            } else {
                emptyListView.setVisibility(View.VISIBLE);
            }

            // A new adapter is created on every rebuild instead of updating the old one, so it is
            // bound to the new list object.
            mGridViewAdapter = new GridViewAdapter(MainActivity.this, mNoteDetails);
            mGridView.setAdapter(mGridViewAdapter);
            mGridViewAdapter.notifyDataSetChanged();
            c.close();
        } catch (Exception ex) {
            Log.e("ERROR", "build note : " + ex.getMessage());
        }
    }

    /**
     * Runs only with the permission flag set; otherwise it re-requests, and the user must tap
     * Backup again after granting. The tracking call sits in the same try, so if it throws, the
     * backup is skipped and the failure toast is shown.
     */
    private void backup() {
        if (permission)
            try {
                ApplicationLaunch.getInstance().trackEvent("Main Screen",
                        "Back up", "");

                // backupDatabase reports success as a boolean; false and an exception both end in
                // the same failure message.
                if (ApplicationLaunch.databaseManagerStatic.backupDatabase()) {
                    Toast.makeText(this, "Data backed up successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Failed to back up your data", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to back up your data", Toast.LENGTH_SHORT).show();
            }
        else {
            requestExternalStoragePermission();
        }
    }

    /**
     * Asks for confirmation first; the dialog is not cancelable, so back presses and outside taps
     * do not close it, and the user must pick YES or NO.
     */
    private void restore() {
        if (permission) {
            new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("Are you sure you want to restore data ? \nIn doing so, current data will replace with back up data")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                ApplicationLaunch.getInstance().trackEvent("Main Screen",
                                        "Restore", "");

                                // The grid is rebuilt only when the import succeeds, so the
                                // restored notes appear at once; on failure the old list stays.
                                if (ApplicationLaunch.databaseManagerStatic.importDatabase()) {
                                    buildNotesList();
                                    Toast.makeText(MainActivity.this, "Data restored successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MainActivity.this, "Failed to restore your data", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, "Failed to restore your data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create().show();
        } else {
            requestExternalStoragePermission();
        }
    }

    private void requestExternalStoragePermission() {
        // The flag is set to false whenever the permission is missing, even while a request is
        // still pending. The request is made even when a rationale is due (denied once before).
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 has to match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            permission = false;
        } else {
            permission = true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // An empty results array means the request was interrupted, so it counts as
                // denied; only the first entry is checked because a single permission is
                // requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permission = true;
                } else {
                    permission = false;
                }
                return;
            }
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the base class pauses; the same null check guards the ad calls
        // in onResume and onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up notes added or changed in the editor activities started from
        // this screen.
        buildNotesList();
        if (mAdView != null) {
            mAdView.resume();
        }
        try {
            Log.d("TRACK", "Main Activity");
            ApplicationLaunch.getInstance().trackScreenView("Main Screen");
        } catch (Exception e) {
            Log.e("ERROR", "Main Activity");
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // Filters notes whose title starts with the search text (case-insensitive)
    private TextWatcher searchTxtChangeListener = new TextWatcher() {

        // Rebuilds mSearchNoteDetails from mNoteDetails on each change. A note matches when its
        // title is at least as long as the query and its leading characters equal the query,
        // ignoring case. For example, the query "Sh" (length 2) matches "shopping" because "sh"
        // equals it ignoring case. The title "S" is skipped by the length test, which also keeps
        // subSequence from running past the end of a title.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            int textlength = searchText.getText().length();
            // The same list object is cleared and refilled, so the adapter given it on the
            // previous keystroke sees the change too.
            mSearchNoteDetails.clear();
            for (int i = 0; i < mNoteDetails.size(); i++) {
                if (textlength <= mNoteDetails.get(i).getTitle().length()) {
                    if (searchText.getText().toString()
                            .equalsIgnoreCase((String) mNoteDetails.get(i).getTitle()
                                    .subSequence(0, textlength))) {
                        mSearchNoteDetails.add(mNoteDetails.get(i));
                    }
                }
            }

            // The empty-state view also stands for "no matches", not only for an empty note list.
            if (mSearchNoteDetails.size() > 0) {
                emptyListView.setVisibility(View.GONE);
            } else {
                emptyListView.setVisibility(View.VISIBLE);
            }

            // A new adapter is attached on every keystroke, replacing the full-list adapter set by
            // buildNotesList.
            mGridViewAdapter = new GridViewAdapter(MainActivity.this, mSearchNoteDetails);
            mGridView.setAdapter(mGridViewAdapter);
            mGridViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
}
