package com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.Colorspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker in two linked views. The top one is a field of hue (across) and saturation
 * (down); the view handed to it by setBrightnessGradientView is a bar of brightness (across) for
 * that hue and saturation. A touch on either picks a colour, which the brightness bar reports to
 * its OnColorChangedListener.
 */
public class KhmerKeyboard_GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** Hue, saturation and brightness of the shown colour. */
    public final float[] hsv = {0f, 0f, 0f};
    public KhmerKeyboard_GradientView brightnessView;
    public boolean isBrightnessBar;
    public OnColorChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KhmerKeyboard_GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(KhmerKeyboard_GradientView view) {
        brightnessView = view;
        view.isBrightnessBar = true;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the colour here and on the linked brightness bar, without reporting it. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        if (brightnessView != null) {
            brightnessView.setColor(color);
        }
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        float y = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        if (isBrightnessBar) {
            hsv[2] = x;
            invalidate();
            reportColor();
        } else {
            hsv[0] = x * 359f;
            hsv[1] = 1f - y;
            invalidate();
            if (brightnessView != null) {
                brightnessView.hsv[0] = hsv[0];
                brightnessView.hsv[1] = hsv[1];
                brightnessView.invalidate();
                brightnessView.reportColor();
            }
        }
        return true;
    }

    public void reportColor() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (isBrightnessBar) {
            int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
            paint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK, full, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
        } else {
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
            }
            paint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
        }
        // a ring marks the picked spot
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
        float cx = isBrightnessBar ? hsv[2] * w : hsv[0] / 359f * w;
        float cy = isBrightnessBar ? h / 2f : (1f - hsv[1]) * h;
        canvas.drawCircle(cx, cy, Math.min(h, 24) / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
