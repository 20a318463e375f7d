/*
 * Draws a scalable keyboard whose keys light up while held and stay marked once tested.
 * setKeyboard copies template sizes and keys from the model into KeyView objects, and onMeasure
 * picks a view size with the template's aspect ratio. onSizeChanged scales text, corner radius and
 * every key rectangle to the content area, and onDraw paints the background and then each key.
 * onKeyDown and onKeyUp change the state of the first key with a matching code and request a
 * redraw, and resetState clears the tested marks. setKeyboard must run before the first layout
 * pass, because sizing, drawing and key handling all iterate the list it builds.
 */
package com.selreto.android.hardwarekeyboardcheck.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.selreto.android.hardwarekeyboardcheck.R;
import com.selreto.android.hardwarekeyboardcheck.model.Keyboard;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends View {

    private Paint mButtonPaint;
    private Paint mPressedButtonPaint;
    private Paint mCheckedButtonPaint;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private Paint mSymbolPaint;
    private Paint mRedPaint;

    private List<KeyView> mKeyViews;

    private RectF mKbBackgroundRect;

    /**
     * These are defaults until setKeyboard replaces them with the model's values, and every
     * scaling step divides by them.
     */
    private int templateKeyboardWidth = 1000;
    private int templateKeyboardHeight = 500;
    private int templateTextSize;
    private int templateButtonRadius;
    /**
     * Pixel corner radius, recomputed from templateButtonRadius on each size change and shared by
     * the background and all keys.
     */
    private int mButtonRadius;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Colours come from the view's XML attributes, and each has a fallback colour. The
        // TypedArray is recycled in finally even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.KeyboardView,
                0, 0
        );

        try {
            int buttonColor = a.getColor(
                    R.styleable.KeyboardView_buttonColor,
                    Color.WHITE
            );

            int pressedButtonColor = a.getColor(
                    R.styleable.KeyboardView_pressedButtonColor,
                    Color.YELLOW
            );

            int checkedButtonColor = a.getColor(
                    R.styleable.KeyboardView_checkedButtonColor,
                    Color.GREEN
            );

            int shadowColor = a.getColor(
                    R.styleable.KeyboardView_shadowColor,
                    Color.GRAY
            );

            int alternateBackgroundColor = a.getColor(
                    R.styleable.KeyboardView_alternateBackgroundColor,
                    Color.DKGRAY
            );

            int textColor = a.getColor(
                    R.styleable.KeyboardView_textColor,
                    Color.BLACK
            );

            // init takes the shadow colour third and the checked colour fifth, which is not the
            // order they are read in above.
            init(
                    buttonColor,
                    pressedButtonColor,
                    shadowColor,
                    alternateBackgroundColor,
                    checkedButtonColor,
                    textColor
            );
        } finally {
            a.recycle();
        }
    }

    private void init(int buttonColor, int pressedButtonColor, int shadowColor,
                      int alternateBackgroundColor, int checkedButtonColor, int textColor) {
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setColor(buttonColor);
        mButtonPaint.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);
        // Shadow layers on non-text shapes need software rendering on many Android versions, so
        // the whole view is drawn in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, mButtonPaint);

        mPressedButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPressedButtonPaint.setColor(pressedButtonColor);
        mPressedButtonPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.WHITE);

        mCheckedButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCheckedButtonPaint.setColor(checkedButtonColor);
        mCheckedButtonPaint.setShadowLayer(10.0f, 0.0f, 0.0f, shadowColor);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(alternateBackgroundColor);
        mBackgroundPaint.setShadowLayer(15f, 0f, 0f, shadowColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mSymbolPaint = new Paint();
        mSymbolPaint.setColor(Color.BLACK);
        mSymbolPaint.setStyle(Paint.Style.FILL);

        mRedPaint = new Paint();
        mRedPaint.setColor(0xffa80d0d);
        mRedPaint.setStrokeWidth(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A linear scan changes only the first key with this code. Codes absent from the layout
        // return false and trigger no redraw.
        for (KeyView keyView : mKeyViews) {
            if (keyView.mKeyCode == keyCode) {
                keyView.setPressed(true);
                invalidate();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Release is matched the same way. setPressed(false) still sets the checked flag, so the
        // key keeps the tested paint until resetState.
        for (KeyView keyView : mKeyViews) {
            if (keyView.mKeyCode == keyCode) {
                keyView.setPressed(false);
                invalidate();
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces any previous key list along with its pressed and tested state.
     */
    public void setKeyboard(Keyboard keyboard) {
        templateKeyboardHeight = keyboard.getHeight();
        templateKeyboardWidth = keyboard.getWidth();
        templateTextSize = keyboard.getTextSize();
        templateButtonRadius = keyboard.getButtonRadius();

        mKeyViews = new ArrayList<>();

        for (Keyboard.Key key : keyboard.getKeys()) {
            mKeyViews.add(new KeyView(key.mKeyCode, key.mX, key.mY, key.mWidth, key.mHeight, key.mText));
        }

        // for refresh layout after setting new keys
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mKbBackgroundRect is built in onMeasure, which the framework runs before any draw.
        canvas.drawRoundRect(mKbBackgroundRect, mButtonRadius, mButtonRadius, mBackgroundPaint);

        for (KeyView keyView : mKeyViews) {
            keyView.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int contentWidth = w - paddingLeft - getPaddingRight();
        int contentHeight = h - paddingTop - getPaddingBottom();

        // The product is divided as ints, so Math.round receives an already truncated value.
        // Example: text size 30, content height 540 and template height 500 give 16200 / 500 = 32,
        // not a rounded 32.4. Text and radius follow only the vertical scale.
        mTextPaint.setTextSize(Math.round(templateTextSize * contentHeight / templateKeyboardHeight));
        mButtonRadius = Math.round(templateButtonRadius * contentHeight / templateKeyboardHeight);

        for (KeyView key : mKeyViews) {
            key.rescale(paddingLeft, paddingTop, contentWidth, contentHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth;
        int viewHeight;

        // aspect is template height over width. If the template is flatter than the available
        // space, the view takes the full width and derives its height; otherwise it takes the full
        // height and derives its width. Example: a 1000 x 500 template (aspect 0.5) in 1080 x 1920
        // gives 0.5 < 1.78, so the view is 1080 x 540. In 1920 x 800 it gives 0.5 > 0.42, so the
        // view is 1600 x 800. Only spec sizes are read, never modes.
        float aspect = (float)templateKeyboardHeight / templateKeyboardWidth;
        if (aspect < (float)MeasureSpec.getSize(heightMeasureSpec) / MeasureSpec.getSize(widthMeasureSpec)) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = (int)(viewWidth * aspect);
        } else {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            viewWidth = (int)(viewHeight / aspect);
        }

        mKbBackgroundRect = new RectF(
                getPaddingLeft(),
                getPaddingTop(),
                viewWidth - getPaddingRight(),
                viewHeight - getPaddingBottom()
        );

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Clears only the tested marks; a key still held keeps its pressed flag and paint.
     */
    public void resetState() {
        for (KeyView keyView : mKeyViews) {
            keyView.cleanChecked();
        }

        invalidate();
    }

    private class KeyView {

        public final int   mKeyCode;
        public final String mText;

        private boolean mPressed;
        private boolean mChecked;

        private RectF   mRect;
        private float   mTemplateX;
        private float   mTemplateY;
        private float   mTemplateWidth;
        private float   mTemplateHeight;
        private int     mTextX;
        private int   mTextY;

        public KeyView(int keyCode, float x, float y, float width, float height, String text) {
            mKeyCode= keyCode;
            mTemplateX = x;
            mTemplateY = y;
            mTemplateHeight = height;
            mTemplateWidth = width;

            mText = text;

            mRect = new RectF();
        }

        public void rescale(int paddingLeft, int paddingTop, int contentWidth, int contentHeight) {
            // Float template values are scaled to content pixels and rounded, and the origin is
            // offset by padding. Width and height are added to the rounded origin. Example:
            // template x 100 and width 80, content width 1080, template width 1000 and left
            // padding 16 give left 16 + 108 = 124 and right 124 + 86 = 210 (86.4 rounded).
            mRect.left = paddingLeft + Math.round(mTemplateX * contentWidth / templateKeyboardWidth);
            mRect.top = paddingTop + Math.round(mTemplateY * contentHeight / templateKeyboardHeight);
            mRect.right = mRect.left + Math.round(mTemplateWidth * contentWidth / templateKeyboardWidth);
            mRect.bottom = mRect.top + Math.round(mTemplateHeight * contentHeight / templateKeyboardHeight);

            // CENTER alignment centres the text on mTextX. The baseline sits half the text size
            // below the vertical centre, which roughly centres the glyphs. The int cast applies to
            // the sum before halving, so odd sums drop half a pixel.
            mTextX = (int) (mRect.left + mRect.right) / 2;
            mTextY = (int) (mRect.top + mRect.bottom) / 2 + (int)(mTextPaint.getTextSize() / 2);
        }

        public void onDraw(Canvas canvas) {

            // Pressed wins over tested, and tested over plain, so a held key always shows the
            // pressed paint.
            if (mPressed)
                canvas.drawRoundRect(mRect, mButtonRadius, mButtonRadius, mPressedButtonPaint);
            else if (mChecked)
                canvas.drawRoundRect(mRect, mButtonRadius, mButtonRadius, mCheckedButtonPaint);
            else
                canvas.drawRoundRect(mRect, mButtonRadius, mButtonRadius, mButtonPaint);

            internalDrawContent(canvas);
        }

        private void internalDrawContent(Canvas canvas) {


            // innerRadius is half the key's height, and every symbol scales from it. Example: a
            // key 80 px tall gives innerRadius 40 and a speaker width of 60.
            float innerRadius = (mRect.bottom - mRect.top) / 2f;
            float innerX = (mRect.left + mRect.right) / 2f;
            float innerY =  (mRect.top + mRect.bottom) / 2f;

            switch (mKeyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    Path volumeUpSymbol = new Path();
                    float volumeUpSymWidth = innerRadius * 1.5f;
                    // The speaker is a rectangle from startX - w/6 to startX joined to a trapezoid
                    // up to startX + w/3. It starts a quarter of its width left of centre to leave
                    // room for the mark on the right.
                    float volumeUpStartX = innerX - volumeUpSymWidth / 4f;
                    volumeUpSymbol.moveTo(volumeUpStartX - volumeUpSymWidth / 6, innerY - volumeUpSymWidth / 4);
                    volumeUpSymbol.lineTo(volumeUpStartX, innerY - volumeUpSymWidth / 4);
                    volumeUpSymbol.lineTo(volumeUpStartX + volumeUpSymWidth / 3, innerY - volumeUpSymWidth / 2);
                    volumeUpSymbol.lineTo(volumeUpStartX + volumeUpSymWidth / 3, innerY + volumeUpSymWidth / 2);
                    volumeUpSymbol.lineTo(volumeUpStartX, innerY + volumeUpSymWidth / 4);
                    volumeUpSymbol.lineTo(volumeUpStartX - volumeUpSymWidth / 6, innerY + volumeUpSymWidth / 4);
                    volumeUpSymbol.lineTo(volumeUpStartX - volumeUpSymWidth / 6, innerY - volumeUpSymWidth / 4);
                    volumeUpSymbol.close();

                    canvas.drawPath(volumeUpSymbol, mSymbolPaint);
                    // A vertical and a horizontal red line, both centred at startX + 2w/3, form a
                    // plus sign right of the speaker.
                    canvas.drawLine(
                            volumeUpStartX + 2 * volumeUpSymWidth / 3,
                            innerY - volumeUpSymWidth / 6,
                            volumeUpStartX + 2 * volumeUpSymWidth / 3,
                            innerY + volumeUpSymWidth / 6,
                            mRedPaint);

                    canvas.drawLine(
                            volumeUpStartX + volumeUpSymWidth / 2,
                            innerY,
                            volumeUpStartX + 5 * volumeUpSymWidth / 6,
                            innerY,
                            mRedPaint
                    );
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    Path volumeDownSymbol = new Path();
                    float volumeDownSymWidth = innerRadius * 1.5f;
                    float volumeDownStartX = innerX - volumeDownSymWidth / 4f;
                    volumeDownSymbol.moveTo(volumeDownStartX - volumeDownSymWidth / 6, innerY - volumeDownSymWidth / 4);
                    volumeDownSymbol.lineTo(volumeDownStartX, innerY - volumeDownSymWidth / 4);
                    volumeDownSymbol.lineTo(volumeDownStartX + volumeDownSymWidth / 3, innerY - volumeDownSymWidth / 2);
                    volumeDownSymbol.lineTo(volumeDownStartX + volumeDownSymWidth / 3, innerY + volumeDownSymWidth / 2);
                    volumeDownSymbol.lineTo(volumeDownStartX, innerY + volumeDownSymWidth / 4);
                    volumeDownSymbol.lineTo(volumeDownStartX - volumeDownSymWidth / 6, innerY + volumeDownSymWidth / 4);
                    volumeDownSymbol.lineTo(volumeDownStartX - volumeDownSymWidth / 6, innerY - volumeDownSymWidth / 4);
                    volumeDownSymbol.close();

                    // Same speaker as volume up, with only the horizontal red line, so it forms a
                    // minus sign.
                    canvas.drawPath(volumeDownSymbol, mSymbolPaint);
                    canvas.drawLine(
                            volumeDownStartX + volumeDownSymWidth / 2,
                            innerY,
                            volumeDownStartX + 5 * volumeDownSymWidth / 6,
                            innerY,
                            mRedPaint
                    );
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // A triangle with its tip at the centre points right, followed by two bars of
                    // height innerRadius to the right of the centre.
                    Path playPausePath = new Path();
                    playPausePath.moveTo(innerX, innerY);
                    playPausePath.lineTo(innerX - innerRadius, innerY - innerRadius / 2);
                    playPausePath.lineTo(innerX - innerRadius, innerY + innerRadius / 2);
                    playPausePath.lineTo(innerX, innerY);
                    playPausePath.close();

                    canvas.drawPath(playPausePath, mSymbolPaint);
                    canvas.drawRect(innerX + innerRadius / 5, innerY - innerRadius / 2,
                            innerX + 2 * innerRadius / 5, innerY + innerRadius / 2, mSymbolPaint);
                    canvas.drawRect(innerX + 3 * innerRadius / 5, innerY - innerRadius / 2,
                            innerX + innerRadius * 4 / 5, innerY + innerRadius / 2, mSymbolPaint);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    // Two right-pointing triangles: one from x - r with its tip at the centre, the
                    // other from the centre with its tip at x + r. The path passes through the
                    // centre between them.
                    Path nextPath = new Path();
                    nextPath.moveTo(innerX + innerRadius, innerY);
                    nextPath.lineTo(innerX, innerY - innerRadius / 2f);
                    nextPath.lineTo(innerX, innerY);
                    nextPath.lineTo(innerX - innerRadius, innerY - innerRadius / 2f);
                    nextPath.lineTo(innerX - innerRadius, innerY + innerRadius / 2f);
                    nextPath.lineTo(innerX, innerY);
                    nextPath.lineTo(innerX, innerY + innerRadius / 2f);
                    nextPath.lineTo(innerX + innerRadius, innerY);
                    nextPath.close();

                    canvas.drawPath(nextPath, mSymbolPaint);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Path previousPath = new Path();
                    previousPath.moveTo(innerX - innerRadius, innerY);
                    previousPath.lineTo(innerX, innerY - innerRadius / 2f);
                    previousPath.lineTo(innerX, innerY);
                    previousPath.lineTo(innerX + innerRadius, innerY - innerRadius / 2f);
                    previousPath.lineTo(innerX + innerRadius, innerY + innerRadius / 2f);
                    previousPath.lineTo(innerX, innerY);
                    previousPath.lineTo(innerX, innerY + innerRadius / 2f);
                    previousPath.lineTo(innerX - innerRadius, innerY);
                    previousPath.close();

                    canvas.drawPath(previousPath, mSymbolPaint);
                    break;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    float muteSymWidth = innerRadius * 1.5f;
                    // Shifting only w/12 left makes the speaker span x - w/4 to x + w/4, centred
                    // under the red cross drawn over the full w-by-w square.
                    float muteStartX = innerX - muteSymWidth / 12;
                    Path muteSymbol = new Path();
                    muteSymbol.moveTo(muteStartX - muteSymWidth / 6, innerY - muteSymWidth / 4);
                    muteSymbol.lineTo(muteStartX, innerY - muteSymWidth / 4);
                    muteSymbol.lineTo(muteStartX + muteSymWidth / 3, innerY - muteSymWidth / 2);
                    muteSymbol.lineTo(muteStartX + muteSymWidth / 3, innerY + muteSymWidth / 2);
                    muteSymbol.lineTo(muteStartX, innerY + muteSymWidth / 4);
                    muteSymbol.lineTo(muteStartX - muteSymWidth / 6, innerY + muteSymWidth / 4);
                    muteSymbol.lineTo(muteStartX - muteSymWidth / 6, innerY - muteSymWidth / 4);
                    muteSymbol.close();

                    canvas.drawPath(muteSymbol, mSymbolPaint);
                    canvas.drawLine(innerX - muteSymWidth / 2, innerY - muteSymWidth / 2, innerX + muteSymWidth / 2, innerY + muteSymWidth / 2, mRedPaint);
                    canvas.drawLine(innerX - muteSymWidth / 2, innerY + muteSymWidth / 2, innerX + muteSymWidth / 2, innerY - muteSymWidth / 2, mRedPaint);
                    break;
                default:
                    // Keys without a symbol show their label at the anchor set in rescale, so the
                    // label's position depends on a size change having run.
                    canvas.drawText(mText, mTextX, mTextY, mTextPaint);
                    break;
            }
        }

        public void setPressed(boolean pressed) {
            mPressed = pressed;
            mChecked = true;
        }

        public void cleanChecked() {
            mChecked = false;
        }
    }
}
