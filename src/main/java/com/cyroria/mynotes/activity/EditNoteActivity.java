/*
 * Edits one existing note: onCreate reads the note's id, text, title, lock flag, password and page
 * and pen color keys from the launching intent, shows them with asset fonts and matching colors,
 * and starts loading a banner ad. The pen, page and more buttons open managed dialogs built once
 * in onCreateDialog, whose handlers change shared fields: the new color keys, lock, password and
 * four change flags. showPasswordDialog sets, changes or checks the password, and a
 * password-protected note can only be deleted after that check. Leaving through the on-screen back
 * button or the system back key runs the same save logic: both fields empty calls deleteDetails,
 * otherwise updateNote runs only when text or a flag shows a change.
 */
package com.cyroria.mynotes.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyroria.mynotes.R;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.LineEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditNoteActivity extends Activity {
	
	/**
	 * Last pen color parsed from a swatch tag. It starts as black and is written and read only
	 * inside the pen swatch handlers, so it never reaches the database.
	 */
	int color = Color.BLACK ;
	/**
	 * Tag text of the most recently tapped pen swatch, passed to Color.parseColor.
	 */
	String selected_color ;
	
	
	
	private ImageView backButton , notePageColorButton , penButton,moreButton ;
	
	ImageView lockImage;
	/**
	 * lockText and removePassword are assigned when the more dialog is first built. The password
	 * flows below write to them, and those flows can only be opened from that dialog.
	 */
	TextView lockText;
	
	RelativeLayout removePassword;
	
	
	private LineEditText noteText ;
	
	private RelativeLayout relativeLayout;
	
	/**
	 * Ids passed to showDialog and dismissDialog. onCreateDialog builds each dialog once per id,
	 * and the activity reuses that instance for later shows.
	 */
	static final int PEN_DIALOG_ID = 1 ;
	static final int PAGE_DIALOG_ID = 2 ;
	static final int MORE_DIALOG_ID = 3 ;
	

	
	private TextView timeText;
	private TextView dateText ;
	private EditText titleText;
	
	private AdView mAdView;
	
	private Toolbar toolbar;
	
	
	/**
	 * Color keys. The old values come from the intent, and these defaults apply when no extras
	 * arrive. The new values are written by the swatch handlers. On save, a new value is kept only
	 * if its change flag is set; otherwise the old key is copied back over it.
	 */
	String oldActionBarColor = "red" , oldPenColor = "black", newActionBarColor = "red", newPenColor = "black" ;
	
	/**
	 * Content as it arrived. Both save paths compare the edited text against these to decide
	 * whether to call updateNote.
	 */
	String oldNote = "", oldTitle = "";
	
	/**
	 * lock takes only 0 or 1 in this code. id selects the note for updateNote and deleteDetails.
	 */
	int lock = 0, id = 0;
	/**
	 * An empty string means no password: the delete flow asks for a password only when this is
	 * non-empty.
	 */
	String password = "";
	
	/**
	 * Filled in onCreate with the moment the screen opened, so a save stamps that time rather than
	 * the time of leaving.
	 */
	String date = "", time = "";
	
	
	/**
	 * Set by the dialogs and read by both save paths. Any flag that is true forces updateNote,
	 * even if the title and text are unchanged.
	 */
	boolean isPageColorChanged ,isPenColorChanged , isLockStatusChanged, isPasswordChanged ;
	
	Typeface titleTypeface, subTitletypeface, editTextTypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_notes);
		
		
		// Cleared on every onCreate, so a recreated activity starts with no pending color, lock or
		// password change.
		isPageColorChanged = isPenColorChanged = isLockStatusChanged = isPasswordChanged = false ;
		
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			id = bundle.getInt("id");
			oldNote = bundle.getString("content");
			oldTitle = bundle.getString("title");
			lock = bundle.getInt("lock");
			password = bundle.getString("password");
			oldActionBarColor = bundle.getString("page");
			oldPenColor = bundle.getString("pen");
			
		}
		
		Log.d("EDIT","note id : "+id);
		
		// Keeps the soft keyboard closed when the screen opens, until a text field is tapped.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// The banner stays hidden until the listener below reports a loaded ad, so a failed
		// request leaves no empty strip on screen.
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);
		
		mAdView.setAdListener(new AdListener() {
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("MAIN", "ad failed: " + errorCode);
				mAdView.setVisibility(View.GONE);

			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("MAIN", "ad success");
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		
		 AdRequest adRequest = new AdRequest.Builder()
        .build();
		 mAdView.loadAd(adRequest);
		
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		noteText = (LineEditText) findViewById(R.id.noteText);

		backButton = (ImageView) findViewById(R.id.backBtn);
		penButton = (ImageView) findViewById(R.id.pen);
		notePageColorButton = (ImageView) findViewById(R.id.pageColor);
		moreButton = (ImageView) findViewById(R.id.moreBtn);
		
		
		
		titleText = (EditText) findViewById(R.id.titleText);
	
		dateText = (TextView) findViewById(R.id.dateText);
		timeText = (TextView) findViewById(R.id.timeText);
		
		// Fonts are read from the app's assets by path, and createFromAsset throws if a file is
		// not there.
		titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
		subTitletypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Bold.ttf");
		editTextTypeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-R.ttf");
		
		
		titleText.setTypeface(subTitletypeface);
		noteText.setTypeface(editTextTypeface);
      
		dateText.setTypeface(editTextTypeface);
		timeText.setTypeface(editTextTypeface);
		
		
		
	
		// Vector icons are inflated through the support library's VectorDrawableCompat rather than
		// the platform loader.
		Drawable ic_back = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_back, null);
		Drawable ic_more = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_more_black, null);
		
		
		backButton.setImageDrawable(ic_back);
		moreButton.setImageDrawable(ic_more);
		
		
		
		
		
		
		// Analytics is wrapped so that any exception from the tracker is only logged and never
		// stops the screen from opening.
		try {
			 
			 Log.d("TRACK", "Edit Notes Activity");
		    ApplicationLaunch.getInstance().trackScreenView("Edit Notes Screen");
		    
		   
		} catch (Exception e) {
		    Log.e("ERROR", "Edit Notes Activity");
		}
	  
		
		
		// Capitalizes only the first letter of the stored title, e.g. "groceries" becomes
		// "Groceries". substring(0, 1) needs a title of at least one character, or it throws
		// StringIndexOutOfBoundsException.
		String output = oldTitle.substring(0, 1).toUpperCase() + oldTitle.substring(1);
		noteText.setText(oldNote);
		titleText.setText(output);
		
		//set page color screen
		
		switch (oldActionBarColor) {
		// Maps the stored page key to the toolbar color, page background and picker icon. The keys
		// red, green, blue, brown, ash and white match page swatches one to six. Any other key
		// shows the red look but leaves oldActionBarColor unchanged, so an unedited note saves its
		// original key back.
		case "red":
			toolbar.setBackgroundResource(R.color.toolbar1);
			relativeLayout.setBackgroundResource(R.color.page1);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_one));
			break;

		case "green":
			toolbar.setBackgroundResource(R.color.toolbar2);
			relativeLayout.setBackgroundResource(R.color.page2);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_two));
			break;	
			
		case "blue":
			toolbar.setBackgroundResource(R.color.toolbar3);
			relativeLayout.setBackgroundResource(R.color.page3);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_three));
			break;	
			
		case "brown":
			toolbar.setBackgroundResource(R.color.toolbar4);
			relativeLayout.setBackgroundResource(R.color.page4);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_four));
			break;
			
			
			
		case "ash":
			toolbar.setBackgroundResource(R.color.toolbar5);
			relativeLayout.setBackgroundResource(R.color.page5);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_five));
			break;	
			
		case "white":
			toolbar.setBackgroundResource(R.color.toolbar6);
			relativeLayout.setBackgroundResource(R.color.page6);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_six));
			break;
			
		default:
			toolbar.setBackgroundResource(R.color.toolbar1);
			relativeLayout.setBackgroundResource(R.color.page1);
			notePageColorButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_one));
			break;
		}
		
		
		//set Pen Color
		
		switch (oldPenColor) {
		// Same mapping for the pen: black, blue, green, violet, pink and red match pen swatches
		// one to six. An unknown key shows black, while oldPenColor keeps the unknown value.
		case "black":
		
	        noteText.setTextColor(getResources().getColor(R.color.pen1));
	        titleText.setTextColor(getResources().getColor(R.color.pen1));
	 
			
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_one));
			break;

		case "blue":
			noteText.setTextColor(getResources().getColor(R.color.pen2));
			titleText.setTextColor(getResources().getColor(R.color.pen2));
			
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_two));
			break;	
			
		case "green":
			noteText.setTextColor(getResources().getColor(R.color.pen3));
			titleText.setTextColor(getResources().getColor(R.color.pen3));
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_three));
			break;	
			
		case "violet":
			noteText.setTextColor(getResources().getColor(R.color.pen4));
			titleText.setTextColor(getResources().getColor(R.color.pen4));
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_four));
			break;	
			
		case "pink":
			noteText.setTextColor(getResources().getColor(R.color.pen5));
			titleText.setTextColor(getResources().getColor(R.color.pen5));
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_five));
			break;	
			
		case "red":
			noteText.setTextColor(getResources().getColor(R.color.pen6));
			titleText.setTextColor(getResources().getColor(R.color.pen6));
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_six));
			break;
		
		default:
			noteText.setTextColor(getResources().getColor(R.color.pen1));
			titleText.setTextColor(getResources().getColor(R.color.pen1));
			penButton.setImageDrawable(getResources()
					.getDrawable(R.drawable.pen_one));
			break;
		}
	
	
		//set date and time
	    SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
	    // dd/MMM/yyyy gives a two-digit day, an abbreviated month name and a four-digit year.
	    // hh:mm a gives a 12-hour clock with an AM/PM marker. Both use the device's default locale
	    // and time zone.
	    SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a");
	    
	   
	    // This local Date shadows the String field date. That is why the field is assigned through
	    // this, and why the back-button listener below reads EditNoteActivity.this.date.
	    Date  date = new Date();
	    
	     String formattedDate = df.format(date);
	     String formattedTime = df1.format(date);
	     
	   
	    
	   
	    this.date = formattedDate ;
	    this.time = formattedTime ;
	    
	    
	   dateText.setText(formattedDate);
	   timeText.setText(formattedTime);
	    
	    
	   
			
			
			// Focus on either text field hides the banner, and losing focus does not bring it
			// back.
			noteText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if(hasFocus)
					{
						mAdView.setVisibility(View.GONE);
						
					}
					
				}
			});
			
			titleText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if(hasFocus)
					{
						mAdView.setVisibility(View.GONE);
						
					}
					
				}
			});
			
			
			
			
			
			
			
	    
		// The on-screen back button saves and closes. Its logic mirrors onBackPressed, so a change
		// to one needs the same change in the other.
		backButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String newNote = noteText.getText().toString();

						String newTitle = titleText.getText().toString();

						// An empty title is replaced by the first ten characters of the note. For
						// example, the note "Buy milk and eggs" saves with the title "Buy milk a",
						// and a note shorter than ten characters becomes the whole title.
						if (titleText.getText().toString().equals("")) {
							newTitle = newNote.substring(0,
									Math.min(newNote.length(), 10));
						}

						// If both are empty, for instance after Clear in the more dialog, the id
						// goes to deleteDetails and nothing is saved.
						if (newNote.equals("") && newTitle.equals("")) {
							
							ApplicationLaunch.databaseManagerStatic.deleteDetails(id);
							
						} else {

							// A false flag means no swatch was picked, or the last pick matched
							// the original. In that case the old key replaces whatever the new
							// field holds.
							if(isPageColorChanged==false)
							{
								newActionBarColor = oldActionBarColor;
							}
							
							if(isPenColorChanged==false)
							{
								newPenColor = oldPenColor;
							}
							
							// updateNote runs only when something differs; with no edits the
							// screen just closes. The Save event is tracked either way, as long as
							// the note is not empty.
							if (!oldTitle.equals(newTitle) || !oldNote.equals(newNote) || isPageColorChanged == true
									|| isPenColorChanged == true || isLockStatusChanged == true || isPasswordChanged == true) {
								
								
							
								// EditNoteActivity.this.date is required because a bare date here
								// would capture the local Date from onCreate. The date and time
								// passed are those of opening the screen.
								ApplicationLaunch.databaseManagerStatic.updateNote(id, newNote, null, newTitle, newActionBarColor, newPenColor, lock, password, 1, EditNoteActivity.this.date, time);
								
							}
							
							try
							{
							
							ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Save" , "");
							}catch(Exception e)
							{
								 Log.e("ERROR","Track Exception");
							}
							
						}
						
						finish();
					}
				});
		
		// Each toolbar button logs an analytics event, then opens its managed dialog by id.
		penButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try
				{
				
				ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Pen" , "");
				}catch(Exception e)
				{
					 Log.e("ERROR","Track Exception");
				}
				showDialog(PEN_DIALOG_ID);
				 
			}
		});
		
		notePageColorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try
				{
				
				ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Page" , "");
				}catch(Exception e)
				{
					 Log.e("ERROR","Track Exception");
				}
				
				showDialog(PAGE_DIALOG_ID);
				 
			}
		});
		
		
		moreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try
				{
				
				ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "More" , "");
				}catch(Exception e)
				{
					 Log.e("ERROR","Track Exception");
				}
				showDialog(MORE_DIALOG_ID);
				 
			}
		});
		
		
		
		
		
}
	
	/**
	 * Called the first time each id is shown; later showDialog calls reuse the same instance.
	 * Views and listeners are therefore wired once, and the handlers read the current field values
	 * each time they are tapped.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		
		
		
		Dialog dialog = null ;
		
		switch (id) {
		case PEN_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.pen_dialog_layout);
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			// The cancel and dismiss listeners do nothing, so closing a dialog without a pick
			// leaves all color state untouched.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			
			
			 // Each swatch's tag is parsed by Color.parseColor, so it must be in a form that
			 // method accepts, such as #RRGGBB; any other form throws IllegalArgumentException.
			 ImageView image1 = (ImageView) dialog.findViewById(R.id.pen1);
			 ImageView image2 = (ImageView) dialog.findViewById(R.id.pen2);
			 ImageView image3 = (ImageView) dialog.findViewById(R.id.pen3);
			 ImageView image4 = (ImageView) dialog.findViewById(R.id.pen4);
			 ImageView image5 = (ImageView) dialog.findViewById(R.id.pen5);
			 ImageView image6 = (ImageView) dialog.findViewById(R.id.pen6);
			 
			 image1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The color shown now comes from the tag, while the key stored for this swatch
					// is fixed as black. On a later open, onCreate maps that key to R.color.pen1,
					// so the tag and the resource decide the look at different times.
					selected_color = v.getTag().toString();
			        color = Color.parseColor(selected_color);
			        
			        noteText.setTextColor(color);
			        titleText.setTextColor(color);
			        
			        penButton.setImageDrawable(getResources()
							.getDrawable(R.drawable.pen_one));
			        
			        // Picking the original color clears the flag but does not reset newPenColor;
			        // the save path then copies oldPenColor back. Example: old is blue. Picking
			        // green sets the flag and new to green. Picking blue again clears the flag
			        // while new stays green, and the save writes blue.
			        if(oldPenColor.equals("black"))
			        {
			        	isPenColorChanged = false ;
			        }
			        else
			        {
			        	isPenColorChanged = true ;
			        	newPenColor  = "black";
			        }
			        
					dismissDialog(PEN_DIALOG_ID);
				}
			});
			 
			 image2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						selected_color = v.getTag().toString();
				        color = Color.parseColor(selected_color);
				        
				        noteText.setTextColor(color);
				        titleText.setTextColor(color);
				        
				        penButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.pen_two));
				        
				        if(oldPenColor.equals("blue"))
				        {
				        	isPenColorChanged = false ;
				        }
				        else
				        {
				        	isPenColorChanged = true ;
				        	newPenColor  = "blue";
				        }
						dismissDialog(PEN_DIALOG_ID);
					}
				});
			 
			 image3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
			        	selected_color = v.getTag().toString();
				        color = Color.parseColor(selected_color);
				        
				        noteText.setTextColor(color);
				        titleText.setTextColor(color);
						penButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.pen_three));
						
						 
						 if(oldPenColor.equals("green"))
					        {
					        	isPenColorChanged = false ;
					        }
					        else
					        {
					        	isPenColorChanged = true ;
					        	newPenColor  = "green";
					        }
										dismissDialog(PEN_DIALOG_ID);
					}
				});
			 
			 image4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						selected_color = v.getTag().toString();
				        color = Color.parseColor(selected_color);
				        
				        noteText.setTextColor(color);
				        titleText.setTextColor(color);
						penButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.pen_four));
						
						 if(oldPenColor.equals("violet"))
					        {
					        	isPenColorChanged = false ;
					        }
					        else
					        {
					        	isPenColorChanged = true ;
					        	newPenColor  = "violet";
					        }
						
						dismissDialog(PEN_DIALOG_ID);
					}
				});
			 
			 image5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						selected_color = v.getTag().toString();
				        color = Color.parseColor(selected_color);
				        
				        noteText.setTextColor(color);
				        titleText.setTextColor(color);
						penButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.pen_five));
						
						
						
						if(oldPenColor.equals("pink"))
						{
							isPenColorChanged = false ;
						}
						else
						{
							isPenColorChanged = true ;
		                    newPenColor  = "pink";
						}
						
						dismissDialog(PEN_DIALOG_ID);
					}
				});
			 
			 image6.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						selected_color = v.getTag().toString();
				        color = Color.parseColor(selected_color);
				        
				        noteText.setTextColor(color);
				        titleText.setTextColor(color);
						penButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.pen_six));
						
						
						
						if(oldPenColor.equals("red"))
						{
							isPenColorChanged = false ;
						}
						else
						{
							isPenColorChanged = true ;
							    newPenColor  = "red";
						}
						
						dismissDialog(PEN_DIALOG_ID);
					}
				});
			 
			
			
			

			

			break;
			
			case PAGE_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.page_dialog_layout);
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			
	
			 
			 
			 // The six page swatches map in order to the keys red, green, blue, brown, ash and
			 // white, the same order as the switch in onCreate.
			 RelativeLayout page1 = (RelativeLayout) dialog.findViewById(R.id.page1);
			 RelativeLayout page2= (RelativeLayout) dialog.findViewById(R.id.page2);
			 RelativeLayout page3 = (RelativeLayout) dialog.findViewById(R.id.page3);
			 RelativeLayout page4 = (RelativeLayout) dialog.findViewById(R.id.page4);
			 RelativeLayout page5 = (RelativeLayout) dialog.findViewById(R.id.page5);
			 RelativeLayout page6= (RelativeLayout) dialog.findViewById(R.id.page6);
			 
			 
			 
			 page1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// Toolbar, page and icon change at once. Only the key string and flag are kept
					// for saving, under the same old-versus-new rule as the pen swatches.
					toolbar.setBackgroundResource(R.color.toolbar1);
					relativeLayout.setBackgroundResource(R.color.page1);
					notePageColorButton.setImageDrawable(getResources()
							.getDrawable(R.drawable.page_one));
					
                    if(oldActionBarColor.equals("red"))
                    {
                    	isPageColorChanged = false ;
                    }
                    else
                    {
                    	isPageColorChanged = true ;
                    	newActionBarColor = "red" ;
                    }
                    
					dismissDialog(PAGE_DIALOG_ID);
				}
			});
			 
			 page2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						toolbar.setBackgroundResource(R.color.toolbar2);
						relativeLayout.setBackgroundResource(R.color.page2);
						notePageColorButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.page_two));
						
						if(oldActionBarColor.equals("green"))
	                    {
	                    	isPageColorChanged = false ;
	                    }
	                    else
	                    {
	                    	isPageColorChanged = true ;
	                    	  newActionBarColor = "green";
	                    }
						dismissDialog(PAGE_DIALOG_ID);
					}
			});
			 
			 page3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						toolbar.setBackgroundResource(R.color.toolbar3);
						relativeLayout.setBackgroundResource(R.color.page3);
						notePageColorButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.page_three));
						
						if(oldActionBarColor.equals("blue"))
	                    {
	                    	isPageColorChanged = false ;
	                    }
	                    else
	                    {
	                    	isPageColorChanged = true ;
	                    	  newActionBarColor = "blue";
	                    }
						dismissDialog(PAGE_DIALOG_ID);
					}
			});
			 
			 page4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						toolbar.setBackgroundResource(R.color.toolbar4);
						relativeLayout.setBackgroundResource(R.color.page4);
						notePageColorButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.page_four));
						
						if(oldActionBarColor.equals("brown"))
	                    {
	                    	isPageColorChanged = false ;
	                    }
	                    else
	                    {
	                    	isPageColorChanged = true ;
	                    	  newActionBarColor = "brown";
	                    }
						
						dismissDialog(PAGE_DIALOG_ID);
					}
			});
			 
			 page5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						toolbar.setBackgroundResource(R.color.toolbar5);
						relativeLayout.setBackgroundResource(R.color.page5);
						notePageColorButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.page_five));
						
						
						if(oldActionBarColor.equals("ash"))
	                    {
	                    	isPageColorChanged = false ;
	                    }
	                    else
	                    {
	                    	isPageColorChanged = true ;
	                    	  newActionBarColor = "ash";
	                    }
						
						
						dismissDialog(PAGE_DIALOG_ID);
					}
			});
			 
			 page6.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						toolbar.setBackgroundResource(R.color.toolbar6);
						relativeLayout.setBackgroundResource(R.color.page6);
						notePageColorButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.page_six));
						
						
						if(oldActionBarColor.equals("white"))
	                    {
	                    	isPageColorChanged = false ;
	                    }
	                    else
	                    {
	                    	isPageColorChanged = true ;
	                    	  newActionBarColor = "white";
	                    }
						
						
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

			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			
	
			 
			 
		     // These lookups keep lockText and removePassword in fields, so the password dialog
		     // can later update the lock row and the Remove-password row of this cached dialog.
		     RelativeLayout clearButton = (RelativeLayout) dialog.findViewById(R.id.clearLayout);
			 RelativeLayout lockButton= (RelativeLayout) dialog.findViewById(R.id.lockLayout);
			 lockText = (TextView) dialog.findViewById(R.id.lockTxt);
			 RelativeLayout shareButton = (RelativeLayout) dialog.findViewById(R.id.shareLayout);
			 RelativeLayout deleteButton = (RelativeLayout) dialog.findViewById(R.id.deleteLayout);
			 removePassword = (RelativeLayout) dialog.findViewById(R.id.unlockLayout);
			 
			 TextView clearText = (TextView) dialog.findViewById(R.id.clearTxt);
					 lockText = (TextView) dialog.findViewById(R.id.lockTxt);
					 TextView unlockText = (TextView) dialog.findViewById(R.id.unlockTxt);
					 TextView shareText = (TextView) dialog.findViewById(R.id.shareTxt);
					 TextView deleteText = (TextView) dialog.findViewById(R.id.deleteTxt);
			 
			 
			 clearText.setTypeface(editTextTypeface);
			 lockText.setTypeface(editTextTypeface);
			 unlockText.setTypeface(editTextTypeface);
			 shareText.setTypeface(editTextTypeface);
			 deleteText.setTypeface(editTextTypeface);
			 
			  
			 
			
			deleteButton.setVisibility(View.VISIBLE);
			
			// Visibility and label are set from lock only when the dialog is first built. After
			// that they change only through the password and remove-password handlers, which write
			// to these same views.
			if(lock==1)
			{
				removePassword.setVisibility(View.VISIBLE);
			}
			else
			{
				removePassword.setVisibility(View.GONE);
			}
			
			Log.d("EDIT", "---LOCK---"+lock);
			
			
			if(lock==0)
			{
				lockText.setText("Lock");
			}
			else
			{
				lockText.setText("Change password");
			}
			
		
			clearButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears both fields without saving. Leaving the screen afterwards with both
					// still empty sends the id to deleteDetails.
					noteText.setText("");
					titleText.setText("");
					
					dismissDialog(MORE_DIALOG_ID);
				}
			});
			
			lockButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
                     try
                     {
					ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Lock" , "");
                     }catch(Exception e)
						{
							 Log.e("ERROR","Track Exception");
						}
					

					// lock 0 opens mode 1 (set a password); otherwise mode 2 (change it).
					if(lock==0)
					{
						showPasswordDialog(1);
					}
					else
					{
						showPasswordDialog(2);
					}
					
					
					dismissDialog(MORE_DIALOG_ID);
				}
		   });
			
			
			shareButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					try
                    {
					ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Share" , "");
                    }catch(Exception e)
						{
							 Log.e("ERROR","Track Exception");
						}
					
					
					

					// Sends the current, unsaved text as plain text, with the title as the subject
					// and the note as the body, through a system chooser.
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");

					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							titleText.getText().toString());
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							noteText.getText().toString());

					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));
					
					
					
					dismissDialog(MORE_DIALOG_ID);
				}
			});
			
			
			
			removePassword.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
                    // The YES button clears password and lock in memory and sets both flags, so
                    // the next save passes an empty password and lock 0 to updateNote. The more
                    // dialog is dismissed as soon as this alert is shown, not after the answer.
                    new AlertDialog.Builder(EditNoteActivity.this)
					.setTitle("Remove Password")
					.setMessage(
							"Are you sure you want to remove the password ?")
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {

									
                                password = "";
								lock=0;

								lockText.setText("Lock");
								removePassword.setVisibility(View.GONE);
								
								isPasswordChanged = true ;
								isLockStatusChanged = true ;
                                 
								

							}
							})
					.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {

							}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
					
					
					dismissDialog(MORE_DIALOG_ID);
				}
		   });
			
         deleteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// setCancelable(false) leaves YES and NO as the only ways out. A note with a
					// password asks for it in mode 3; otherwise the id goes straight to
					// deleteDetails and the screen finishes without the save path running.
					new android.app.AlertDialog.Builder(
							EditNoteActivity.this)
							.setTitle("Delete Note")
							.setMessage(
									"Are you really want to delete this note ?")
							.setCancelable(false)
							.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											
											
											if (!password.equals("")) {

												
												 showPasswordDialog(3);
												 
											
											} else {

												 // The click parameter named id shadows the field,
												 // hence EditNoteActivity.this.id.
												 ApplicationLaunch.databaseManagerStatic.deleteDetails(EditNoteActivity.this.id);

												
												 finish();

												
											}

										}
									})
							.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).create().show();
					
					
					dismissDialog(MORE_DIALOG_ID);
				}
		 });
			
			
			

			break;

		default:
			break;
		}
		
		
		
		return dialog;
	}

	/**
	 * Runs before every showing of a managed dialog. No case changes anything, so each dialog
	 * reappears as its handlers last left it.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		
		switch (id) {
		case PEN_DIALOG_ID:
			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Builds a new, unmanaged dialog on every call. Password and lock changes made here stay in
	 * memory until a save path passes them to updateNote; only mode 3 calls the database directly.
	 */
	public void showPasswordDialog(final int button_event)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View dialogView = getLayoutInflater().inflate(R.layout.password_dialog,
				null);

		builder.setView(dialogView);
		
		
		 final EditText currentPasswordText = (EditText) dialogView.findViewById(R.id.passwordTxt);
		 final EditText newPasswordText = (EditText) dialogView.findViewById(R.id.new_passwordTxt);
		 final EditText confirmPasswordText = (EditText) dialogView.findViewById(R.id.confirm_passwordTxt);
		 
		 TextView saveButton = (TextView) dialogView.findViewById(R.id.okBtn);
		 TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancelBtn);
		 
		 currentPasswordText.setTypeface(editTextTypeface);
		 newPasswordText.setTypeface(editTextTypeface);
		 confirmPasswordText.setTypeface(editTextTypeface);
		 saveButton.setTypeface(subTitletypeface);
		 cancelButton.setTypeface(subTitletypeface);
		 
		 // The confirm field is visible by default; only mode 3 hides it.
		 confirmPasswordText.setVisibility(View.VISIBLE);	
		 
		 
		 // The title depends only on lock, not on the mode, so the delete check in mode 3 also
		 // shows one of these two titles.
		 if(lock==0)
		 {
		 builder.setTitle("Enter Password");
		 }
		 else
		 {
			 builder.setTitle("Change Password");
		 }
		 
		 // 1 = set a new password, 2 = change the password, 3 = confirm deletion with the password
		 if(button_event==2)
		 {
		 newPasswordText.setVisibility(View.VISIBLE);	
		 currentPasswordText.setHint("Current Password");
		 newPasswordText.setHint("New Password");
		 confirmPasswordText.setHint("Confirm Password");
		 }
		 else if(button_event==3)
		 {
			 newPasswordText.setVisibility(View.GONE);	
			 confirmPasswordText.setVisibility(View.GONE);	
			 saveButton.setText("OK");
		 }
		 else
		 {
			 // Mode 1 uses the current-password field as the new-password entry, paired with the
			 // confirm field.
			 newPasswordText.setVisibility(View.GONE);	
		 }
			
		 
		 
		 // Focusing a field clears its error, so a retry starts without the old message.
		 currentPasswordText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				
				if(hasFocus)
				{
					currentPasswordText.setError(null);
				}
				
			}
		});
		 
		 newPasswordText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					
					if(hasFocus)
					{
						 newPasswordText.setError(null);
					}
					
				}
			});
		 
		 confirmPasswordText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if(hasFocus)
					{
						confirmPasswordText.setError(null);
					}
					
				}
			});
		
		 // Save and cancel are plain views in the layout, not builder buttons, so the dialog
		 // closes only when a handler calls dismiss. A failed check leaves it open with an error
		 // on the field.
		 final AlertDialog alertDialog = builder.create();

		 
		                saveButton.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(button_event==1)
								{
								String new_password = currentPasswordText.getText().toString();
								String confirm_password =confirmPasswordText.getText().toString();

								Log.d("EDIT", "Password entered");
								Log.d("EDIT", "confirm Password entered");

								// Checks run in order and stop at the first failure: blank
								// password, then blank confirm, then mismatch. Example: "abc" and
								// "abd" keep the dialog open with Wrong password on the confirm
								// field.
								if (new_password.equals("")) {
									currentPasswordText.setError("Cannot be blank");
								}
								else if (confirm_password.equals("")) {
									confirmPasswordText.setError("Cannot be blank");
								}
								else if (new_password.equals(confirm_password)) {
									// Only memory changes here; the new password and lock 1 reach
									// the database on the next save.
									password = new_password;
									isPasswordChanged = true ;
									isLockStatusChanged = true ;
    								
									lock=1;
									lockText.setText("Change password");
									removePassword.setVisibility(View.VISIBLE);
									
									    Log.d("ADD", "Password set");
										 alertDialog.dismiss();
								} else {
									confirmPasswordText.setError("Wrong password");
								}
								}
								else if(button_event==2)
								{

				      			String current_password = currentPasswordText.getText().toString();
				      			String new_password = newPasswordText.getText().toString();
								String confirm_password =confirmPasswordText.getText().toString();

								if (current_password.equals("")) {
									
								
									currentPasswordText.setError("Cannot be blank");
								}
								else if (new_password.equals("")) {
								
									newPasswordText.setError("Cannot be blank");
								}
								else if (confirm_password.equals("")) {
							
									confirmPasswordText.setError("Cannot be blank");
								}
								else if (new_password.equals(confirm_password)) {
									
											// The current entry is compared with the stored
											// password only after the new and confirm entries
											// already match, and it must be an exact match.
											if(password.equals(current_password))
							    			{
							    			
							    				isPasswordChanged = true ;
							    				isLockStatusChanged = true ;
												
												lock=1;
												lockText.setText("Change password");
												removePassword.setVisibility(View.VISIBLE);
												
												 password = new_password;
												    Log.d("ADD", "Password set");
													 alertDialog.dismiss();
							    				
							    			}
							    			else
							    			{
							    				currentPasswordText.setError("Incorrect password");
							    			}
									
								} else {
									confirmPasswordText.setError("Wrong password");
								}
							
								}
								else
							    {
									
									// Mode 3: a matching password sends the id to deleteDetails
									// and finishes, skipping the save path.
									String current_password = currentPasswordText.getText().toString();
									
									if (current_password.equals("")) {
										
										
										currentPasswordText.setError("Cannot be blank");
									}else if(current_password.equals(password))
				    			{
				    			
				
									 ApplicationLaunch.databaseManagerStatic.deleteDetails(EditNoteActivity.this.id);

										
									 finish();
				    				
				    			}
				    			else
				    			{
				    				currentPasswordText.setError("Incorrect password");
				    			}
							    }
								
							}
						});
		                
		                
		                cancelButton.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								alertDialog.dismiss();
								
								
								
							}
						});
		                
		                alertDialog.show();
		                
		                
		                
		                
		
	}
	
	@Override
    public void onBackPressed() {
        // For a plain Activity, super.onBackPressed() starts finishing, but the method continues
        // and still reads the fields and saves; the finish() at the end repeats that. Here date is
        // the String field, since no local shadows it.
        super.onBackPressed();

        String newNote = noteText.getText().toString();

		String newTitle = titleText.getText().toString();

		if (titleText.getText().toString().equals("")) {
			newTitle = newNote.substring(0, Math.min(newNote.length(), 10));
		}

		if (newNote.equals("") && newTitle.equals("")) {
			

			ApplicationLaunch.databaseManagerStatic.deleteDetails(id);
			
			
		} else {

			if(isPageColorChanged==false)
			{
				newActionBarColor = oldActionBarColor;
			}
			
			if(isPenColorChanged==false)
			{
				newPenColor = oldPenColor ;
			}
			
			if (!oldTitle.equals(newTitle) || !oldNote.equals(newNote) || isPageColorChanged == true
					|| isPenColorChanged == true || isLockStatusChanged==true || isPasswordChanged == true) {
				
				
			
				// Same arguments as the back-button path, so both exits write identical data for
				// identical edits.
				ApplicationLaunch.databaseManagerStatic.updateNote(id, newNote, null, newTitle, newActionBarColor, newPenColor, lock, password, 1, date, time);
			
				
			}
			
			try
			{
			
			ApplicationLaunch.getInstance().trackEvent("Edit Notes Screen", "Save" , "");
			}catch(Exception e)
				{
					 Log.e("ERROR","Track Exception");
				}
			
		}
		finish();
    }

	
	@Override
    public void onPause() {
        if (mAdView != null) {
        	// The banner is paused before the activity pauses and resumed after it resumes,
        	// following the activity lifecycle.
        	mAdView.pause();
        }
        super.onPause();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (mAdView != null) {
        	mAdView.resume();
        }
		
		// The screen view is tracked on every resume. On first open onCreate tracks it too, so one
		// visit records two views.
		try
		{
		 
		Log.d("TRACK", "Edit Notes Activity");
		ApplicationLaunch.getInstance().trackScreenView("Edit Notes Screen");
		}catch(Exception e)
		{
			 Log.e("ERROR","Edit Notes Activity");
		}
		
	}
	
	 @Override
	    public void onDestroy() {
	        if (mAdView != null) {
	        	// Destroys the banner before the activity itself is destroyed, so the ad view's
	        	// work ends with the screen.
	        	mAdView.destroy();
	        }
	        super.onDestroy();
	        
	    }
	

}
