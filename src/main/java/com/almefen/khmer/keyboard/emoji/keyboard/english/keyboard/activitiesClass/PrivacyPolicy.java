/*
 * A one-button screen whose only way forward is the accept tap, which opens the home screen and
 * closes this one.
 */
package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.activitiesClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.android.KhmerKeyboard_HomeActivity;

/**
 * Shows the privacy policy once the keyboard is set up, and goes on to the home screen.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrivacyPolicy.this, KhmerKeyboard_HomeActivity.class));
                // finish takes this screen off the back stack, so pressing Back on the home screen
                // does not come back to the policy.
                finish();
            }
        });
    }
}
