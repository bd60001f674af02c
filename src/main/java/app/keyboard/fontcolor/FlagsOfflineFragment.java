/*
 * Shows a one-column list of keyboard background themes and records which one the user applies.
 * loadThemeList fills themeItems with the bundled drawables first and then one entry per file in
 * the external themes folder. ThemeAdapter binds each entry from either a file path or a drawable
 * resource. Tapping apply stores the tapped list position and theme flags in the default shared
 * preferences, then rebinds the list, and binding reads those same preferences back to mark the
 * applied row.
 */
package app.keyboard.fontcolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.io.File;
import java.util.ArrayList;

import app.keyboard.helper.RewardedAdHelper;

public class FlagsOfflineFragment extends Fragment implements Refreshable {

    /**
     * The adapter is given this same list, and binding indexes themeItems directly, so adapter
     * positions and list indexes always agree.
     */
    public ArrayList<FlagItem> themeItems = new ArrayList<>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds a list position, not an image; each apply tap overwrites it, and so does each bind,
     * from the saved preference.
     */
    public int selectedTheme = -1;
    public boolean hasBackgroundImage, isBasicTheme;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayout;
    public File themesDir;
    /**
     * Counts apply taps for this fragment instance only; it is never saved, so it starts again at
     * zero with each new fragment.
     */
    public int applyCount = 0;
    public RewardedAdHelper themeHelper;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so the helper is built only once
        // a host activity exists.
        themeHelper = new RewardedAdHelper(requireActivity());
        View view = inflater.inflate(R.layout.tab_flags_offline, container, false);
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        /**
         * themes installed on external storage
         */
        themesDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.keyboardThemes/");
        // Must run after themesDir is assigned, because loadThemeList reads it.
        loadThemeList();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();
        // A span count of one lays the grid out as a single column.
        gridLayout = new GridLayoutManager(getActivity(), 1);
        recyclerView = view.findViewById(R.id.cardView);
        recyclerView.setHasFixedSize(true);
        // After loadThemeList the list holds at least the ten bundled themes, so this adapter is
        // set whenever the view is created.
        if (themeItems.size() > 0 & recyclerView != null) {
            recyclerView.setAdapter(new ThemeAdapter(themeItems));
        }
        recyclerView.setLayoutManager(gridLayout);
        return view;
    }

    /**
     * refresh the list of themes
     */
    @Override
    public void refresh() {
        // Rebuilds themeItems in place, then sets a fresh adapter so every row is bound again
        // against the current preferences.
        loadThemeList();
        if (themeItems.size() > 0 & recyclerView != null) {
            recyclerView.setAdapter(new ThemeAdapter(themeItems));
        }
    }

    public void loadThemeList() {
        // Clearing first keeps repeated calls, such as each refresh, from duplicating entries.
        themeItems.clear();
        /**
         * first load all the preinstalled themes
         */
        for (int i = 0; i < bundledThemeIcons.length; i++) {
            // Bundled entries set only imageResId and leave imagePath null, which is how binding
            // tells them apart from file entries.
            FlagItem item = new FlagItem();
            item.imageResId = bundledThemeIcons[i];
            themeItems.add(item);
        }
        /**
         * if the themes folder exists and is not
         * empty, add its files to the theme
         * list
         */
        if (themesDir.exists() && themesDir.isDirectory() && themesDir.list().length > 0) {
            String[] fileNames = themesDir.list();
            for (int i = 0; i < fileNames.length; i++) {
                FlagItem item = new FlagItem();
                // themesDir converts to its path string here, and the separator is added
                // explicitly.
                item.imagePath = themesDir + "/" + fileNames[i];
                themeItems.add(item);
            }
        }
    }

    /**
     * Holds the views of one list row; its click listener is attached once per holder, so the
     * tapped position is read at tap time through getAdapterPosition.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage, applyImage, appliedImage;
        public TextView applyText, appliedText;

        public ThemeViewHolder(final View view) {
            super(view);
            coverImage = view.findViewById(R.id.coverImageView);
            applyImage = view.findViewById(R.id.applyImageView);
            applyText = view.findViewById(R.id.applyTextView);
            appliedImage = view.findViewById(R.id.applyImageView2);
            appliedText = view.findViewById(R.id.applybuttontheme);
            applyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The helper's showRewardedAd() runs on the first, third, fifth tap and so on, since the
                    // count starts at zero.
                    if(applyCount%2==0) {
                        themeHelper.showRewardedAd();
                    }
                    applyCount++;
                    // Example: tapping the fourth row saves 3, and the bind check then marks only
                    // position 3 as applied.
                    selectedTheme = getAdapterPosition();

                    // Clearing the image-background and basic flags is required for the bind check
                    // to mark this row; commit writes synchronously, so the rebind below already
                    // reads the new values.
                    prefsEditor.putInt("keyboard_background", selectedTheme);
                    prefsEditor.putBoolean("keyboard_background_imageb", false);
                    prefsEditor.putBoolean("keyboard_thame_basic", false);
                    prefsEditor.putBoolean("keyboard_theme_other", true);
                    prefsEditor.putString("key_text_color", "#FFFFFF");
                    prefsEditor.commit();
                    // Rebinding every row makes the previously applied row switch back to Apply.
                    recyclerView.getAdapter().notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Adapter class to show the available
     * themes in a recycler view
     */
    public class ThemeAdapter extends RecyclerView.Adapter {

        public ArrayList<FlagItem> items;

        public ThemeAdapter(ArrayList<FlagItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.off_line_recycle_items, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
            /**
             * themes from files are loaded from their path,
             * bundled themes from drawables
             */
            if (themeItems.get(position).imagePath != null) {
                // createFromPath returns null when the file cannot be decoded, which leaves the
                // cover empty.
                Drawable themeImage = Drawable.createFromPath(themeItems.get(position).imagePath);
                holder.coverImage.setImageDrawable(themeImage);
            } else {
                holder.coverImage.setImageResource(themeItems.get(position).imageResId);
            }
            /**
             * set the theme as applied if its position
             * corresponds to the position of the
             * saved theme
             */
            selectedTheme = prefs.getInt("keyboard_background", 0);
            hasBackgroundImage = prefs.getBoolean("keyboard_background_imageb", false);
            isBasicTheme = prefs.getBoolean("keyboard_thame_basic", false);
            // The default of 0 means that with nothing saved, the first bundled theme shows as
            // applied unless the image or basic flag is set. Applying a picture in the portrait
            // tab sets the image flag, so no row here shows as applied.
            if (position == selectedTheme && !hasBackgroundImage && !isBasicTheme) {
                holder.appliedImage.setVisibility(View.GONE);
                holder.applyImage.setVisibility(View.GONE);
                // An applied row hides its apply image, so it offers no tap target until another
                // theme is chosen.
                holder.appliedText.setVisibility(View.VISIBLE);
                holder.applyText.setText("Applied");
            } else {
                holder.appliedImage.setVisibility(View.GONE);
                holder.applyImage.setVisibility(View.VISIBLE);
                holder.appliedText.setVisibility(View.GONE);
                holder.applyText.setText("Apply");
            }
        }
    }

    /**
     * list of themes bundled with the keyboard
     */
    public int[] bundledThemeIcons = {R.drawable.bg_show_one, R.drawable.bg_show_two, R.drawable.bg_show_three,
            R.drawable.bg_show_four, R.drawable.bg_show_five, R.drawable.bg_show_six,
            R.drawable.bg_show_seven, R.drawable.bg_show_eight, R.drawable.bg_show_nin,R.drawable.bg_show_ten};

    @Override
    public void onPause() {
        super.onPause();
    }

}
