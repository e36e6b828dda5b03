/*
 * Shows a palette of nine image buttons and returns the tapped color to whichever activity started
 * this one for a result. Each button carries its color as a string tag in the layout, and every
 * click handler follows the same path: it reads the tag, parses it into an ARGB int, places that
 * int in a result Intent under the key "color", and closes the screen. No state passes between
 * clicks, because the first click always finishes the activity.
 */
package com.cyroria.mynotes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.cyroria.mynotes.R;

public class ColorPalletActivity extends Activity {

    /**
     * One field per palette button, filled in onCreate once the layout is inflated.
     */
    private ImageButton color1, color2, color3, color4, color5, color6, color7, color8, color9;

    /**
     * Holds the raw tag string of the last tapped button, such as a hex color string.
     */
    String selected_color;
    /**
     * Stays black until a click overwrites it with the parsed tag value.
     */
    int color = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define the ids color1 through color9 as ImageButtons, or the lookups
        // below return null and setting their listeners fails.
        setContentView(R.layout.activity_color_pallet);

        color1 = (ImageButton) findViewById(R.id.color1);
        color2 = (ImageButton) findViewById(R.id.color2);
        color3 = (ImageButton) findViewById(R.id.color3);
        color4 = (ImageButton) findViewById(R.id.color4);
        color5 = (ImageButton) findViewById(R.id.color5);
        color6 = (ImageButton) findViewById(R.id.color6);
        color7 = (ImageButton) findViewById(R.id.color7);
        color8 = (ImageButton) findViewById(R.id.color8);
        color9 = (ImageButton) findViewById(R.id.color9);

        // Each of the nine listeners does the same work and relies only on the clicked view's own
        // tag, so a button's color is set in the layout, not here.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button must have a tag, because calling toString on a null tag throws
                // NullPointerException.
                selected_color = v.getTag().toString();
                // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else; for example, "#FF0000" becomes the
                // opaque int 0xFFFF0000.
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                // The result code is 1, not RESULT_OK, so the caller must test for 1 in
                // onActivityResult before it reads the "color" extra.
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                // Parses the tag a second time only for logging; the value matches the one stored
                // in color.
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                // Finishing right after setResult delivers the chosen color to the caller.
                finish();
            }
        });

        // Same flow as the first button: tag, then parsed color, then result code 1, then finish.
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " +selected_color);
                Log.d("COLOR", "color = " +Color.parseColor(selected_color));
                finish();
            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        // The middle button follows the same path; only its layout tag differs.
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        color8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });

        // The last button ends the same way, so any tap on the palette closes this screen.
        color9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = v.getTag().toString();
                color = Color.parseColor(selected_color);
                Intent i = new Intent();
                i.putExtra("color", color);
                setResult(1, i);
                Log.d("COLOR", "selected = " + selected_color);
                Log.d("COLOR", "color = " + Color.parseColor(selected_color));
                finish();
            }
        });
    }
}
