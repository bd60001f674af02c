/*
 * Previews keyboard keys and lets the user set their text size, which is stored in the default
 * SharedPreferences under keyboard_key_text_size along with the chosen preset name. onCreateView
 * must run first: it binds the views, opens the preferences and one editor, styles the preview for
 * the stored theme, and wires the four preset radios and the up and down arrow buttons. The radio
 * listener and onClick both write keyTextSize, apply it through applyTextSize and commit it
 * through saveKeyTextSize. refresh reloads stored values into the preview, and onResume maps the
 * current size back onto a radio.
 */
package app.keyboard.fontcolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import ime.keyboard.view.FontLoader;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class FontSizeFragment extends Fragment implements Refreshable, View.OnClickListener {

	/**
	 * Font index passed to FontLoader. It is read from keyboard_font only in refresh, so it stays
	 * 0 until refresh runs.
	 */
	public int keyboardFont;
	public int keyboardTheme;
	/**
	 * Current key text size shared by the radio listener, onClick, applyTextSize, saveKeyTextSize
	 * and updateRadioFromSize. The presets map to 10, 15, 18 and 20.
	 */
	public int keyTextSize;
	/**
	 * Color string for Color.parseColor, or empty to use the default dark key color resource.
	 */
	public String keyTextColor;
	public String textSizeChoice;
	public Typeface keyTypeface;

	public RadioGroup textSizeGroup;
	public RadioButton smallRadio;
	public RadioButton mediumRadio;
	public RadioButton largeRadio;
	public RadioButton hugeRadio;
	public ImageView shiftKey;
	public ImageView deleteKey;
	public ImageView spaceKey;
	public ImageView nextKey;
	public LinearLayout keyboardView;
	public LinearLayout topView;
	public Button switchKey;
	public Button symKey;
	public Button languageKey;
	/**
	 * The 26 letter keys, in the fixed order filled in onCreateView. Every slot must be set, because each
	 * loop calls into every element.
	 */
	public Button keyButtons[] = new Button[26];

	public TextView textSizePreview;
	public DiscreteSeekBar seekBar;

	public SharedPreferences prefs;
	/**
	 * One editor reused for every write; each save commits it.
	 */
	public SharedPreferences.Editor prefsEditor;

	public static final int ZERO_FLAG = (0);

	public FontSizeFragment() {
	}

	@Override
	public void refresh() {
		// Reloads the stored font, color, size and preset and applies them to the preview. This
		// needs prefs and the keyButtons slots set by onCreateView first, or it throws a
		// NullPointerException.
		keyboardFont = prefs.getInt("keyboard_font", 0);
        // An empty color string selects the color resource. Any other value must parse with
        // Color.parseColor, or refresh throws IllegalArgumentException.
        keyTextColor = prefs.getString("key_text_color", "");
		keyTextSize = prefs.getInt("keyboard_key_text_size", 15);
        textSizeChoice = prefs.getString("key_text_size_radio", "medium");        // small, medium, large, huge
		applyTypeface(getActivity(), keyboardFont);
		if (keyTextColor.equals("")) {
			int color = getResources().getColor(R.color.key_text_color_dark);
            for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setTextColor(color);
		} else {
			for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setTextColor(Color.parseColor(keyTextColor));
		}
		// The size is applied before the radio is checked. If checking changes the selection, the
		// group listener then replaces the size with the preset's and saves it, so a stored 16
		// with choice large ends at 18.
		applyTextSize();
		// An empty choice counts as medium; any other unknown text checks nothing.
		if (textSizeChoice.equals("small")) smallRadio.setChecked(true);
		else if (textSizeChoice.equals("medium") ||
				 textSizeChoice.equals(""))         mediumRadio.setChecked(true);
		else if (textSizeChoice.equals("large"))    largeRadio.setChecked(true);
		else if (textSizeChoice.equals("huge"))     hugeRadio.setChecked(true);
		else return;
	}

	/**
	 * Called to have the fragment instantiate its user interface view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_font_size, container, false);

		// Preferences and the editor are only set here, so refresh, every save and both listeners
		// depend on onCreateView having run.
		prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
		prefsEditor = prefs.edit();
		// The theme is read once, here; the switch below styles the preview from it.
		keyboardTheme = prefs.getInt("keyboard_theme", 0);						// 0 = holo, 1 = red, 2 = blue, 3 = hex
		textSizePreview = v.findViewById(R.id.key_text_size);
		textSizeGroup = v.findViewById(R.id.text_size_radio_group);
		smallRadio = v.findViewById(R.id.small);
		mediumRadio = v.findViewById(R.id.medium);
		largeRadio = v.findViewById(R.id.large);
		hugeRadio = v.findViewById(R.id.huge);
		switchKey = v.findViewById(R.id.cST);
		shiftKey = v.findViewById(R.id.shift);
		deleteKey = v.findViewById(R.id.delete);
		symKey = v.findViewById(R.id.sym);
		languageKey = v.findViewById(R.id.switchLng);
		spaceKey = v.findViewById(R.id.space);
		nextKey = v.findViewById(R.id.next);
		keyboardView = v.findViewById(R.id.kb_view);
		topView = v.findViewById(R.id.top_view);

		seekBar = v.findViewById(R.id.discrete_seekbar);
		// Identity transform, so the bubble shows the raw progress.
		seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public int transform(int value) {
				// set progression interval here
				return value * 1;
			}
		});
		// All three callbacks are empty, so dragging the bar neither changes keyTextSize nor saves
		// anything. Sizes change only through the arrow buttons and the radio group.
		seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar bar) {
			}
		});

		// The slot order here fixes each key's index for every loop in this class. findViewById
		// returns null for an id absent from tab_font_size, and the loops would then throw on that
		// slot.
		keyButtons[0] = v.findViewById(R.id.xP);
		keyButtons[1] = v.findViewById(R.id.xH);
		keyButtons[2] = v.findViewById(R.id.xY);
		keyButtons[3] = v.findViewById(R.id.Xha);
		keyButtons[4] = v.findViewById(R.id.xYY);
        keyButtons[5] = v.findViewById(R.id.xT);
		keyButtons[6] = v.findViewById(R.id.xR);
		keyButtons[7] = v.findViewById(R.id.xE);
		keyButtons[8] = v.findViewById(R.id.xW);
		keyButtons[9] = v.findViewById(R.id.xQ);
		keyButtons[10] = v.findViewById(R.id.x1L);
		keyButtons[11] = v.findViewById(R.id.x1K);
		keyButtons[12] = v.findViewById(R.id.x1J);
		keyButtons[13] = v.findViewById(R.id.x1H);
		keyButtons[14] = v.findViewById(R.id.x1G);
		keyButtons[15] = v.findViewById(R.id.x1F);
		keyButtons[16] = v.findViewById(R.id.x1D);
		keyButtons[17] = v.findViewById(R.id.x1S);
		keyButtons[18] = v.findViewById(R.id.x1A);
        keyButtons[19] = v.findViewById(R.id.X2lm);
        keyButtons[20] = v.findViewById(R.id.x2n);
		keyButtons[21] = v.findViewById(R.id.x2B);
		keyButtons[22] = v.findViewById(R.id.x2T);
        keyButtons[23] = v.findViewById(R.id.x2CH);
        keyButtons[24] = v.findViewById(R.id.x2SH);
        keyButtons[25] = v.findViewById(R.id.x2Z);
		// Themes outside 0 to 3 match no case and leave the layout's own backgrounds. In each case
		// the letter keys get the light key drawable and the function keys the dark one.
		switch(keyboardTheme) {
		case 0:
			for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
			keyboardView.setBackgroundResource(R.color.keyboard_background_holo_dark);
			topView.setBackgroundResource(R.color.candidate_background_holo);
			shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			languageKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
			// Only the holo theme uses the dark space icon; the other three themes use the light
			// one.
			spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_dark);
			switchKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
			break;
		case 1:
			for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
			keyboardView.setBackgroundResource(R.color.keyboard_background_red);
			topView.setBackgroundResource(R.color.candidate_background_red);
			shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			languageKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
			spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
			switchKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
			break;
		case 2:
			for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
			keyboardView.setBackgroundResource(R.color.keyboard_background_blue);
			topView.setBackgroundResource(R.color.candidate_background_blue);
			shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			languageKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
			spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
			switchKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
			break;
        case 3:
            for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
            keyboardView.setBackgroundResource(R.color.keyboard_background_hex);
            topView.setBackgroundResource(R.color.candidate_background_hex);
            shiftKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            deleteKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            symKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            languageKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            spaceKey.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
            spaceKey.setImageResource(R.drawable.sym_keyboard_space_holo_light);
            switchKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            nextKey.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
            break;
		}
		// keyboardFont is still 0 here on a fresh fragment, since only refresh loads it.
		applyTypeface(getActivity(), keyboardFont);

		// Both arrow buttons route to onClick, which tells them apart by id.
		v.findViewById(R.id.seek_bar_down).setOnClickListener(this);
		v.findViewById(R.id.seek_bar_up).setOnClickListener(this);

		textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// If checkedId is none of the four, such as -1 when the group is cleared,
				// keyTextSize keeps its value and null is written for the choice.
				String radioButtonText = null;
				switch (checkedId) {
				case R.id.small:
					keyTextSize = 10;
					radioButtonText = "small";
					break;
				case R.id.medium:
					keyTextSize = 15;
					radioButtonText = "medium";
					break;
				case R.id.large:
					keyTextSize = 18;
					radioButtonText = "large";
					break;
				case R.id.huge:
					keyTextSize = 20;
					radioButtonText = "huge";
					break;
				}
				// The preset name is committed first, then the size is applied and committed as a
				// second write.
				prefsEditor.putString("key_text_size_radio", radioButtonText);
				prefsEditor.commit();
				applyTextSize();
				saveKeyTextSize();
			}
		});

		return v;
	}

	/**
	 * Loads the typeface for number, keeps it in keyTypeface and sets it on all 26 letter keys.
	 * Other keys keep their typeface.
	 */
	public final void applyTypeface(Context context, int number) {
		keyTypeface = FontLoader.getTypeface(context, number);
		for (int i = 0; i < keyButtons.length; i++) keyButtons[i].setTypeface(keyTypeface);
	}

	/**
	 * Sets every letter key and the switch key to keyTextSize, and syncs the preview number and
	 * the seek bar progress to it. It saves nothing, so callers that persist the size must also
	 * call saveKeyTextSize.
	 */
	public final void applyTextSize() {
		for (int i = 0; i < keyButtons.length; i++) {
			keyButtons[i].setTextSize(keyTextSize);
			switchKey.setTextSize(keyTextSize);
			textSizePreview.setText("" + keyTextSize);
			seekBar.setProgress(keyTextSize);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onClick(View view) {
		// Other ids skip the switch but still re-read, apply and save the current progress.
		int id = view.getId();
		switch (id) {
			case R.id.seek_bar_down:
				seekBar.setProgress(seekBar.getProgress() - 1);
				break;
			case R.id.seek_bar_up:
				seekBar.setProgress(seekBar.getProgress() + 1);
				break;
		}
		// The size follows the bar's progress after the step. For example, 15 and a down click
		// give 14, which is shown, applied and saved. The radio is not re-synced until onResume.
		keyTextSize = seekBar.getProgress();
		textSizePreview.setText("" + keyTextSize);
		applyTextSize();
		saveKeyTextSize();
	}

	@Override
	public void onResume() {
		// keyTextSize here is whatever refresh or the last edit left. On a fresh instance it is 0,
		// so no radio changes.
		super.onResume();
		// set radio buttons from the current text size
		updateRadioFromSize();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sizes below 10, or above 20, leave the selection unchanged. If checking a radio changes
	 * the selection, the group listener overwrites keyTextSize with that preset's size. For
	 * example, a stored 16 checks large and then becomes 18 and is saved.
	 */
	public void updateRadioFromSize() {
		if (keyTextSize < 10) return;
		else if (keyTextSize >= 10 && keyTextSize <= 12) smallRadio.setChecked(true);
		else if (keyTextSize > 12 && keyTextSize <= 15) mediumRadio.setChecked(true);
		else if (keyTextSize > 15 && keyTextSize <= 18) largeRadio.setChecked(true);
		else if (keyTextSize > 18 && keyTextSize <= 20) hugeRadio.setChecked(true);
		else return;
	}

	/**
	 * commit writes synchronously on the calling thread, which is the UI thread for every caller
	 * here.
	 */
	public void saveKeyTextSize() {
		prefsEditor.putInt("keyboard_key_text_size", keyTextSize);
		prefsEditor.commit();
	}

}
