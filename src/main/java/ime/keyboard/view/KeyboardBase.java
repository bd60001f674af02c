package ime.keyboard.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

/**
 * A keyboard parsed from a keyboard XML by the framework's Keyboard, with its keys as
 * KeyboardBaseKey and its measures as fields.
 */
public class KeyboardBase extends Keyboard {

    /** The parsed keys, the same list the framework keyboard holds. */
    public List<KeyboardBaseKey> keys;
    public int verticalGap;
    public int totalWidth;
    public int totalHeight;
    public boolean shifted;
    public int[] shiftKeyIndices;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public KeyboardBase(Context context, int xmlLayoutResId, int mode) {
        super(context, xmlLayoutResId, mode);
        keys = (List) getKeys();
        verticalGap = getVerticalGap();
        totalWidth = getMinWidth();
        totalHeight = getHeight();
        shiftKeyIndices = new int[]{getShiftKeyIndex()};
    }

    @Override
    public boolean setShifted(boolean shiftState) {
        shifted = shiftState;
        return super.setShifted(shiftState);
    }

    /** Makes each key of a row parsed from the XML. */
    public KeyboardBaseKey createKey(Resources res, KeyboardBuilder row, int x, int y, XmlResourceParser parser) {
        return new KeyboardBaseKey(res, row, x, y, parser);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return createKey(res, (KeyboardBuilder) parent, x, y, parser);
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        return new KeyboardBuilder(res, this, parser);
    }

    /** A row of keys, read from the keyboard XML. */
    public static class KeyboardBuilder extends Row {
        public KeyboardBuilder(Resources res, Keyboard parent, XmlResourceParser parser) {
            super(res, parent, parser);
        }
    }

    public static class KeyboardBaseKey extends Key {
        public int keyStyle;
        /** The icon is drawn at its own size times this. */
        public float iconScale = 1f;
        public boolean labelEnabled = true;
        public CharSequence hintLabel;
        public CharSequence altHintLabel;
        public boolean active;
        public boolean singleState;

        public KeyboardBaseKey(Resources res, KeyboardBuilder row, int x, int y, XmlResourceParser parser) {
            super(res, row, x, y, parser);
        }

        public int getPrimaryCode() {
            return codes[0];
        }

        public int[] getDrawableState() {
            return super.getCurrentDrawableState();
        }

        @Override
        public int[] getCurrentDrawableState() {
            return getDrawableState();
        }

        /** A release: the key is no longer pressed, and a sticky key released on it turns on or off. */
        public void toggleState(boolean inside) {
            super.onReleased(inside);
        }

        @Override
        public void onReleased(boolean inside) {
            toggleState(inside);
        }

        public int distanceSquared(int x, int y) {
            return super.squaredDistanceFrom(x, y);
        }

        @Override
        public int squaredDistanceFrom(int x, int y) {
            return distanceSquared(x, y);
        }

        public boolean isEnabledKey() {
            return true;
        }
    }
}
