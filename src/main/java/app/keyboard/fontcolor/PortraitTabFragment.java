/*
 * Lets the user crop an image and set it as the keyboard background. On creation it reads the path
 * stored under pathKey; when the image-background flag is on, it shows that picture as already
 * applied, and otherwise it shows the choose button. Choose or change opens the crop screen with
 * request code 2, and that result fills croppedPath and the preview. Apply then writes croppedPath
 * and the theme flags to the default shared preferences and hands the path back to the host
 * activity under resultExtra.
 */
package app.keyboard.fontcolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.khmerinputmethod.KhmerKeyboard.KhmerKeyboard_ImageCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PortraitTabFragment extends Fragment implements View.OnClickListener {

    public ImageView backgroundImage;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Mirrors the shared image-background flag, which the flags list sets to false whenever a
     * theme is applied there.
     */
    public boolean hasSavedBackground;
    public String savedPath, croppedPath;
    public TextView chooseButton, applyingText;
    public CardView changeCard, applyCard, optionsCard;
    public ConstraintLayout applyButtons;
    /**
     * Cache file into which a request-code-1 result copies the picked content.
     */
    public File tempFile;
    /** What the landscape tab, which extends this one, sets to its own. */
    public String pathKey = "background_portrait", resultExtra = "PATH_PORTRAIT";
    public String tempName = "photo_portrait.jpg";
    /**
     * Sent to the cropper as the ORIENTATION extra.
     */
    public int orientation = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_portrait, container, false);
        backgroundImage = view.findViewById(R.id.backgroundView);
        chooseButton = view.findViewById(R.id.chooseImagePortrait);
        changeCard = view.findViewById(R.id.change);
        applyCard = view.findViewById(R.id.apply);
        applyButtons = view.findViewById(R.id.applybuttons);
        optionsCard = view.findViewById(R.id.btnApps);
        applyingText = view.findViewById(R.id.apllying);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        /**
         * check if there is already saved image
         */
        savedPath = prefs.getString(pathKey, "");
        hasSavedBackground = prefs.getBoolean("keyboard_background_imageb", false);
        // Both checks are needed: the flags list turns the image flag off without clearing the
        // stored path, so a path alone does not mean an image is active.
        if (hasSavedBackground && !savedPath.equals("")) {
            // decodeFile returns null for a missing or unreadable file, which leaves the preview
            // blank.
            Bitmap savedBitmap = BitmapFactory.decodeFile(savedPath);
            backgroundImage.setImageBitmap(savedBitmap);
            optionsCard.setVisibility(View.GONE);
            applyButtons.setVisibility(View.VISIBLE);
            applyingText.setText("Applied");
            // the saved image is the one apply writes back until a new crop comes
            croppedPath = savedPath;
        } else {
            /**
             * else, show a button for the user to choose an image
             */
            applyButtons.setVisibility(View.GONE);
            chooseButton.setVisibility(View.VISIBLE);
        }
        File cacheFolder = getActivity().getCacheDir();
        // Rebuilt on every view creation inside the app cache folder and named from tempName.
        tempFile = new File(cacheFolder.getPath() + "/" + tempName);
        /**
         * set on click listener for views
         */
        chooseButton.setOnClickListener(this);
        changeCard.setOnClickListener(this);
        applyCard.setOnClickListener(this);
        return view;
    }

    /**
     * called on click of views
     */
    @Override
    public void onClick(final View view) {
        // Choose and change do the same thing; both open the cropper.
        switch (view.getId()) {
            case R.id.chooseImagePortrait:
            case R.id.change:
                openImageCropper();
                break;
            case R.id.apply:
                /**
                 * start saving the image
                 */
                prefsEditor = prefs.edit();
                // croppedPath holds the path from the most recent cropper result, else the saved one.
                prefsEditor.putString(pathKey, croppedPath);
                /**
                 * save that the user is using an image as a background
                 */
                prefsEditor.putBoolean("keyboard_background_imageb", true);
                // Turning the other theme flags off means the flags list marks none of its rows as
                // applied; commit is synchronous, so the values are on disk before the toast.
                prefsEditor.putBoolean("keyboard_thame_basic", false);
                prefsEditor.putBoolean("keyboard_theme_other", false);
                prefsEditor.putString("key_text_color", "#FFFFFF");
                prefsEditor.commit();
                Toast.makeText(getActivity(), "Picture set to keyboard successfully", Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                returnIntent.putExtra(resultExtra, croppedPath);
                // Result code 2 and the path are delivered to whatever started the host activity
                // once that activity finishes.
                getActivity().setResult(2, returnIntent);
                applyingText.setText("Applied");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                try {
                    // For request code 1, the picked content is copied into tempFile in 1024-byte
                    // chunks. Any failure, including a null intent, is only logged and leaves
                    // croppedPath unchanged.
                    InputStream inStream = getActivity().getContentResolver().openInputStream(data.getData());
                    FileOutputStream outStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inStream.read(buffer)) != -1)
                        outStream.write(buffer, 0, read);
                    inStream.close();
                    outStream.close();
                } catch (Exception e) {
                    Log.e("TAG", "Error while creating temp file", e);
                }
                break;
            case 2:
                // A null intent leaves the previous croppedPath and preview in place.
                if (data != null) {
                    croppedPath = data.getStringExtra("CROPPED_FILE");
                    optionsCard.setVisibility(View.GONE);
                    applyButtons.setVisibility(View.VISIBLE);
                    // The label reads Apply because the crop is not stored until the apply card is
                    // tapped.
                    applyingText.setText("Apply");
                    Bitmap myBitmap = BitmapFactory.decodeFile(croppedPath);
                    backgroundImage.setImageBitmap(myBitmap);
                }
                break;
        }
        // The superclass is called after handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void openImageCropper() {
        Intent cropperIntent = new Intent(getActivity(), KhmerKeyboard_ImageCropActivity.class);
        cropperIntent.putExtra("ORIENTATION", orientation);
        // Request code 2 is the case in onActivityResult that reads the CROPPED_FILE extra.
        startActivityForResult(cropperIntent, 2);
    }
}
