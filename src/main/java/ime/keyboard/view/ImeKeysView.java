package ime.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Locale;

/**
 * Draws the keys of an ImeKeyboardView in the saved look (font, text size, FontLoader's text colour,
 * the keyboard's key background) and hands touches to it through the framework's KeyboardView,
 * which finds the touched key with the keyboard's getNearestKeys and the keys' isInside.
 */
public class ImeKeysView extends KeyboardView {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImeKeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The font and the text size, in pixels, of the keys' labels. */
    public void setKeyText(Typeface typeface, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        invalidateAllKeys();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        ImeKeyboardView keyboard = (ImeKeyboardView) getKeyboard();
        if (keyboard != null && keyboard.spaceSwipeActive) {
            // the space bar's swipe feedback moves with the finger
            invalidate();
        }
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        ImeKeyboardView keyboard = (ImeKeyboardView) getKeyboard();
        if (keyboard == null) {
            return;
        }
        paint.setColor(FontLoader.keyTextColor);
        // a gap of 1dp around each key's background
        int inset = (int) getResources().getDisplayMetrics().density;
        for (KeyboardBase.KeyboardBaseKey key : keyboard.keys) {
            canvas.save();
            canvas.translate(key.x + getPaddingLeft(), key.y + getPaddingTop());
            canvas.clipRect(0, 0, key.width, key.height);
            Drawable background = keyboard.keyBackground;
            if (background != null) {
                background.setState(key.getDrawableState());
                background.setBounds(inset, inset, key.width - inset, key.height - inset);
                background.draw(canvas);
            }
            if (key == keyboard.spaceKey && keyboard.spaceSwipeActive && key.iconPreview != null) {
                Drawable feedback = key.iconPreview;
                canvas.translate((key.width - feedback.getBounds().width()) / 2f,
                        (key.height - feedback.getBounds().height()) / 2f);
                feedback.draw(canvas);
            } else if (key.label != null && key.labelEnabled) {
                String label = key.label.toString();
                if (label.length() == 1 && keyboard.isShifted()) {
                    label = label.toUpperCase(Locale.ROOT);
                }
                canvas.drawText(label, key.width / 2f, (key.height - paint.ascent() - paint.descent()) / 2f, paint);
            } else if (key.icon != null) {
                int width = Math.min(key.width, (int) (key.icon.getIntrinsicWidth() * key.iconScale));
                int height = Math.min(key.height, (int) (key.icon.getIntrinsicHeight() * key.iconScale));
                key.icon.setBounds((key.width - width) / 2, (key.height - height) / 2,
                        (key.width + width) / 2, (key.height + height) / 2);
                key.icon.draw(canvas);
            }
            canvas.restore();
        }
    }
}
