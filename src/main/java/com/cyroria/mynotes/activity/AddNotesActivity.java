/*
 * Lets the user compose a new note with a title, body, pen colour, page colour and an optional
 * lock password, then stores it as the screen closes. Choices made in the dialogs only update the
 * activity's fields (penColor, actionBarColor, lock, password) and the on-screen views; nothing is
 * written until the back image or the system back key runs the save rule, which calls
 * ApplicationLaunch.databaseManagerStatic.addNote once if the body or the title is non-empty. The
 * pen, page and more dialogs use the managed-dialog calls: showDialog(id) builds a dialog through
 * onCreateDialog on its first use and reuses that same instance later, and dismissDialog only
 * hides it. The more dialog's lock entry opens showPasswordDialog in set or change mode, whose
 * handlers reach back into the cached more dialog through the lockText and removePassword fields.
 * A banner ad is hidden until it loads and is paused, resumed and destroyed along with the
 * activity.
 */
package com.cyroria.mynotes.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.cyroria.mynotes.R;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.LineEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddNotesActivity extends Activity{

    /**
     * Recoloured by the page dialog together with relativeLayout, so the header and the page
     * change as one.
     */
    private android.support.v7.widget.Toolbar toolbar;
    private RelativeLayout relativeLayout;
    /**
     * Holds the note body; its text is the content that is saved and also the source of the
     * fallback title.
     */
    private LineEditText noteText;
    private ImageView backButton, penButton, notePageColorButton, moreButton;
    private EditText titleText;
    private TextView dateText, timeText;
    /**
     * The tag string of the last pen swatch tapped; it is only used to derive color and is not
     * saved.
     */
    String selected_color;

    private com.google.android.gms.ads.AdView mAdView;

    /**
     * ARGB value parsed from selected_color and applied to the title and body text; only the name
     * in penColor reaches the database, not this number.
     */
    int color=Color.BLACK;
    /**
     * Page colour name passed to addNote; the default "white" is the same name the sixth page
     * swatch sets.
     */
    String actionBarColor ="white";
    /**
     * Pen colour name passed to addNote; the default "black" is the same name the first pen swatch
     * sets.
     */
    String penColor = "black";
    /**
     * 0 means no password is set and 1 means one is; it picks the lock label, the password dialog
     * title and whether showPasswordDialog runs in set or change mode.
     */
    int lock=0;
    /**
     * Stays empty while lock is 0; the password handlers and the remove-password confirmation keep
     * the two fields in step.
     */
    String password="";
    /**
     * Filled once in onCreate, so a saved note carries the moment the screen opened rather than
     * the moment it was saved.
     */
    String date = "";
    String time = "";

    /**
     * Loaded in onCreate and reused by the dialogs, so the dialogs depend on onCreate having run
     * first.
     */
    Typeface titleTypeface = null, subTitletypeface = null, editTextTypeface = null;

    ImageView lockImage;

    /**
     * Points at the lock label inside the more dialog; it is assigned when that dialog is first
     * built, and the password handlers depend on this, which holds because in this file
     * showPasswordDialog is only opened from that dialog.
     */
    TextView lockText;

    /**
     * The remove-password row of the more dialog, kept in a field so the password handlers can
     * show or hide it after the dialog has been cached.
     */
    RelativeLayout removePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);

        // Keeps the soft keyboard closed when the screen opens, even though it contains editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Ad Mob
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // The banner starts hidden and only onAdLoaded makes it visible, so a failed or pending
        // load never leaves an empty gap on the page.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.d("MAIN", "ad failed: "+error);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MAIN", "ad success");
                mAdView.setVisibility(View.VISIBLE);

            }
        });

        // A plain request with no extra options; loadAd is called once here, and the listener
        // above decides whether the banner ever appears.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = (android.support.v7.widget.Toolbar)findViewById(R.id.toolbar);
        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        noteText = (LineEditText)findViewById(R.id.noteText);
        backButton = (ImageView)findViewById(R.id.backBtn);
        penButton = (ImageView)findViewById(R.id.pen);
        notePageColorButton = (ImageView)findViewById(R.id.pageColor);
        moreButton = (ImageView)findViewById(R.id.moreBtn);
        titleText = (EditText)findViewById(R.id.titleText);
        dateText = (TextView)findViewById(R.id.dateText);
        timeText = (TextView)findViewById(R.id.timeText);

        //CUSTOM FONTS
        titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
        subTitletypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Bold.ttf");
        editTextTypeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-R.ttf");

        // The title uses the bold face; the body, date and time use the regular text face.
        titleText.setTypeface(subTitletypeface);
        noteText.setTypeface(editTextTypeface);
        dateText.setTypeface(editTextTypeface);
        timeText.setTypeface(editTextTypeface);

        //Vector Images
        Drawable ic_back = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_back, null);
        Drawable ic_more = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_more_black, null);

        backButton.setImageDrawable(ic_back);
        moreButton.setImageDrawable(ic_more);

        //ANALYTICS
        try {
            Log.d("TRACK", "Add Notes Activity");
            ApplicationLaunch.getInstance().trackScreenView("Add Notes Screen");
        }catch (Exception e){
            Log.e("ERROR", "Add Notes Activity");
        }

        // The date pattern gives a two-digit day, an abbreviated month name in the default locale
        // and a four-digit year; the time pattern gives a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
        // A single Date instance feeds both formatters, so the stored date and time always
        // describe the same instant.
        Date date1 = new Date();
        date = sdf.format(date1);
        time = sdf1.format(date1);

        dateText.setText(date);
        timeText.setText(time);

        //BUTTON CLICK LISTENERS
        noteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==true)
                    mAdView.setVisibility(View.GONE);
            }
        });

        titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==true)
                    mAdView.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the title is empty, the first ten characters of the body become the title;
                // for example, a body of "Buy milk and eggs" gives "Buy milk a", a body of "Hi"
                // gives "Hi" because Math.min(2, 10) is 2, and an empty body gives an empty title.
                String content = noteText.getText().toString();
                String title = titleText.getText().toString();

                if(titleText.getText().toString().equals(""))
                    title = content.substring(0, Math.min(content.length(), 10));


                // When the title was empty it was derived from the body, so in that case this test
                // reduces to "body not empty"; a title made only of spaces still counts as
                // non-empty and gets saved.
                if(!content.equals("") || !title.equals("")) {
                    // Passes the chosen pen and page names, the lock state, the password, and the
                    // date and time stamped in onCreate; each call adds a new note, and the finish
                    // call below stops this screen from saving again.
                    ApplicationLaunch.databaseManagerStatic.addNote(content, null, title, actionBarColor, penColor, lock, password, 1, date, time);

                    try {
                        ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Save", "");
                    } catch (Exception e) {
                        Log.e("ERROR", "Track Exception");
                    }
                }
                // Runs whether or not a note was stored, so leaving with an empty title and body
                // discards the screen silently.
                finish();
            }
        });

        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Pen", "");
                } catch (Exception e) {
                    Log.e("ERROR", "Track Exception");
                }
                // On the first call the dialog is built in onCreateDialog; on later calls the
                // cached dialog is shown again with the state its listeners left behind.
                showDialog(PEN_DIALOG_ID);
            }
        });

        notePageColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Page", "");
                } catch (Exception e) {
                    Log.e("ERROR", "Track Exception");
                }
                showDialog(PAGE_DIALOG_ID);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "More", "");
                } catch (Exception e) {
                    Log.e("ERROR", "Track Exception");
                }
                showDialog(MORE_DIALOG_ID);
            }
        });
    }

    /**
     * These IDs are the keys of the managed-dialog cache and the cases of onCreateDialog, so each
     * one must stay distinct.
     */
    static final int PEN_DIALOG_ID = 1;
    static final int PAGE_DIALOG_ID = 2;
    static final int MORE_DIALOG_ID = 3;

    @Override

    protected Dialog onCreateDialog(int id) {
        // An ID not handled below returns null.
        Dialog dialog=null;
        switch(id) {
            case PEN_DIALOG_ID:

                // Back or a tap outside closes the dialog without changing the pen, because all
                // state changes happen in the swatch handlers.
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.pen_dialog_layout);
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

                ImageView image1 =(ImageView)dialog.findViewById(R.id.pen1);
                ImageView image2 =(ImageView)dialog.findViewById(R.id.pen2);
                ImageView image3 =(ImageView)dialog.findViewById(R.id.pen3);
                ImageView image4 =(ImageView)dialog.findViewById(R.id.pen4);
                ImageView image5 =(ImageView)dialog.findViewById(R.id.pen5);
                ImageView image6 =(ImageView)dialog.findViewById(R.id.pen6);
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Color.parseColor reads the swatch's tag, for example a "#RRGGBB" string,
                        // and throws IllegalArgumentException for a format it does not recognise;
                        // the display colour therefore comes from the tag, while the saved name is
                        // fixed per swatch below.
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        // The toolbar pen icon is swapped to match the chosen swatch, so the
                        // current choice stays visible after the dialog closes.
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_one));
                        // The six swatches map to the saved names black, blue, green, violet, pink
                        // and red.
                        penColor = "black";
                        // Hides the cached dialog without destroying it, so the next pen tap
                        // reuses this instance and its listeners.
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });

                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_two));
                        penColor = "blue";
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });

                image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_three));
                        penColor = "green";
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });

                image4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_four));
                        penColor = "violet";
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });

                image5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_five));
                        penColor = "pink";
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });

                image6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_color=v.getTag().toString();
                        color = Color.parseColor(selected_color);
                        noteText.setTextColor(color);
                        titleText.setTextColor(color);
                        penButton.setImageDrawable(getResources().getDrawable(R.drawable.pen_six));
                        penColor = "red";
                        dismissDialog(PEN_DIALOG_ID);
                    }
                });
                break;
            case PAGE_DIALOG_ID:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.page_dialog_layout);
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

                // Each page swatch sets the toolbar colour, the page background, the toolbar page
                // icon and the saved name, with no other state involved.
                RelativeLayout page1 = (RelativeLayout)dialog.findViewById(R.id.page1);
                RelativeLayout page2 = (RelativeLayout)dialog.findViewById(R.id.page2);
                RelativeLayout page3 = (RelativeLayout)dialog.findViewById(R.id.page3);
                RelativeLayout page4 = (RelativeLayout)dialog.findViewById(R.id.page4);
                RelativeLayout page5 = (RelativeLayout)dialog.findViewById(R.id.page5);
                RelativeLayout page6 = (RelativeLayout)dialog.findViewById(R.id.page6);

                page1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toolbar and page colour resources are paired by index, so swatch n
                        // always uses toolbar n with page n.
                        toolbar.setBackgroundResource(R.color.toolbar1);
                        relativeLayout.setBackgroundResource(R.color.page1);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_one));
                        // The six swatches map to the saved names red, green, blue, brown, ash and
                        // white.
                        actionBarColor = "red";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });

                page2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setBackgroundResource(R.color.toolbar2);
                        relativeLayout.setBackgroundResource(R.color.page2);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_two));
                        actionBarColor = "green";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });

                page3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setBackgroundResource(R.color.toolbar3);
                        relativeLayout.setBackgroundResource(R.color.page3);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_three));
                        actionBarColor = "blue";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });

                page4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setBackgroundResource(R.color.toolbar4);
                        relativeLayout.setBackgroundResource(R.color.page4);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_four));
                        actionBarColor = "brown";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });

                page5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setBackgroundResource(R.color.toolbar5);
                        relativeLayout.setBackgroundResource(R.color.page5);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_five));
                        actionBarColor = "ash";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });

                page6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbar.setBackgroundResource(R.color.toolbar6);
                        relativeLayout.setBackgroundResource(R.color.page6);
                        notePageColorButton.setImageDrawable(getResources().getDrawable(R.drawable.page_six));
                        actionBarColor = "white";
                        dismissDialog(PAGE_DIALOG_ID);
                    }
                });
                break;

            case MORE_DIALOG_ID:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.more_dialog_layout);
                dialog.setTitle("More");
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

                // Only some of these views are kept in locals; lockText and removePassword go into
                // fields so the password handlers can update them after this method returns.
                RelativeLayout clearButton = (RelativeLayout)dialog.findViewById(R.id.clearLayout);
                lockText = (TextView)dialog.findViewById(R.id.lockTxt);
                RelativeLayout lockButton = (RelativeLayout)dialog.findViewById(R.id.lockLayout);
                RelativeLayout shareButton = (RelativeLayout)dialog.findViewById(R.id.shareLayout);
                removePassword = (RelativeLayout)dialog.findViewById(R.id.unlockLayout);

                TextView tv1 = (TextView)dialog.findViewById(R.id.clearTxt);
                // Looks up the same id as lockText, so tv2 and lockText refer to the same label.
                TextView tv2 = (TextView)dialog.findViewById(R.id.lockTxt);
                TextView tv3 = (TextView)dialog.findViewById(R.id.unlockTxt);
                TextView tv4 = (TextView)dialog.findViewById(R.id.shareTxt);
                TextView tv5 = (TextView)dialog.findViewById(R.id.deleteTxt);

                tv1.setTypeface(editTextTypeface);
                tv2.setTypeface(editTextTypeface);
                tv3.setTypeface(editTextTypeface);
                tv4.setTypeface(editTextTypeface);
                tv5.setTypeface(editTextTypeface);



                Log.d("ADD", "---LOCK---"+lock);

                // This label is set only when the dialog is first built; because the dialog is
                // cached, later changes come from the password handlers writing to lockText
                // directly.
                if(lock==0)
                    lockText.setText("Lock");
                else
                    lockText.setText("Change password");


                // Clears the text but keeps the pen colour, page colour and lock settings; if the
                // user then leaves without typing, the save rule stores nothing.
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleText.setText("");
                        noteText.setText("");
                        dismissDialog(MORE_DIALOG_ID);
                    }
                });

                lockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Lock", "");
                        } catch (Exception e) {
                            Log.e("ERROR", "Track Exception");
                        }

                        // With no password set, mode 1 asks for a new password plus its
                        // confirmation; otherwise mode 2 also requires the current password.
                        if(lock==0)
                            showPasswordDialog(1);
                        else
                            showPasswordDialog(2);
                        // The more dialog closes as soon as the password dialog opens; the two are
                        // separate windows, and the password dialog updates this cached dialog
                        // through fields.
                        dismissDialog(MORE_DIALOG_ID);
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Share", "");
                        } catch (Exception e) {
                            Log.e("ERROR", "Track Exception");
                        }

                        // Shares the current title as the subject and the body as the text through
                        // a plain-text send intent with an app chooser; it does not save the note.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");

                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleText.getText().toString());
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, noteText.getText().toString());

                        startActivity(Intent.createChooser(sharingIntent,"Share via"));
                        dismissDialog(MORE_DIALOG_ID);
                    }
                });

                removePassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The confirmation is a separate alert; only YES clears the password, sets
                        // lock back to 0 and resets the cached more dialog's label and row, while
                        // NO leaves everything unchanged.
                        AlertDialog.Builder a_builder = new AlertDialog.Builder(AddNotesActivity.this);
                        a_builder.setTitle("Remove Password")
                                .setMessage("Are you sure you want to remove the password ?")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        password = "";
                                        lock=0;
                                        lockText.setText("Lock");
                                        removePassword.setVisibility(View.GONE);
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();




                        // The more dialog is dismissed at once, while the confirmation alert stays
                        // open on its own.
                        dismissDialog(MORE_DIALOG_ID);
                    }
                });
                break;
        }
        return dialog;

    }


    /**
     * Runs each time a managed dialog is shown; no ID adds any preparation here, so each dialog
     * reappears as its listeners last left it.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch(id) {

        }
    }

    /**
     * Builds and shows a new password dialog on every call, with no caching. Mode 1 (button_event
     * 1) takes the first field as the new password and checks it against the confirmation field;
     * mode 2 requires the current password, a new one and its confirmation. On success it sets
     * password and lock to 1 and updates the cached more dialog through lockText and
     * removePassword. The dialog closes only through the layout's own buttons, so failed
     * validation leaves it open with an error on the offending field.
     */
    public void showPasswordDialog(final int button_event) {
        final AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();
        View promptView = li.inflate(R.layout.password_dialog, null);
        a_builder.setView(promptView);

        final EditText currentPasswordText = (EditText) promptView.findViewById(R.id.passwordTxt);
        final EditText newPasswordText = (EditText) promptView.findViewById(R.id.new_passwordTxt);
        final EditText confirmPasswordText = (EditText) promptView.findViewById(R.id.confirm_passwordTxt);

        TextView saveButton = (TextView)promptView.findViewById(R.id.okBtn);
        TextView cancelButton = (TextView)promptView.findViewById(R.id.cancelBtn);

        currentPasswordText.setTypeface(editTextTypeface);
        newPasswordText.setTypeface(editTextTypeface);
        confirmPasswordText.setTypeface(editTextTypeface);
        saveButton.setTypeface(subTitletypeface);
        cancelButton.setTypeface(subTitletypeface);

        // The confirmation field is shown in both modes, while the new-password field is made
        // visible only in mode 2 below.
        confirmPasswordText.setVisibility(View.VISIBLE);

        // The title follows lock rather than button_event; with the one caller in this file, lock
        // 0 always goes with mode 1, so the two agree.
        if(lock==0)
            a_builder.setTitle("Enter Password");
        else
            a_builder.setTitle("Change Password");

        if(button_event==2) {
            newPasswordText.setVisibility(View.VISIBLE);
            currentPasswordText.setHint("Current Password");
            newPasswordText.setHint("New Password");
            confirmPasswordText.setHint("Confirm Password");
        }

        // Focusing a field clears its previous validation error so that stale messages do not
        // linger while the user retypes.
        currentPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus==true)
                    currentPasswordText.setError(null);
            }
        });

        newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus==true)
                    newPasswordText.setError(null);
            }
        });

        confirmPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus==true)
                    confirmPasswordText.setError(null);
            }
        });

        // create an alert dialog
        final AlertDialog alertDialog = a_builder.create();

        // The AlertDialog has no built-in buttons, so this handler dismisses it itself only on
        // success; every failure path returns with the dialog still open.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button_event == 1) {
                    String new_password = currentPasswordText.getText().toString();
                    String confirm_password = confirmPasswordText.getText().toString();
                    Log.d("ADD", "Password entered");
                    Log.d("ADD", "Confirm Password entered");


                    // Checks run in order: blank entry, blank confirmation, then mismatch; for
                    // example, entering "abc" and confirming "abd" flags the confirmation field,
                    // while "abc" twice stores "abc" and sets lock to 1.
                    if(new_password.equals("")){
                        currentPasswordText.setError("Cannot be blank");
                    }
                    else if(confirm_password.equals("")){
                        confirmPasswordText.setError("Cannot be blank");
                    }
                    else {
                        if (new_password.equals(confirm_password)) {
                            password = new_password;
                            lock = 1;
                            // The more dialog is already cached, so writing to its label and row
                            // here is what makes the next opening show "Change password" and the
                            // remove option.
                            lockText.setText("Change password");
                            removePassword.setVisibility(View.VISIBLE);
                            Log.d("ADD", "Password set");
                            alertDialog.dismiss();
                        } else
                            confirmPasswordText.setError("Wrong password");


                    }
                }
                else{
                    String current_password = currentPasswordText.getText().toString();
                    String new_password = newPasswordText.getText().toString();
                    String confirm_password = confirmPasswordText.getText().toString();

                    // Blank checks run top to bottom and the first empty field gets the error; the
                    // new and confirm values are compared before the current password is checked,
                    // so a mismatch is reported even when the current password is also wrong.
                    if(current_password.equals(""))
                            currentPasswordText.setError("Cannot be blank");
                    else if(new_password.equals(""))
                            newPasswordText.setError("Cannot be blank");
                    else if(confirm_password.equals(""))
                            confirmPasswordText.setError("Cannot be blank");
                    else{
                        if(new_password.equals(confirm_password)){
                            // The new password replaces the old one only when the typed current
                            // value equals the stored password exactly; for example, with "abc"
                            // stored, a current value of "abd" flags the first field and leaves
                            // password as "abc".
                            if(password.equals(current_password)) {
                                lock=1;
                                lockText.setText("Change password");
                                removePassword.setVisibility(View.VISIBLE);
                                password = new_password;
                                Log.d("ADD", "Password set");
                                alertDialog.dismiss();
                            }
                            else
                                currentPasswordText.setError("Incorrect password");
                        }
                        else{
                            confirmPasswordText.setError("Wrong password");
                        }
                    }
                }
            }
        });

        // Closes without touching lock or password, so the previous lock state stays in force.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // Shown from here, after all handlers are attached, because the handlers need the built
        // alertDialog in order to dismiss it.
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same save rule as the back image, so the system back key also stores the
        // note; both paths need to be changed together if what gets saved changes.
        String content = noteText.getText().toString();
        String title = titleText.getText().toString();

        if(titleText.getText().toString().equals(""))
            title = content.substring(0, Math.min(content.length(), 10));

        if(!content.equals("") || !title.equals("")) {
            ApplicationLaunch.databaseManagerStatic.addNote(content, null, title, actionBarColor, penColor, lock, password, 1, date, time);

            try {
                ApplicationLaunch.getInstance().trackEvent("Add Notes Screen", "Save", "");
            } catch (Exception e) {
                Log.e("ERROR", "Track Exception");
            }
        }
        finish();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses the banner while the screen is hidden.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner; this method also runs right after onCreate on the first start, so
        // the screen-view call below follows the one made in onCreate.
        if (mAdView != null) {
            mAdView.resume();
        }

        try {
            Log.d("TRACK", "Add Notes Activity");
            ApplicationLaunch.getInstance().trackScreenView("Add Notes Screen");
        }catch (Exception e){
            Log.e("ERROR", "Add Notes Activity");
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
