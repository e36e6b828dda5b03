/*
 * Backs a grid of notes. Each cell shows a background image chosen by the note's page style, a
 * capitalized title and a date, and carries a tap handler and a long-press handler. A tap opens
 * the note in the text editor or the drawing editor, first asking for the password when the note
 * is locked. A long press confirms deletion, again behind the password when one is set. Every
 * delete passes the note's id to the static database manager's deleteDetails, removes the entry
 * from the adapter's list at the cell's position and calls notifyDataSetChanged so the grid
 * redraws; the dialogs reuse the typeface fields that getView loads.
 */
package com.cyroria.mynotes.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroria.mynotes.R;
import com.cyroria.mynotes.activity.EditDrawingActivity;
import com.cyroria.mynotes.activity.EditNoteActivity;
import com.cyroria.mynotes.domain.NoteDetails;
import com.cyroria.mynotes.utility.ApplicationLaunch;

import java.util.ArrayList;

/**
 * mContext is used both to build dialogs and to call startActivity, so it has to be a context that
 * can do both, such as an Activity. The list given to the constructor is stored by reference, so
 * deletions made here also shrink the caller's list.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context              mContext;
    private ArrayList<NoteDetails> mNoteDetails;
    /**
     * These stay null until the first getView call. Each call reloads all three, and any dialog
     * opened from any cell uses whatever the latest call stored.
     */
    Typeface                     titleTypeface   = null;
    Typeface                     subTitletypeface = null;
    Typeface                     editTextTypeface = null;

    public GridViewAdapter(Context context, ArrayList<NoteDetails> noteDetails) {
        this.mContext = context;
        this.mNoteDetails = noteDetails;
    }

    public int getCount() {
        // This counts whichever list the adapter currently holds: the constructor's list, or the
        // copy made by setNotes.
        return mNoteDetails.size();
    } // end of getCount()

    public Object getItem(int position) {
        return mNoteDetails.get(position);
    } // end of getItem()

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable. After the item at position 2 is
        // deleted, the item that was at 3 reports id 2.
        return position;
    } // end of getItemId()

    public View getView(final int position, View convertView, ViewGroup parent) {

        // These are captured as finals so that every handler below acts on this note and this
        // position as they were when the cell was built.
        final NoteDetails notes = mNoteDetails.get(position);

        // A fresh cell is always inflated, so colors set for one page style never carry over
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridCell = layoutInflater.inflate(R.layout.notes_grid_item, parent, false);

        ImageView imageView = (ImageView) gridCell.findViewById(R.id.note_image);
        TextView titleText = (TextView) gridCell.findViewById(R.id.titleText);
        TextView dateText = (TextView) gridCell.findViewById(R.id.dateText);

        // The fonts are read from the assets again on every getView call, once for each cell
        // drawn.
        titleTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/JosefinSans-Regular.ttf");
        subTitletypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/JosefinSans-Bold.ttf");
        editTextTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Ubuntu-R.ttf");

        // The title uses the bold face and the date uses the Ubuntu face. titleTypeface is loaded
        // but not applied to the cell.
        titleText.setTypeface(subTitletypeface);
        dateText.setTypeface(editTextTypeface);

        // The switch on a String matches exactly and is case-sensitive, so "Red" falls to the
        // default branch. A null page throws NullPointerException here.
        switch (notes.page) {

            case "red":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pink_note));
                break;

            case "green":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.green_note));
                break;

            case "blue":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.blue_note));
                break;

            case "brown":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.brown_note));
                break;

            case "black":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.black_note));
                break;

            case "ash":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ash_note));
                break;

            // "white" is the only style that overrides the text colors, using the white_title and
            // white_date color resources. Every other style keeps the colors from the layout.
            case "white":
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_note));
                titleText.setTextColor(mContext.getResources().getColor(R.color.white_title));
                dateText.setTextColor(mContext.getResources().getColor(R.color.white_date));
                break;

            // An unknown or empty page gets the white image but keeps the layout's text colors,
            // unlike the explicit "white" case.
            default:
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_note));
                break;

        } // end of switch(notes.page)

        // Only the first character is upper-cased. "shopping" becomes "Shopping". A one-letter
        // title such as "a" stays "a" because the length must exceed 1, and an empty title stays
        // empty.
        if (notes.title.length() > 1) {
            String output = notes.title.substring(0, 1).toUpperCase() + notes.title.substring(1);
            titleText.setText(output);
        } else {
            titleText.setText(notes.title);
        } // end of if-else

        dateText.setText(notes.date);

        gridCell.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {

                // A tracking failure is only logged, so opening the note still goes ahead.
                try {
                    ApplicationLaunch.getInstance().trackEvent("Main Screen","Open Note","");
                } catch (Exception e) {
                    Log.e("ERROR","Track Exception");
                } // end of try-catch

                // Only a lock value of exactly 1 asks for the password. Any other value opens the
                // note straight away.
                if (notes.lock == 1) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater layoutInflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The view is inflated with a null root because the dialog supplies its parent
                    // once it is created.
                    View dialogView = layoutInflater.inflate(R.layout.password_dialog, null);
                    builder.setView(dialogView);

                    final EditText currentPasswordText = (EditText) dialogView.findViewById(R.id.passwordTxt);

                    TextView saveButton   = (TextView) dialogView.findViewById(R.id.okBtn);
                    final TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancelBtn);
                    TextView resetButton  = (TextView) dialogView.findViewById(R.id.resetBtn);

                    currentPasswordText.setTypeface(editTextTypeface);
                    saveButton.setTypeface(subTitletypeface);
                    cancelButton.setTypeface(subTitletypeface);
                    resetButton.setTypeface(subTitletypeface);

                    builder.setTitle("Enter Password");
                    saveButton.setText("OK");

                    // Making Reset visible gives a user who has forgotten the password a way out,
                    // at the price of deleting the note.
                    resetButton.setVisibility(View.VISIBLE);

                    final AlertDialog alertDialog = builder.create();

                    // The dialog is dismissed only on a match, after the editor is started. A
                    // blank or wrong entry just sets an error, and the dialog stays open for
                    // another try. The comparison is exact and case-sensitive.
                    saveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String password = currentPasswordText.getText().toString();
                            if (password.equals("")) {
                                currentPasswordText.setError("Cannot be blank");
                            } else if (notes.password.equals(password)) {
                                // A type of 1 opens the text editor with content, page and pen.
                                // Any other type opens the drawing editor. Whatever reads these
                                // extras must use the same key strings.
                                if (notes.type == 1) {
                                    Intent i = new Intent(mContext, EditNoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", notes.id);
                                    bundle.putString("title", notes.title);
                                    bundle.putString("content", notes.note);
                                    bundle.putString("page", notes.page);
                                    bundle.putString("pen", notes.pen);
                                    bundle.putString("password", notes.password);
                                    bundle.putInt("lock", notes.lock);
                                    i.putExtras(bundle);
                                    mContext.startActivity(i);
                                    alertDialog.dismiss();
                                } else {
                                    // The drawing editor gets the image string instead of content,
                                    // page and pen. The id, title, password and lock are passed
                                    // the same way as for text notes.
                                    Intent i = new Intent(mContext, EditDrawingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", notes.id);
                                    bundle.putString("title", notes.title);
                                    bundle.putString("image", notes.image);
                                    bundle.putString("password", notes.password);
                                    bundle.putInt("lock", notes.lock);
                                    i.putExtras(bundle);
                                    mContext.startActivity(i);
                                    alertDialog.dismiss();
                                }
                            } else {
                                currentPasswordText.setError("Incorrect password");
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    // The password dialog is dismissed first, so only the Remove Password
                    // confirmation remains on screen.
                    resetButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            try {
                                ApplicationLaunch.getInstance().trackEvent("Main Screen","Lock Reset","");
                            } catch (Exception e) {
                                Log.e("ERROR","Track Exception");
                            } // end of try-catch

                            // setCancelable(false) stops back or an outside tap from closing this
                            // dialog, so the user must answer YES or NO.
                            new android.app.AlertDialog.Builder(mContext).setTitle("Remove Password")
                                    .setMessage("Are you sure you want to remove the password ? \n" +
                                            "In doing so, this locked note will be deleted !!!")
                                    .setCancelable(false)
                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // The order matters. The database row goes first, then
                                            // the list entry at the captured position, then
                                            // notifyDataSetChanged, so that getCount and the
                                            // redrawn cells match the shortened list.
                                            ApplicationLaunch.databaseManagerStatic.deleteDetails(notes.id);
                                            mNoteDetails.remove(position);
                                            notifyDataSetChanged();

                                        } // end of onClik(DialogInterface dialog)
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            }).create().show();
                        } // end of onClick()
                    });

                    alertDialog.show();

                } else {
                    // An unlocked note builds the same extras as the locked path but skips the
                    // dialog.
                    if (notes.type == 1) {
                        Intent i = new Intent(mContext, EditNoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", notes.id);
                        bundle.putString("title", notes.title);
                        bundle.putString("content", notes.note);
                        bundle.putString("page", notes.page);
                        bundle.putString("pen", notes.pen);
                        bundle.putString("password", notes.password);
                        bundle.putInt("lock", notes.lock);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    } else {
                        Intent i = new Intent(mContext, EditDrawingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", notes.id);
                        bundle.putString("title", notes.title);
                        bundle.putString("image", notes.image);
                        bundle.putString("password", notes.password);
                        bundle.putInt("lock", notes.lock);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    } // end of if-else
                } // end of if-else
            } // end of onClick()
        }); // end of gridCell.setOnClickListener

        // A long press always asks for confirmation before anything is deleted.
        gridCell.setOnLongClickListener(new OnLongClickListener(){
            public boolean onLongClick(View arg0) {

                try {
                    ApplicationLaunch.getInstance().trackEvent("Main Screen","Long Press","");
                } catch (Exception e) {
                    Log.e("ERROR","Track Exception");
                } // end of try-catch

                new android.app.AlertDialog.Builder(mContext).setTitle("Delete Note")
                        .setMessage("Are you really want to delete this note ?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // This gate checks for a non-empty password, not the lock flag. A
                                // note with a password but a lock of 0 still asks for the password
                                // before deletion.
                                if(!notes.password.equals("")) {

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    LayoutInflater layoutInflater = (LayoutInflater) mContext
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View dialogView = layoutInflater.inflate(R.layout.password_dialog, null);
                                    builder.setView(dialogView);

                                    final EditText currentPasswordText = (EditText) dialogView.findViewById(R.id.passwordTxt);

                                    TextView saveButton   = (TextView) dialogView.findViewById(R.id.okBtn);
                                    final TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancelBtn);
                                    TextView resetButton  = (TextView) dialogView.findViewById(R.id.resetBtn);

                                    currentPasswordText.setTypeface(editTextTypeface);
                                    saveButton.setTypeface(subTitletypeface);
                                    cancelButton.setTypeface(subTitletypeface);
                                    resetButton.setTypeface(subTitletypeface);

                                    builder.setTitle("Enter Password");
                                    saveButton.setText("OK");

                                    resetButton.setVisibility(View.VISIBLE);

                                    // The error marker is cleared when the field regains focus, so
                                    // a stale "Incorrect password" does not linger while the user
                                    // retypes. Only this delete dialog does this; the open dialog
                                    // does not.
                                    currentPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {
                                                currentPasswordText.setError(null);
                                            } // end of if(hasFocus)
                                        } // end of onFocusChange()
                                    }); // end of edittext.setOnFocusChangeListener

                                    final AlertDialog alertDialog = builder.create();

                                    // On a match, the note is deleted through the same database,
                                    // list and notify steps as Reset, and then the dialog closes.
                                    // A blank or wrong entry leaves the dialog open with an error.
                                    saveButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String current_password = currentPasswordText.getText().toString();
                                            if(current_password.equals("")) {
                                                currentPasswordText.setError("Cannot be blank");
                                            }else if(current_password.equals(notes.password)) {
                                                ApplicationLaunch.databaseManagerStatic.deleteDetails(notes.id);
                                                mNoteDetails.remove(position);
                                                notifyDataSetChanged();
                                                alertDialog.dismiss();
                                            } else {
                                                currentPasswordText.setError("Incorrect password");
                                            }
                                        }
                                    });

                                    cancelButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                    resetButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            try {
                                                ApplicationLaunch.getInstance().trackEvent("Main Screen","Lock Reset","");
                                            } catch (Exception e) {
                                                Log.e("ERROR","Track Exception");
                                            } // end of try-catch

                                            // The second confirmation repeats the warning because
                                            // resetting deletes the note outright; the password is
                                            // never simply cleared.
                                            new android.app.AlertDialog.Builder(mContext).setTitle("Remove Password")
                                                    .setMessage("Are you sure you want to remove the password ? \n" +
                                                            "In doing so, this locked note will be deleted !!!")
                                                    .setCancelable(false)
                                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                            ApplicationLaunch.databaseManagerStatic.deleteDetails(notes.id);
                                                            mNoteDetails.remove(position);
                                                            notifyDataSetChanged();

                                                        } // end of onClik(DialogInterface dialog)
                                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.cancel();
                                                }
                                            }).create().show();
                                        }
                                    });

                                    alertDialog.show();
                                } else {
                                    // With no password set, answering YES is enough to delete at
                                    // once.
                                    ApplicationLaunch.databaseManagerStatic.deleteDetails(notes.id);
                                    mNoteDetails.remove(position);
                                    notifyDataSetChanged();
                                } // end of if-else
                            } // end of onClik(DialogInterface dialog)
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
                // Returning true consumes the long press, so the tap listener does not also open
                // the note when the finger lifts.
                return true;
            } // end of onLongClick()
        }); // end of gridCell.setOnLongClickListener

        return gridCell;
    } // end of getView
    
    public void setNotes(ArrayList<NoteDetails> notes) {
        // ArrayList.clone makes a shallow copy, so the adapter and the caller share the same
        // NoteDetails objects. Later removals no longer touch the caller's list.
        // notifyDataSetChanged is not called here, so the caller must call it for the grid to show
        // the new notes.
        this.mNoteDetails = (ArrayList<NoteDetails>) notes.clone();
    } // end of setNotes

    public void clear() {
        // This empties the list the adapter holds. If that is still the constructor's list, the
        // caller's list is emptied too; after setNotes, only the copy is cleared.
        mNoteDetails.clear();
        notifyDataSetChanged();
    } // end of clear()

} // end of GridViewAdapter class
