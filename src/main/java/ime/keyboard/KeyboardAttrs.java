package ime.keyboard;

import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

/**
 * The attributes of a keyboard view's look (R.style.KeyboardBaseView), in the order a style is read
 * by position: 12 the key background, 19 the modifier keys' text colour, 28 the keys' text colour.
 */
public class KeyboardAttrs {

    public static final int[] KEYBOARD_BASE_VIEW = R.styleable.KeyboardBaseView;
}
