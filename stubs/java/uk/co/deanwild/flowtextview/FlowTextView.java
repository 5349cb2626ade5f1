package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for FlowTextView (uk.co.deanwild.flowtextview, not served): a RelativeLayout whose text
 * flows around its child views. Each line takes the width its children leave free at that height
 * (a child on the left half pushes the line's start, one on the right half its end), breaking at
 * spaces and at newlines; the view is as tall as its children or its text, whichever is taller.
 */
public class FlowTextView extends RelativeLayout {
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    /** The height the text took at the last layout, counted into the measured height. */
    private int mTextHeight;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setTextPaint(TextPaint paint) {
        mTextPaint = paint;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text != null ? text : "";
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(getMeasuredHeight(), mTextHeight);
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The free spans depend on where the children now are; a new text height needs one more pass.
        int textHeight = (int) Math.ceil(flowText(null));
        if (textHeight != mTextHeight) {
            mTextHeight = textHeight;
            post(this::requestLayout);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        flowText(canvas);
    }

    /** Lays the text out line by line, drawing it when canvas is not null; returns the height it takes with the padding. */
    private float flowText(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getPaddingTop();
        String text = mText.toString();
        if (text.isEmpty() || right <= left) return 0f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent + fm.leading, mTextPaint.getTextSize());
        float minimumWidth = mTextPaint.measureText("W");
        int pos = 0;
        while (pos < text.length()) {
            float spanLeft = left;
            float spanRight = right;
            boolean blocked = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || child.getBottom() <= y || child.getTop() >= y + lineHeight) continue;
                blocked = true;
                if (child.getLeft() + child.getRight() < left + right) {
                    spanLeft = Math.max(spanLeft, child.getRight());
                } else {
                    spanRight = Math.min(spanRight, child.getLeft());
                }
            }
            if (blocked && spanRight - spanLeft < minimumWidth) {
                y += lineHeight; // too narrow beside the children: go below
                continue;
            }
            int newline = text.indexOf('\n', pos);
            int lineEnd = newline >= 0 ? newline : text.length();
            int count = lineEnd == pos ? 0 : Math.max(1, mTextPaint.breakText(text, pos, lineEnd, true, spanRight - spanLeft, null));
            if (pos + count < lineEnd) {
                int space = text.lastIndexOf(' ', pos + count);
                if (space > pos) count = space - pos;
            }
            if (canvas != null && count > 0) {
                canvas.drawText(text, pos, pos + count, spanLeft, y - fm.ascent, mTextPaint);
            }
            pos += count;
            if (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\n')) pos++;
            y += lineHeight;
        }
        return y + getPaddingBottom();
    }
}
