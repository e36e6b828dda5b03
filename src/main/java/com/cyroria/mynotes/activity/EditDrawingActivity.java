/*
 * Lets the user edit a saved drawing note on a DrawPadView. The user can pick pen colour, pen
 * style, width and an eraser, set a gallery image as background, clear, share, lock, unlock or
 * delete the note, and save it under a title. onCreate reads the note's id, image string, title,
 * lock flag and password from the intent extras, then initView wires every toolbar button. The
 * More dialog and showPasswordDialog share the lock, password, lockText and removePassword state,
 * and showPasswordDialog's integer mode picks between locking, changing the password, confirming a
 * delete or saving. Saving writes the note through ApplicationLaunch.databaseManagerStatic and
 * finishes the activity.
 */
package com.cyroria.mynotes.activity;

import android.Manifest;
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

public class EditDrawingActivity extends Activity {
	private DrawPadView drawPadView;
	private ImageView penColourImage;
	private ImageView penStyleImage;
	private ImageView penSizeImage;
	private ImageView clearButton;
	private ImageView moreButton;
	private ImageView saveButton;
	private ImageView galleryButton;
	private ImageView eraserImage;

	/**
	 * These seek bars and labels live in the one inflated width dialog. The brush pair and the
	 * eraser pair are shown or hidden depending on which toolbar button opened it.
	 */
	private SeekBar brushWidthSb;
	private SeekBar eraserWidthSb;
	private TextView showBrushWidth;
	private TextView showEraserWidth;

	/**
	 * Built once in initView and reused by both the pen size and eraser buttons, so only
	 * visibility changes between uses.
	 */
	private AlertDialog dialog;
	private View dialogView;

	private InterstitialAd mInterstitialAd;

	/**
	 * Both widths are seek bar progress plus one, so the smallest width is 1. Both start at 10
	 * until a bar is moved.
	 */
	private int paintWidth = 10;
	private int eraserWidth = 10;
	/**
	 * The pen colour to restore after the eraser has switched the pad to white. The pen buttons
	 * reapply it before doing their own work.
	 */
	private int lastColor = Color.RED;
	/**
	 * 1 is the default style. onActivityResult stores the raw style value returned by
	 * PenStyleActivity.
	 */
	private int lastPaintStyle = 1;
	static final int MORE_DIALOG_ID = 1;
	/**
	 * Database key of the note, used by deleteDetails and updateNote. It stays 0 when the intent
	 * carries no extras.
	 */
	int id = 0;

	/**
	 * String form of the drawing as produced by ImageUtility.BitMapToString. It is read from the
	 * extras, decoded into the pad background, and replaced by the save button before the title
	 * dialog runs.
	 */
	String image = null;
	String title = "";

	/**
	 * lock is 0 for an unlocked note and 1 for a locked one. password holds the current password
	 * and is reset to an empty string when the lock is removed.
	 */
	int lock = 0;
	String password = "";
	/**
	 * Filled in initView with the current day in dd/MMM/yyyy form and stored with the note on
	 * save.
	 */
	String date = "";

	Typeface titleTypeface = null;
	Typeface subTitletypeface = null;
	Typeface editTextTypeface = null;

	/**
	 * Last capture of the pad's drawing cache, shared by the save and share paths.
	 */
	private Bitmap bitmap;
	/**
	 * Assigned only when the More dialog is first created. Password modes 1 and 2, which update
	 * them, are reached only from that dialog's lock button.
	 */
	TextView lockText;
	RelativeLayout removePassword;

	/**
	 * Gates the gallery and share actions. It is refreshed by requestExternalStoragePermission and
	 * onRequestPermissionsResult.
	 */
	boolean permission = false;


	/**
	 * Keeps lastColor in step with the pad so a later pen button restores the same colour.
	 */
	ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
		public void colorChanged(int color) {
			lastColor = color;
			drawPadView.setColor(color);
		}
	};

	/**
	 * Must run after setContentView and after the typefaces and extras are loaded. It looks up the
	 * pad and toolbar views, applies editTextTypeface, and decodes the image field.
	 */
	private void initView() {

		// Inflated with no parent because the view is handed to the AlertDialog built further
		// down.
		dialogView = getLayoutInflater().inflate(R.layout.dialog_width_set,
				null);

		showBrushWidth = (TextView) dialogView
				.findViewById(R.id.brushTextView);
		showEraserWidth = (TextView) dialogView
				.findViewById(R.id.eraserTextView);

		brushWidthSb = (SeekBar) dialogView.findViewById(R.id.brushSeekBar);
		eraserWidthSb = (SeekBar) dialogView.findViewById(R.id.eraserSeekBar);

		showBrushWidth.setTypeface(editTextTypeface);
		showEraserWidth.setTypeface(editTextTypeface);

		brushWidthSb
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The width is pushed to the pad only when the finger lifts, not on every
						// progress step.
						drawPadView.setPaintWidth(paintWidth);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
							showBrushWidth.setText("Current Width : "
							+ (progress + 1));
					// Progress 0 gives width 1 and progress 9 gives width 10.
					paintWidth = progress + 1;
				}
			});

		eraserWidthSb
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Applies the eraser width through the same paint width setter the brush
						// uses, because the eraser is just white paint.
						drawPadView.setPaintWidth(eraserWidth);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
							showEraserWidth.setText("Current Width : "
							+ (progress + 1));
							eraserWidth = progress + 1;
				}
			});

		drawPadView = (DrawPadView) findViewById(R.id.drawPadView1);

		// With no image extra, the pad keeps its layout background.
		if(image !=null) {
			// This local shadows the bitmap field, so the field is untouched here.
			Bitmap bitmap = ImageUtility.StringToBitMap(image);
			Drawable drawable = new BitmapDrawable(bitmap);
			drawPadView.setBackgroundDrawable(drawable);
		}
		Log.d("EDIT", "image : " + image);
		Log.d("EDIT", "string to image : " + ImageUtility.StringToBitMap(image));


		penColourImage = (ImageView) findViewById(R.id.penColour);
		penStyleImage = (ImageView) findViewById(R.id.penStyle);
		penSizeImage = (ImageView) findViewById(R.id.penSize);
		clearButton = (ImageView) findViewById(R.id.clear);
		moreButton = (ImageView) findViewById(R.id.moreBtn);
		saveButton = (ImageView) findViewById(R.id.saveBtn);
		galleryButton = (ImageView) findViewById(R.id.gallery);
		eraserImage = (ImageView) findViewById(R.id.eraser);

		// The vector icon is loaded through the support library's VectorDrawableCompat rather than
		// set from the layout.
		Drawable ic_more = VectorDrawableCompat.create(
				getApplicationContext().getResources(), R.drawable.ic_more_violet, null);
		moreButton.setImageDrawable(ic_more);

		// Uses the default locale, so the month abbreviation follows the device language.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
		Date date1 = new Date();
		date = sdf.format(date1);

		dialog = new AlertDialog.Builder(EditDrawingActivity.this).setTitle(
				"Adjust width").setView(dialogView).create();

		// The interstitial is requested here, at screen start, so it has time to load before the
		// save path tries to show it.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("ADD", "splash ad success");
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("ADD", "splash ad failed: " + errorCode);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		// Opens a flower-wheel colour picker. Only the Ok button changes the colour.
		penColourImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Pen Color", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}

				// Undoes any eraser settings (white, eraser width) before picking, so drawing
				// resumes with the remembered pen.
				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);

				// The picker always starts at red, not at lastColor. 12 is the density of colour
				// samples on the wheel.
				ColorPickerDialogBuilder
						.with(EditDrawingActivity.this)
						.setTitle("Choose color")
						.initialColor(Color.RED)
						.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
						.density(12)
						.setOnColorSelectedListener(new OnColorSelectedListener() {
							// Left empty so moving around the wheel does not recolour the pad
							// until Ok is pressed.
							@Override
							public void onColorSelected(int selectedColor) {
							}
						})
						.setPositiveButton("Ok", new ColorPickerClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

							lastColor = selectedColor;
							drawPadView.setColor(selectedColor);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.build()
						.show();

			}
		});

		// Hands style choice to PenStyleActivity. Its answer arrives in onActivityResult under
		// request code 2.
		penStyleImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Pen Style", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}


				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);

				Intent i = new Intent(EditDrawingActivity.this,
						PenStyleActivity.class);
				startActivityForResult(i, 2);
			}
		});
		// Shows the width dialog in brush mode and restores the pen settings the eraser may have
		// overridden.
		penSizeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showEraserWidth.setVisibility(View.GONE);
				eraserWidthSb.setVisibility(View.GONE);
				showBrushWidth.setVisibility(View.VISIBLE);
				brushWidthSb.setVisibility(View.VISIBLE);

				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Pen Size", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}

				drawPadView.setColor(lastColor);
				drawPadView.setStyle(lastPaintStyle);
				drawPadView.setPaintWidth(paintWidth);

				dialog.show();
			}
		});
		// Turns the pen into an eraser by painting white in style 1 at eraserWidth. lastColor and
		// lastPaintStyle are left as they are so the pen buttons can restore them.
		eraserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showBrushWidth.setVisibility(View.GONE);
				brushWidthSb.setVisibility(View.GONE);
				showEraserWidth.setVisibility(View.VISIBLE);
				eraserWidthSb.setVisibility(View.VISIBLE);

				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Eraser", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}

				drawPadView.setStyle(1);
				drawPadView.setColor(getResources().getColor(R.color.white));
				drawPadView.setPaintWidth(eraserWidth);

				dialog.show();

			}
		});
		// Clears the strokes and also replaces any gallery or saved image background with plain
		// white.
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawPadView.clearScreen();
				drawPadView.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The drawing cache renders the view's current content. It is converted to the
				// image string so the title dialog's save stores the new drawing.
				drawPadView.setDrawingCacheEnabled(true);
				bitmap = drawPadView.getDrawingCache();

				image = ImageUtility.BitMapToString(bitmap);

				// Mode 4 shows the title prompt; the database update happens only when a non-blank
				// title is confirmed there.
				showPasswordDialog(4);
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "More", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}

				// Uses the activity's managed dialogs, so onCreateDialog builds the More dialog on
				// the first call and later calls reuse the same instance.
				showDialog(MORE_DIALOG_ID);
			}
		});

		galleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Gallery", "");
				} catch (Exception e) {
					Log.e("ERROR", "Track Exception");
				}

				// Without the permission the tap only triggers a request, and the user has to tap
				// again once it is granted.
				if(permission) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					// Request code 9 routes the picked image to the gallery branch of
					// onActivityResult.
					startActivityForResult(intent, 9);
				} else {
					requestExternalStoragePermission();
				}
			}
		});
	}

	/**
	 * Shows the ad only if it has already finished loading, so a slow or failed load just skips
	 * the ad.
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

		// Missing extras leave the field defaults: id 0, no image, empty title, unlocked, empty
		// password.
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			id= extras.getInt("id");
			image = extras.getString("image");
			title = extras.getString("title");
			lock = extras.getInt("lock");
			password = extras.getString("password");
		}
		Log.d("EDIT","note id : " + id);

		// Asked at start so the gallery and share buttons usually find the flag already set.
		requestExternalStoragePermission();

		titleTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/JosefinSans-Regular.ttf");
		subTitletypeface = Typeface.createFromAsset(getAssets(),
				"fonts/JosefinSans-Bold.ttf");
		editTextTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Ubuntu-R.ttf");

		// Comes after the extras and typefaces because initView decodes image and applies
		// editTextTypeface.
		initView();

		// Tracking failures are caught and logged so analytics can never stop the screen from
		// opening.
		try {
			Log.d("TRACK", "Edit Drawings Activity");
			ApplicationLaunch.getInstance().trackScreenView(
					"Edit Drawings Screen");
		} catch (Exception e) {
			Log.e("ERROR", "Edit Drawings Activity");
		}

	}

	/**
	 * Handles the three request codes used by this screen. A null data intent, for example after
	 * the picker is backed out, is ignored entirely.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			// Codes 1 and 2 do not check resultCode; they rely on data being non-null.
			if (requestCode == 1) {
				int color = data.getExtras().getInt("color");
				lastColor = color;
				drawPadView.setColor(color);

			} else if (requestCode == 2) {
				// Any style other than 1 is drawn as style 2, while lastPaintStyle keeps the exact
				// value returned.
				int style = data.getExtras().getInt("style");

				lastPaintStyle = style;

				if (style == 1) {
					drawPadView.setStyle(1);
				} else {
					drawPadView.setStyle(2);
				}
			}
			else if (requestCode == 9 && resultCode == RESULT_OK) {
				// The chosen image becomes the pad background, and the existing strokes are kept.
				Uri imageUri = data.getData();
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getApplicationContext().getContentResolver(),
							imageUri);
					Drawable drawable = new BitmapDrawable(bitmap);
					drawPadView.setBackgroundDrawable(drawable);

				} catch (IOException e) {
					Log.e("ERROR", "error 1802 : " + e.getMessage());
				}
			}
			else {
				// Also reached for code 9 when the result is not RESULT_OK but data is non-null.
				Log.e("ERROR", "error 1800 : invalid request code ");
			}
		}
	}

	/**
	 * Builds the More menu. Because managed dialogs are cached, this runs once per activity, and
	 * later lock changes are shown by writing to lockText and removePassword directly.
	 */
	@Override
	protected Dialog onCreateDialog(int dialog_ID) {
		// Any id other than MORE_DIALOG_ID returns null.
		Dialog dialog = null;

		switch (dialog_ID) {

			case MORE_DIALOG_ID:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.more_dialog_layout);
				dialog.setTitle("More");

				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {

					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {

					}
				});

				RelativeLayout clearButton = (RelativeLayout) dialog
						.findViewById(R.id.clearLayout);
				RelativeLayout lockButton = (RelativeLayout) dialog
						.findViewById(R.id.lockLayout);
				lockText = (TextView) dialog.findViewById(R.id.lockTxt);
				RelativeLayout shareButton = (RelativeLayout) dialog
						.findViewById(R.id.shareLayout);
				RelativeLayout deleteButton = (RelativeLayout) dialog
						.findViewById(R.id.deleteLayout);

				removePassword = (RelativeLayout) dialog.findViewById(R.id.unlockLayout);

				TextView clear = (TextView) dialog.findViewById(R.id.clearTxt);
				TextView lock1 = (TextView) dialog.findViewById(R.id.lockTxt);
				TextView unlock = (TextView) dialog.findViewById(R.id.unlockTxt);
				TextView share = (TextView) dialog.findViewById(R.id.shareTxt);
				TextView delete = (TextView) dialog.findViewById(R.id.deleteTxt);

				clear.setTypeface(editTextTypeface);
				lock1.setTypeface(editTextTypeface);
				unlock.setTypeface(editTextTypeface);
				share.setTypeface(editTextTypeface);
				delete.setTypeface(editTextTypeface);

				// The clear entry is hidden here because the toolbar already has its own clear
				// button.
				clearButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);

				// The remove password entry appears only for a locked note. For example, lock 1
				// shows it and sets the label to Change password.
				if (lock == 1) {
					removePassword.setVisibility(View.VISIBLE);

				} else {
					removePassword.setVisibility(View.GONE);

				}

				Log.d("EDIT","---LOCK---" + lock);

				if (lock == 0) {
					lockText.setText("Lock");
				} else {
					lockText.setText("Change password");
				}

				lockButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Lock", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}
						// Mode 1 sets a first password and mode 2 changes an existing one.
						if (lock == 0) {
							showPasswordDialog(1);
						} else {
							showPasswordDialog(2);
						}

						// The More dialog is dismissed right away while the password dialog stays
						// open.
						dismissDialog(MORE_DIALOG_ID);
					}
				});

				shareButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Share", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}
						// Needs the storage permission because the image is written into
						// MediaStore before sharing.
						if(permission) {
							drawPadView.setDrawingCacheEnabled(true);
							bitmap = drawPadView.getDrawingCache();

							final Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, "title");
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							// Each share inserts a new MediaStore entry titled "title". The share
							// chooser receives this entry's URI instead of a file path.
							Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							try {
								OutputStream outstream;
								outstream = getContentResolver().openOutputStream(uri);
								// JPEG at quality 100. A write failure is only printed, and the
								// share intent is still sent with the URI.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
								outstream.close();
							} catch (Exception e) {
								System.err.println(e.toString());
							}

							share.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(share, "Share Image"));
						}
						else {
							requestExternalStoragePermission();
						}
						dismissDialog(MORE_DIALOG_ID);
					}
				});

				// Asks for confirmation, then clears the password and lock in memory only. The
				// change reaches the database only when the note is later saved.
				removePassword.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(EditDrawingActivity.this)
								.setTitle("Remove Password")
								.setMessage("Are you sure you want to remove the password ?")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// lockText and removePassword are updated so the
												// cached More dialog matches the new state next time
												// it opens.
												password = "";
												lock = 0;
												lockText.setText("Lock");

												removePassword
														.setVisibility(View.GONE);
											}
										})
								.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();

						dismissDialog(MORE_DIALOG_ID);
					}
				});


				// Deleting asks for confirmation first. A note with a password then needs that
				// password again through mode 3.
				deleteButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {

						new android.app.AlertDialog.Builder(EditDrawingActivity.this)
								.setTitle("Delete Note")
								.setMessage("Are you really want to delete this note ?")
								.setCancelable(false)
								.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										// This checks the password string rather than the lock
										// flag, so a note whose lock was just removed deletes
										// without a prompt.
										if (!password.equals("")) {
											showPasswordDialog(3);
										} else {
											// No password set, so the note row is deleted by id
											// and the screen closes.
											ApplicationLaunch.databaseManagerStatic
													.deleteDetails(EditDrawingActivity.this.id);
											finish();
										}
									}
								})
								.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								})
								.create()
								.show();

						dismissDialog(MORE_DIALOG_ID);
					}
				});
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int dialog_ID, Dialog dialog, Bundle args) {
		super.onPrepareDialog(dialog_ID, dialog, args);
	}

	/**
	 * One dialog layout serves four modes. 1 sets a password, 2 changes it, 3 confirms a delete,
	 * and 4 (or any other value) asks for the title and saves. The first text field is reused as
	 * the title field in mode 4.
	 */
	public void showPasswordDialog(final int button_event) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(
				R.layout.password_dialog, null);
		builder.setView(dialogView);

		final EditText currentPassword = (EditText) dialogView
				.findViewById(R.id.passwordTxt);
		final EditText newPassword = (EditText) dialogView
				.findViewById(R.id.new_passwordTxt);
		final EditText confirmPassword = (EditText) dialogView
				.findViewById(R.id.confirm_passwordTxt);


		final TextView save = (TextView) dialogView.findViewById(R.id.okBtn);
		final TextView cancel = (TextView) dialogView
				.findViewById(R.id.cancelBtn);

		currentPassword.setTypeface(editTextTypeface);
		newPassword.setTypeface(editTextTypeface);
		confirmPassword.setTypeface(editTextTypeface);

		save.setTypeface(subTitletypeface);
		cancel.setTypeface(subTitletypeface);

		// In mode 4 the first field is switched to sentence-capitalised text and prefilled with
		// the existing title.
		if (button_event == 4) { // title
			builder.setTitle("Enter Title");
			currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			if (!title.equals("")) {
				currentPassword.setText(title);
				currentPassword.setHint("Title");
			} else {
				currentPassword.setHint("Title");
			}
		} else {
			if (lock == 0) {
				builder.setTitle("Enter Password");
			} else {
				builder.setTitle("Change Password");
			}
		}

		// Mode 1 uses the first field plus the confirm field. The new password field is only
		// needed when changing one.
		if (button_event == 1) { //new password
			newPassword.setVisibility(View.GONE);
			confirmPassword.setVisibility(View.VISIBLE);
		} else if (button_event == 2) { //change
			newPassword.setVisibility(View.VISIBLE);
			confirmPassword.setVisibility(View.VISIBLE);
			currentPassword.setHint("Current Password");
			newPassword.setHint("New Password");
			confirmPassword.setHint("Confirm Password");
		} else if (button_event == 3) { // delete
			newPassword.setVisibility(View.GONE);
			confirmPassword.setVisibility(View.GONE);
			save.setText("OK");
		} else { // title
			newPassword.setVisibility(View.GONE);
			confirmPassword.setVisibility(View.GONE);
		}

		// Focusing a field clears its error, so old validation messages vanish as the user
		// retypes.
		currentPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentPassword.setError(null);
				}
			}
		});

		newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					newPassword.setError(null);
				}
			}
		});

		confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					confirmPassword.setError(null);
				}
			}
		});


		// The dialog is created before the listeners so they can dismiss it. It stays open
		// whenever validation fails.
		final AlertDialog alertDialog = builder.create();

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (button_event == 1) {

					String entered_password = currentPassword.getText().toString();
					String new_password = confirmPassword.getText().toString();

					if (entered_password.equals("")) {
						currentPassword.setError("Cannot be blank");
					} else if (new_password.equals("")) {
						confirmPassword.setError("Cannot be blank");
					} else if (entered_password.equals(new_password)) {
						// The two entries must match exactly. For example, "abc" and "abc" lock
						// the note with password "abc", while "abc" and "abd" show Wrong password.
						password = new_password;
						lock = 1;
						lockText.setText("Change password");
						removePassword.setVisibility(View.VISIBLE);

						alertDialog.dismiss();
					} else {
						confirmPassword.setError("Wrong password");
					}
				} else if (button_event == 2) {

					// Checks run in order: all three fields non-blank, then new equals confirm,
					// then current equals the stored password. Only the first failing check
					// reports an error.
					String current_password = currentPassword.getText()
							.toString();
					String new_password = newPassword.getText().toString();
					String confirm_password = confirmPassword.getText()
							.toString();

					if (current_password.equals("")) {
						currentPassword.setError("Cannot be blank");
					} else if (new_password.equals("")) {
						newPassword.setError("Cannot be blank");
					} else if (confirm_password.equals("")) {
						confirmPassword.setError("Cannot be blank");
					} else {
						if (new_password.equals(confirm_password)) {
							if (password.equals(current_password)) {
								lock = 1;
								lockText.setText("Change password");
								removePassword.setVisibility(View.VISIBLE);

								password = new_password;

								alertDialog.dismiss();
							} else {
								currentPassword.setError("Incorrect password");
							}
						} else {
							confirmPassword.setError("Wrong password");
						}
					}

				} else if (button_event == 3) {

					// Mode 3 deletes the row only when the entry matches the stored password; a
					// wrong entry keeps the dialog open.
					String current_password = currentPassword.getText()
							.toString();

					if (current_password.equals("")) {
						currentPassword.setError("Cannot be blank");
					} else if (current_password.equals(password)) {

						ApplicationLaunch.databaseManagerStatic
								.deleteDetails(id);
						finish();
					} else {
						currentPassword.setError("Incorrect password");
					}

				} else {
					// Mode 4: a blank title keeps the dialog open. A non-blank one saves the note
					// and closes the screen.
					title = currentPassword.getText().toString();
					if (!title.equals("")) {

						// Saves the current image string, title, lock flag, password and date
						// under this id, with colour "black" and type code 2.
						ApplicationLaunch.databaseManagerStatic.updateNote(id,"",image,title,"black","",lock,
								password,2,date,"");
						Toast.makeText(getBaseContext(),
								"Updated successfully",
								Toast.LENGTH_SHORT).show();

						alertDialog.dismiss();

						try {
							ApplicationLaunch.getInstance().trackEvent("Edit Drawings Screen", "Save", "");
						} catch (Exception e) {
							Log.e("ERROR", "Track Exception");
						}

						// The interstitial is tried only when a network is available, and it is
						// shown just before finish.
						if (NetworkAvailableCheck
								.isNetworkAvailable(EditDrawingActivity.this)) {
							requestNewInterstitial();
						}

						finish();
					} else {
						currentPassword.setError("Title cannot be blank");
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		alertDialog.show();
	}

	/**
	 * The flag stays false while a request is pending. onRequestPermissionsResult sets the final
	 * value under request code 1. The request is made even when a rationale is due.
	 */
	private void requestExternalStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// request the permission. The result will be received in onRequestPermissionsResult()
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					1);
			permission = false;
		}
		else {
			permission = true;
		}
	}

	/**
	 * Only request code 1, used by requestExternalStoragePermission, is handled. An empty grant
	 * array, as after a cancelled request, counts as denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// if the request is cancelled, the result will be empty
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					permission = true;
				} else {
					permission = false;
				}
				return;
			}

		}
	}

	/**
	 * Calls finish after the default back handling so the screen closes without saving.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	/**
	 * Runs on every return to the screen. On first start both onCreate and onResume run, so the
	 * screen view is reported from both.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Log.d("TRACK", "Edit Drawings Activity");
			ApplicationLaunch.getInstance().trackScreenView(
					"Edit Drawings Screen");
		} catch (Exception e) {
			Log.e("ERROR", "Edit Drawings Activity");
		}
	}
}
