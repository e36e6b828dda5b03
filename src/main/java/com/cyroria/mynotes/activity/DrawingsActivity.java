/*
 * An Android screen where the user draws on a DrawPadView, picks pen colour, style and width, can
 * set a password, and saves the drawing as a note. initView wires every toolbar button, and three
 * dialogs share the activity's fields: the width dialog, the "More" dialog and the password/title
 * dialog. Shared values such as lastColor, lastPaintStyle, paintWidth, lock and password mean that
 * settings chosen earlier are what later steps reapply or store. Saving first snapshots the pad
 * into the image string, then showPasswordDialog(3) asks for a title and writes the note with the
 * current lock state before finishing the activity. Results from the pen style screen and the
 * gallery picker return through onActivityResult, and the permission flag records whether storage
 * access was granted.
 */
package com.cyroria.mynotes.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyroria.mynotes.R;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.ColorPickerDialog;
import com.cyroria.mynotes.utility.DrawPadView;
import com.cyroria.mynotes.utility.ImageUtility;
import com.cyroria.mynotes.utility.NetworkAvailableCheck;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawingsActivity extends Activity {
	private DrawPadView drawPadView;
	private ImageView penColourImage, penStyleImage, penSizeImage, clearButton, saveButton, moreButton, galleryButton, eraserImage;
	private RelativeLayout toolsLayout;
	/**
	 * Both widths start at 10, the same width the pad is reset to after a save; each seek bar maps
	 * progress p to width p + 1, so progress 0 gives 1.
	 */
	private int paintWidth = 10, eraserWidth = 10;
	private TextView showBrushWidth, showEraserWidth;
	TextView lockText;
	/**
	 * The pen colour and style are remembered here because the eraser overwrites the pad's colour
	 * and style with white and style 1, and the pen buttons reapply these values afterwards.
	 */
	private int lastColor = Color.RED;
	private int lastPaintStyle = 1;
	private Bitmap bitmap;
	private SeekBar brushWidthSb, eraserWidthSb;
	RelativeLayout removePassword;
	/**
	 * One width dialog serves both the pen-size and eraser buttons; each button hides the other
	 * tool's label and seek bar before showing it.
	 */
	private AlertDialog dialog;
	private View dialogView;
	private InterstitialAd mInterstitialAd;
	static final int MORE_DIALOG_ID = 1;
	/**
	 * 0 means unlocked and 1 means locked with the password field; both values are passed to
	 * addNote when the drawing is saved.
	 */
	private int lock = 0;
	private String password = "", title = "";
	/**
	 * image holds the string form of the pad's drawing cache, filled by the save button just
	 * before the title dialog opens; date is formatted once in initView.
	 */
	String image = null, date = "";
	Typeface titleTypeface = null, subTitletypeface = null, editTextTypeface = null;
	/**
	 * Set by requestExternalStoragePermission and onRequestPermissionsResult; the gallery and
	 * share actions check it before touching external storage.
	 */
	boolean permission = false;
	/**
	 * Keeps lastColor in step with the pad whenever this listener reports a colour, so later pen
	 * buttons reapply that colour.
	 */
	ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
		@Override
		public void colorChanged(int color) {
			lastColor = color;
			drawPadView.setColor(color);
		}
	};
	
	/**
	 * Must run after setContentView, because it looks up views in the activity layout, and after
	 * the typefaces are loaded, because it applies editTextTypeface.
	 */
	private void initView() {
		
		// Inflated with no parent because the AlertDialog built below hosts this view; the seek
		// bar listeners are attached once and stay for the activity's life.
		dialogView = getLayoutInflater().inflate(R.layout.dialog_width_set, null);
		showBrushWidth = (TextView) dialogView.findViewById(R.id.brushTextView);
		showEraserWidth = (TextView) dialogView.findViewById(R.id.eraserTextView);
		brushWidthSb = (SeekBar) dialogView.findViewById(R.id.brushSeekBar);
		eraserWidthSb = (SeekBar) dialogView.findViewById(R.id.eraserSeekBar);
		
		
		showBrushWidth.setTypeface(editTextTypeface);
		showEraserWidth.setTypeface(editTextTypeface);
		
		brushWidthSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The width reaches the pad only when the thumb is released; while dragging, only
				// paintWidth and the label change. Example: releasing at progress 24 applies width
				// 25.
				drawPadView.setPaintWidth(paintWidth);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				showBrushWidth.setText("Current Width : " + (progress + 1));
				paintWidth = progress + 1;
			}
		});
		
		eraserWidthSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Applies the eraser width on release, in the same way the brush seek bar applies
				// paintWidth.
				drawPadView.setPaintWidth(eraserWidth);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				showEraserWidth.setText("Current Width : " + (progress + 1));
				eraserWidth = progress + 1;
			}
		});
		
		drawPadView = (DrawPadView) findViewById(R.id.drawPadView1);
		penColourImage = (ImageView) findViewById(R.id.penColour);
		penStyleImage = (ImageView) findViewById(R.id.penStyle);
		penSizeImage = (ImageView) findViewById(R.id.penSize);
		clearButton = (ImageView) findViewById(R.id.clear);
		moreButton = (ImageView) findViewById(R.id.moreBtn);
		saveButton = (ImageView) findViewById(R.id.saveBtn);
		galleryButton = (ImageView) findViewById(R.id.gallery);
		eraserImage = (ImageView) findViewById(R.id.eraser);
		
		toolsLayout = (RelativeLayout) findViewById(R.id.toolsLayout);
		
		Drawable ic_more = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_more_violet, null);
		moreButton.setImageDrawable(ic_more);
		
		// The date string is day/short month name/four-digit year, computed once when the screen
		// opens, so a later save stores that day.
		SimpleDateFormat ft = new SimpleDateFormat("dd/MMM/yyyy");
		Date date1 = new Date();
		date = ft.format(date1);
		
		dialog = new AlertDialog.Builder(this).setTitle("Adjust width").setView(dialogView).create();
		
		// The interstitial starts loading as the screen opens, so it may be ready by the time a
		// save calls requestNewInterstitial.
		mInterstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
			
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				super.onAdLoaded();
				Log.d("ADD", "splash ad success");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(errorCode);
				Log.d("ADD", "splash ad failed: " + errorCode);
			}
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// start loading ads with the adRequest object
		mInterstitialAd.loadAd(adRequest);
		
		// Erasing is painting in white with style 1 at eraserWidth; the shared width dialog then
		// shows only the eraser controls.
		eraserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showBrushWidth.setVisibility(View.GONE);
				brushWidthSb.setVisibility(View.GONE);
				showEraserWidth.setVisibility(View.VISIBLE);
				eraserWidthSb.setVisibility(View.VISIBLE);
				// Tracking is wrapped so that an exception from the analytics call only logs and
				// the click still runs.
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Eraser", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				drawPadView.setStyle(1);
				drawPadView.setColor(getResources().getColor(R.color.white));
				drawPadView.setPaintWidth(eraserWidth);
				dialog.show();
			}
		});
		
		penColourImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Pen Color", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				// Reapplies the remembered pen settings first in case the eraser was active. The
				// picker opens at red each time, whatever lastColor is; only its Ok button changes
				// the colour, while the selection callback and Cancel do nothing.
				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);
				ColorPickerDialogBuilder.with(DrawingsActivity.this).setTitle("Choose color").initialColor(Color.RED).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
					}
				}).setPositiveButton("Ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
						lastColor = selectedColor;
						drawPadView.setColor(selectedColor);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).build().show();
				
			}
		});
		
		penStyleImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Pen Style", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				// Reapplies the pen settings, then opens PenStyleActivity with request code 2; the
				// chosen style comes back in onActivityResult.
				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);
				Intent i = new Intent(DrawingsActivity.this, PenStyleActivity.class);
				startActivityForResult(i, 2);
				
			}
		});
		
		penSizeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shows only the brush controls in the shared width dialog, then reapplies the pen
				// so the width change applies to the pen and not the eraser.
				showEraserWidth.setVisibility(View.GONE);
				eraserWidthSb.setVisibility(View.GONE);
				showBrushWidth.setVisibility(View.VISIBLE);
				brushWidthSb.setVisibility(View.VISIBLE);
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Pen Size", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);
				dialog.show();
				
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Also resets the background to white, so any gallery image set as the background
				// is dropped as well.
				drawPadView.clearScreen();
				drawPadView.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawing cache captures the whole view, background included; it is converted
				// to a string before the dialog opens, so the title dialog stores this snapshot.
				// Mode 3 is the title mode of showPasswordDialog.
				drawPadView.setDrawingCacheEnabled(true);
				bitmap = drawPadView.getDrawingCache();
				image = ImageUtility.BitMapToString(bitmap);
				showPasswordDialog(3);
				
			}
		});
		
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "More", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				// showDialog builds the dialog through onCreateDialog on first use and reuses that
				// same Dialog afterwards, so its lock label is later updated through the lockText
				// field rather than rebuilt.
				showDialog(MORE_DIALOG_ID);
			}
		});
		
		galleryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Gallery", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}
				// Without permission this click only requests it; the user has to tap again after
				// granting. The picker result returns with request code 9.
				if (permission) {
					Intent browserPhotos = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(browserPhotos, 9);
				} else {
					requestExternalStoragePermission();
				}
			}
		});
		
	}
	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise nothing happens.
	 */
	private void requestNewInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawings);
		
		// permission is still false on creation, so the storage check always runs here.
		if (!permission)
			requestExternalStoragePermission();
		
		titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
		subTitletypeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Bold.ttf");
		editTextTypeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-R.ttf");
		
		initView();
		
		try {
			Log.d("TRACK", "Add Drawings Activity");
			ApplicationLaunch.getInstance().trackScreenView("Add Drawings Screen");
		} catch (Exception e) {
			Log.e("ERROR", "Add Drawings Activity");
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, for example when the picker is backed out of, is ignored for every
		// request code.
		if (data != null) {
			if (requestCode == 1) {
				
				int color = data.getExtras().getInt("color");
				
				lastColor = color;
				drawPadView.setColor(color);
			} else if (requestCode == 2) {
				// Any style other than 1 is drawn as style 2, while lastPaintStyle keeps the raw
				// value that was returned.
				int style = data.getExtras().getInt("style");
				lastPaintStyle = style;
				if (style == 1) {
					drawPadView.setStyle(1);
				} else {
					drawPadView.setStyle(2);
				}
			} else if (requestCode == 9 && resultCode == RESULT_OK) {
				Uri imageUri = data.getData();
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
					BitmapDrawable background = new BitmapDrawable(bitmap);
					drawPadView.setBackgroundDrawable(background);
				} catch (IOException e) {
					Log.e("ERROR", "error 1752 : " + e.getMessage());
				}
			} else {
				Log.e("ERROR", "error 1749 : invalid request code ");
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only MORE_DIALOG_ID is built; any other id returns null.
		Dialog dialog = null;
		switch (id) {
			case MORE_DIALOG_ID:
				dialog = new Dialog(DrawingsActivity.this);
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
				
				// lockText and removePassword are stored in fields so the password dialog and the
				// remove confirmation can update this dialog after it closes.
				RelativeLayout clearButton = dialog.findViewById(R.id.clearLayout);
				RelativeLayout lockButton = dialog.findViewById(R.id.lockLayout);
				lockText = dialog.findViewById(R.id.lockTxt);
				RelativeLayout shareButton = dialog.findViewById(R.id.shareLayout);
				removePassword = dialog.findViewById(R.id.unlockLayout);
				
				TextView clearText = dialog.findViewById(R.id.clearTxt);
				clearText.setTypeface(editTextTypeface);
				lockText.setTypeface(editTextTypeface);
				TextView unlockText = dialog.findViewById(R.id.unlockTxt);
				unlockText.setTypeface(editTextTypeface);
				TextView shareText = dialog.findViewById(R.id.shareTxt);
				shareText.setTypeface(editTextTypeface);
				TextView deleteText = dialog.findViewById(R.id.deleteTxt);
				deleteText.setTypeface(editTextTypeface);
				
				// The clear entry of the shared layout is hidden on this screen.
				clearButton.setVisibility(View.GONE);
				Log.d("ADD", "---LOCK---" + lock);
				// The label reflects lock as it was when the dialog was first built; later changes
				// come from direct writes to lockText.
				if (lock == 0) {
					lockText.setText("Lock");
				} else {
					lockText.setText("Change password");
				}
				
				lockButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Lock", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}
						// An unlocked note opens mode 1 (set a password); a locked one opens mode
						// 2 (change it).
						if (lock == 0) {
							showPasswordDialog(1);
						} else {
							showPasswordDialog(2);
						}
						dismissDialog(MORE_DIALOG_ID);
					}
				});
				
				shareButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Share", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}
						// Writes the snapshot as a full-quality JPEG into a new MediaStore image
						// entry and shares that entry's Uri through a chooser. A write failure is
						// only printed, and the share still goes ahead with the Uri.
						if (permission) {
							drawPadView.setDrawingCacheEnabled(true);
							bitmap = drawPadView.getDrawingCache();
							
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, "title");
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							
							try {
								OutputStream outstream = getContentResolver().openOutputStream(uri);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
								outstream.close();
							} catch (Exception e) {
								System.err.println(e.toString());
							}
							
							share.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(share, "Share Image"));
						} else {
							requestExternalStoragePermission();
						}
						dismissDialog(MORE_DIALOG_ID);
					}
				});
				
				removePassword.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Yes clears the password, unlocks the note, restores the "Lock" label and
						// hides this entry; the More dialog is dismissed at once while the
						// confirmation stays on screen.
						new AlertDialog.Builder(DrawingsActivity.this).setTitle("Remove Password").setMessage("Are you sure you want to remove the password ?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								password = "";
								lock = 0;
								lockText.setText("Lock");
								removePassword.setVisibility(View.GONE);
								
							}
						}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
						
						dismissDialog(MORE_DIALOG_ID);
					}
				});
				
				break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		
	}
	
	/**
	 * Mode 1 sets a password, mode 2 changes it, and any other value (3 is used) asks for the
	 * title and saves. In title mode the first field is reused as the title input.
	 */
	public void showPasswordDialog(final int button_event) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View dialogView = getLayoutInflater().inflate(R.layout.password_dialog, null);
		builder.setView(dialogView);
		final EditText currentPasswordText = dialogView.findViewById(R.id.passwordTxt);
		final EditText newPasswordText = dialogView.findViewById(R.id.new_passwordTxt);
		final EditText confirmPasswordText = dialogView.findViewById(R.id.confirm_passwordTxt);
		TextView saveButton = dialogView.findViewById(R.id.okBtn);
		TextView cancelButton = dialogView.findViewById(R.id.cancelBtn);
		
		currentPasswordText.setTypeface(editTextTypeface);
		newPasswordText.setTypeface(editTextTypeface);
		confirmPasswordText.setTypeface(editTextTypeface);
		saveButton.setTypeface(subTitletypeface);
		cancelButton.setTypeface(subTitletypeface);
		
		if (button_event == 3) {
			builder.setTitle("Enter Title");
			currentPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			// A title entered in an earlier title dialog, kept in the title field, is filled back
			// in.
			if (!title.equals("")) {
				currentPasswordText.setText(title);
				currentPasswordText.setHint("Title");
			} else {
				currentPasswordText.setHint("Title");
			}
		} else {
			if (lock == 0) {
				builder.setTitle("Enter Password");
			} else {
				builder.setTitle("Change Password");
			}
			// Both password modes show the confirm field; only mode 2 also shows the new-password
			// field, with hints for all three.
			confirmPasswordText.setVisibility(View.VISIBLE);
		}
		
		if (button_event == 2) {
			newPasswordText.setVisibility(View.VISIBLE);
			currentPasswordText.setHint("Current Password");
			newPasswordText.setHint("New Password");
			confirmPasswordText.setHint("Confirm Password");
		}
		
		// Each field clears its validation error as soon as it gains focus, so stale messages
		// disappear while the user corrects input.
		currentPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					currentPasswordText.setError(null);
			}
		});
		
		newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					newPasswordText.setError(null);
			}
		});
		
		confirmPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					confirmPasswordText.setError(null);
			}
		});
		
		// Custom layout buttons are used instead of builder buttons, so the dialog stays open when
		// validation fails and is dismissed only on success or Cancel.
		final AlertDialog alertDialog = builder.create();
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode 1 checks in order: blank password, blank confirmation, then a match.
				// Example: "abc" and "abd" put "Wrong password" on the confirm field and the
				// dialog stays open.
				if (button_event == 1) {
					String newPassword = currentPasswordText.getText().toString();
					String confirmPassword = confirmPasswordText.getText().toString();
					Log.d("ADD", "Password entered");
					Log.d("ADD", "Confirm Password entered");
					if (newPassword.equals("")) {
						currentPasswordText.setError("Cannot be blank");
					} else if (confirmPassword.equals("")) {
						confirmPasswordText.setError("Cannot be blank");
					} else if (newPassword.equals(confirmPassword)) {
						password = newPassword;
						lock = 1;
						lockText.setText("Change password");
						removePassword.setVisibility(View.VISIBLE);
						Log.d("ADD", "Password set");
						alertDialog.dismiss();
					} else {
						confirmPasswordText.setError("Wrong password");
					}
				} else if (button_event == 2) {
					// Mode 2 checks for blanks, then whether the new and confirm entries match,
					// and only then compares the current entry with the stored password; the
					// dialog closes only if all pass.
					String current_password = currentPasswordText.getText().toString();
					String new_password = newPasswordText.getText().toString();
					String confirmPassword = confirmPasswordText.getText().toString();
					if (current_password.equals("")) {
						currentPasswordText.setError("Cannot be blank");
					} else if (new_password.equals("")) {
						newPasswordText.setError("Cannot be blank");
					} else if (confirmPassword.equals("")) {
						confirmPasswordText.setError("Cannot be blank");
					} else if (new_password.equals(confirmPassword)) {
						if (password.equals(current_password)) {
							lock = 1;
							lockText.setText("Change password");
							removePassword.setVisibility(View.VISIBLE);
							password = new_password;
							Log.d("ADD", "Password changed");
							alertDialog.dismiss();
						} else {
							currentPasswordText.setError("Incorrect password");
						}
					} else {
						confirmPasswordText.setError("Wrong password");
					}
				} else {
					
					// A non-blank title saves the note with the snapshot string, lock and password
					// from earlier steps and the date from initView. A blank title shows an error
					// and keeps the dialog open.
					title = currentPasswordText.getText().toString();
					if (!title.equals("")) {
						ApplicationLaunch.databaseManagerStatic.addNote("", image, title, "black", "", lock, password, 2, date, "");
						Toast.makeText(getBaseContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
						alertDialog.dismiss();
						try {
							ApplicationLaunch.getInstance().trackEvent("Add Drawings Screen", "Save", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}
						// Resets the pad to the same defaults the fields start with: red, style 1
						// and width 10.
						drawPadView.setColor(Color.RED);
						drawPadView.setStyle(1);
						drawPadView.setPaintWidth(10);
						// The interstitial is attempted only when the network check passes, and
						// the activity finishes whether or not it is shown.
						if (NetworkAvailableCheck.isNetworkAvailable(DrawingsActivity.this))
							requestNewInterstitial();
						DrawingsActivity.this.finish();
					} else {
						currentPasswordText.setError("Title cannot be blank");
					}
					
				}
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.show();
	}
	
	/**
	 * If the storage permission is not granted, the flag is set to false and the system is asked
	 * with request code 1; onRequestPermissionsResult later sets the final value.
	 */
	private void requestExternalStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			permission = false;
		} else {
			permission = true;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// An empty result array, which the system returns when the request is interrupted,
				// counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					permission = true;
				} else {
					permission = false;
				}
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Explicitly finishes the activity after the default back handling; an unsaved drawing is
		// not kept.
		DrawingsActivity.this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The screen view is recorded each time the activity returns to the foreground, as well as
		// in onCreate; tracking errors are only logged.
		try {
			Log.d("TRACK", "Add Drawings Activity");
			ApplicationLaunch.getInstance().trackScreenView("Add Drawings Screen");
		} catch (Exception e) {
			Log.e("ERROR", "Add Drawings Activity");
		}
	}
	
}
