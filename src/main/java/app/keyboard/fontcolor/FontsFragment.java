/*
 * Lists eleven fixed font entries in a single-column list, drawing each row's sample text with the
 * typeface FontLoader gives for that row's position. Tapping a row's title saves its position as
 * "keyboard_font" in the default shared preferences and rebinds every row. The rebound selected
 * row then shows its apply button instead of its title and badge. Every other title tap first asks
 * RewardedAdHelper to show a rewarded ad. fontNames and prefsEditor are static, so they are shared
 * by every instance; onCreateView must run before refresh or a tap, since those use recyclerView,
 * prefs and the editor it sets up.
 */
package app.keyboard.fontcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.util.ArrayList;
import java.util.Set;

import app.keyboard.helper.RewardedAdHelper;
import ime.keyboard.view.FontLoader;

public class FontsFragment extends Fragment implements Refreshable {
    /**
     * Static list refilled by every onCreateView call; row positions double as the font index
     * stored in preferences.
     */
    public static ArrayList<String> fontNames = new ArrayList<>();
    public RecyclerView recyclerView;
    public SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public int selectedFont = -1;
    /**
     * Gathers the "rewarded_font_position" entries on every bind. Repeats pile up, but the list is
     * only used for contains checks.
     */
    public ArrayList<String> rewardedPositions = new ArrayList<>();
    /**
     * Counts title taps since this instance was created and decides when an ad is shown.
     */
    public int clickCount = 0;
    public RewardedAdHelper rewardHelper = null;
    public FontsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         rewardHelper = new RewardedAdHelper(requireActivity());
        View view = inflater.inflate(R.layout.tab_fonts, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        prefsEditor =prefs.edit();
        // Starts the mobile ads SDK before any rewarded ad is requested; nothing is done on
        // completion.
        MobileAds.initialize(requireContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Clearing first keeps the static list at exactly eleven names when the view is created
        // again.
        fontNames.clear();
        fontNames.add("font1");
        fontNames.add("font2");
        fontNames.add("font3");
        fontNames.add("font4");
        fontNames.add("font5");
        fontNames.add("font6");
        fontNames.add("font7");
        fontNames.add("font8");
        fontNames.add("font9");
        fontNames.add("font10");
        fontNames.add("font11");

        // One font per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        if (fontNames.size() > 0 & recyclerView != null) {
            recyclerView.setAdapter(new FontsAdapter(fontNames));
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        return view;

    }




    /**
     * Building a fresh adapter rebinds every row, so each one picks up the font saved in
     * preferences.
     */
    @Override
    public void refresh() {
        if (fontNames.size() > 0 & recyclerView != null) {
            recyclerView.setAdapter(new FontsAdapter(fontNames));

        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView applyButton;
        public final TextView badgeView;
        public final TextView sampleText;

        @SuppressLint("NewApi")
        public FontViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.font_title);
            // Spacing is in ems, so 0.05 adds a twentieth of the text size between letters.
            titleView.setLetterSpacing(0.05f);
            applyButton = itemView.findViewById(R.id.applybutton);
            badgeView = itemView.findViewById(R.id.textView5);
            sampleText = itemView.findViewById(R.id.font_text);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the ad is shown on every second tap
                    if (clickCount % 2 == 0) {
                        rewardHelper.showRewardedAd();
                    }
                    // The count goes up after the check, so the first tap (count 0) shows the ad,
                    // the second (1) does not, and the third (2) does again.
                    clickCount++;
                    selectedFont = getAdapterPosition();
                    // commit writes synchronously, so the rebind started next already reads the
                    // new position through prefs.
                    prefsEditor.putInt("keyboard_font", selectedFont);
                    prefsEditor.commit();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });


            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button is visible only on the selected row, so tapping it changes
                    // nothing.
                    Toast.makeText(getContext(), "Already Applied", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Binds each row position to the same-numbered font, with 0 as the default selection.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontViewHolder> {
        public Typeface typeface;
        public final ArrayList<String> fontNames;


        public FontsAdapter(ArrayList<String> fontNames) {
            this.fontNames = fontNames;
        }


        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_recycle_items, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            // The same fonts, at the same positions, as the keyboard draws with; from Android P
            // (API 28) one set of font resources is used, and below it a parallel set.
            typeface = FontLoader.getTypeface(requireActivity(), position);
            holder.sampleText.setTypeface(typeface);
            // With no saved value, position 0 counts as selected.
            selectedFont = prefs.getInt("keyboard_font", 0);
            Set<String> positions = prefs.getStringSet("rewarded_font_position", null);
            if (positions != null) {
                rewardedPositions.addAll(positions);
            }
            // Only the selected row shows the apply button; every other row shows its title and
            // badge, so the title stays the tap target for choosing.
            if (position == selectedFont) {
                holder.applyButton.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
            } else {
                holder.applyButton.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.VISIBLE);
            }
            if (position == 0 || position == 1) {

            } else {
                if (rewardedPositions.contains(String.valueOf(position))) {

                }
            }
        }

        @Override
        public int getItemCount() {
            // Eleven rows, as filled in onCreateView.
            return fontNames.size();
        }
}

}
