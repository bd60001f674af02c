/*
 * One click handler serves three buttons. It tells them apart by view id and starts the matching
 * screen. This screen is not finished, so it stays under each one it opens and Back returns to it.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

/**
 * The home screen the onboarding hands the user to: opens the Fonts, Themes and Photo screens.
 */
public class KhmerKeyboard_HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All three buttons share this activity as their listener, which is why onClick must
        // switch on the id.
        findViewById(R.id.btnFonts).setOnClickListener(this);
        findViewById(R.id.btnThemes).setOnClickListener(this);
        findViewById(R.id.btnPhoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view with any other id falls through the switch and starts nothing.
        switch (view.getId()) {
            case R.id.btnFonts:
                startActivity(new Intent(this, KhmerKeyboard_FontsActivity.class));
                break;
            case R.id.btnThemes:
                startActivity(new Intent(this, KhmerKeyboard_ChangeBackgroundActivity.class));
                break;
            case R.id.btnPhoto:
                startActivity(new Intent(this, KhmerKeyboard_ChangeImageActivity.class));
                break;
        }
    }
}
