/*
 * Lets the user pick the stroke or fill pen style, kept in the static UserSession.pen_style as 1
 * for stroke and 2 for fill. The buttons first show the current value. Tapping either one writes
 * the new value, returns it in the "style" extra with result code 2 and closes the screen.
 */
package com.cyroria.mynotes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyroria.mynotes.R;
import com.cyroria.mynotes.domain.UserSession;

public class PenStyleActivity extends Activity {

    private RadioButton fillRadioButton;
    private RadioButton strokeRadioButton;

    Typeface titleTypeface = null;
    Typeface subTitletypeface = null;
    Typeface editTextTypeface = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pen_style);


        strokeRadioButton = (RadioButton) findViewById(R.id.radioButton1);
        fillRadioButton = (RadioButton) findViewById(R.id.radioButton2);



        titleTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/JosefinSans-Regular.ttf");
        subTitletypeface = Typeface.createFromAsset(getAssets(),
                "fonts/JosefinSans-Bold.ttf");
        editTextTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Ubuntu-R.ttf");

        ((TextView) findViewById(R.id.stroke)).setTypeface(editTextTypeface);
        ((TextView) findViewById(R.id.fill)).setTypeface(editTextTypeface);

        // Any value other than 1 checks fill. This runs before the listeners are attached, so
        // setting the initial state does not close the screen.
        if (UserSession.pen_style == 1) {

            strokeRadioButton.setChecked(true);
            fillRadioButton.setChecked(false);

        } else {

            strokeRadioButton.setChecked(false);
            fillRadioButton.setChecked(true);
        }

        strokeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Changing the other button here can fire its listener as well; both listeners map
                // the same state to the same value, so pen_style stays consistent and finish is
                // simply called twice.
                if (isChecked) {
                    UserSession.pen_style = 1;

                    strokeRadioButton.setChecked(true);
                    fillRadioButton.setChecked(false);
                } else {
                    UserSession.pen_style = 2;
                    strokeRadioButton.setChecked(false);
                    fillRadioButton.setChecked(true);

                }
                Intent i = new Intent();
                i.putExtra("style", UserSession.pen_style);
                // Result code 2 rather than RESULT_OK, so the caller has to test for 2 to read the
                // style.
                setResult(2, i);
                finish();
            }
        });

        fillRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Mirror of the stroke listener, with the two values swapped.
                if (isChecked) {
                    UserSession.pen_style = 2;
                    strokeRadioButton.setChecked(false);
                    fillRadioButton.setChecked(true);
                } else {
                    UserSession.pen_style = 1;
                    strokeRadioButton.setChecked(true);
                    fillRadioButton.setChecked(false);
                }
                Intent i = new Intent();
                i.putExtra("style", UserSession.pen_style);
                setResult(2, i);
                finish();
            }
        });
    }
}
