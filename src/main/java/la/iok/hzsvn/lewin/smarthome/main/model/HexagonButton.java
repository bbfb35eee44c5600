/*
 * Extends a text view that clears its own text and paints the text itself. init moves the XML text
 * into the text field and builds a paint whose size comes from a dimension resource. onLayout
 * records the view's width and height. onDraw then uses them, through setTextLocation, to find the
 * anchor point for the chosen alignment, and draws either one line or several lines split on "\n".
 * Text set through setTextString is only picked up at the next draw, because these setters do not
 * request a redraw.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import la.iok.hzsvn.lewin.smarthome.R;

public class HexagonButton extends AppCompatTextView
{
    private static final String TAG = "HexagonButton";

    private String text;//要显示的文本
    private TextPaint paint;
    private Paint.FontMetrics fm;

    private float textBaselineY;//文本居中时，需要X轴与Y轴的位置
    private float textCenterX;
    private int textAlign;//定义文本位置
    private int textColor;//字的颜色

    private boolean checked = false;//按钮是否被选中

    // 控件的宽度与高度
    private int viewWidth;
    private int viewHeight;

    private Context mContext;

    /**
     * These are bit flags meant to be combined as one horizontal flag plus one vertical flag.
     * setTextLocation only matches the exact pairs listed in its switch; for any other value the
     * previous position is kept.
     */
    public static final int TEXT_ALIGN_LEFT = 0x0001;
    public static final int TEXT_ALIGN_RIGHT = 0x0010;
    public static final int TEXT_ALIGN_CENTER_VERTICAL = 0x0100;
    public static final int TEXT_ALIGN_CENTER_HORIZONTAL = 0x1000;
    public static final int TEXT_ALIGN_TOP = 0x010000;
    public static final int TEXT_ALIGN_BOTTOM = 0x100000;

    public HexagonButton(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public HexagonButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public HexagonButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init()
    {
        { // 先取出XML的文字
            // The super constructor has already applied the XML attributes, so getText returns the
            // layout's text here. Once it is cleared, super.onDraw paints no text of its own.
            text = this.getText().toString();
            this.setText("");// 清空控件自身的文字，改由onDraw绘制
        }

        // 通过资源获取字的大小，getDimension已根据手机的分辨率转成为 px(象素)
        // 放大倍数scale
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity is read only for the log line below.
        float fontSize = mContext.getResources().getDimension(R.dimen.zone_btn_text_size);

        // Rounds the pixel size to the nearest integer, e.g. 20.6 px becomes 21.
        int iTextSize = (int) (fontSize + 0.5f);
        paint = new TextPaint();
        paint.setTextSize(iTextSize);
        paint.setAntiAlias(true);//抗锯齿
        // With CENTER alignment the x passed to drawText is the middle of the text, which is why
        // setTextLocation computes a centre x rather than a left edge.
        paint.setTextAlign(Paint.Align.CENTER);

        //设置 默认TEXT_ALIGN
        textAlign = TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL;
        //设置默认文字颜色
        textColor = Color.WHITE;

        Log.i(TAG, "FontPX=" + iTextSize + ";FontSP=" + fontSize + ";FontScale=" + scale);
    }

    //用于重新设定按钮大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // super.onMeasure runs afterwards and sets the measured dimension again, so its result is
        // the one that is kept.
        setMeasuredDimension(widthSize, heightSize);
        Log.i(TAG, "omMeasure()--wMode=" + widthMode + ";wSize=" + widthSize
                + ";hMode=" + heightMode + ";hSize=" + heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 记录控件布局后的宽度与高度
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        Log.i(TAG, "HexagonButton.onLayout");
        // These sizes feed setTextLocation; before the first layout both are 0.
        viewWidth = right - left;
        viewHeight = bottom - top;

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The position is recomputed on every draw, so changes to the text or size show up here.
        setTextLocation(text);//设定字在按钮上的位置

        // split drops trailing empty strings, so "A\n" still counts as one line.
        if (text.split("\n").length < 2) {//如果只有一行字体
            canvas.drawText(text, textCenterX, textBaselineY, paint);
        } else {//如果有两行或者两行以上的字体
            // With h = descent - ascent, each line moves up 0.75h, is drawn, then moves down
            // 2.25h, a net step of 1.5h. For two lines around the centre baseline B, they land at
            // B - 0.75h and B + 0.75h, evenly placed around B.
            for (String s : text.split("\n")) {// 通过\n来进行分行
                // 调整每行的y坐标
                textBaselineY -= (paint.descent() - paint.ascent()) * 3 / 4f;
                canvas.drawText(s, textCenterX, textBaselineY, paint);
                textBaselineY += (paint.descent() - paint.ascent()) * 9 / 4f;
            }
        }
    }

    /**
     * 用于设置按钮文本所在的位置
     *
     * @param stringToDraw 要绘制的文本
     */
    private void setTextLocation(String stringToDraw)
    {
        paint.setColor(textColor);
        fm = paint.getFontMetrics();
        float textWidth = paint.measureText(stringToDraw); //用于获取字符串长度，左右部分
        // For a height of 100, ascent -30 and descent 8, this gives 50 - 8 + 19 = 61, so the
        // glyphs span 31 to 69 and are centred on 50. viewHeight / 2 is integer division.
        float centerBaselineY = (viewHeight / 2) - fm.descent + (fm.descent - fm.ascent) / 2; //居中，纵向部分
        switch (textAlign) {
            case TEXT_ALIGN_LEFT | TEXT_ALIGN_CENTER_VERTICAL: {//居左显示在中间
                textCenterX = textWidth / 2;
                textBaselineY = centerBaselineY;
                break;
            }

            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_CENTER_VERTICAL: {//居右显示在中间
                textCenterX = viewWidth - textWidth / 2;
                textBaselineY = centerBaselineY;
                break;
            }

            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_TOP: {//居中显示在控件上方
                // Integer division: a width of 101 gives 50, whereas the fully centred case below
                // uses 2f.
                textCenterX = viewWidth / 2;
                // A baseline at -ascent puts the top of the ascent at y = 0.
                textBaselineY = -fm.ascent;
                break;
            }

            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_BOTTOM: {//居中显示在控件下方
                textCenterX = viewWidth / 2;
                // Lifting the baseline by fm.bottom keeps the lowest glyph extent on the bottom
                // edge.
                textBaselineY = viewHeight - fm.bottom;
                break;
            }

            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL: {//居中显示在中间
                textCenterX = viewWidth / 2f;
                textBaselineY = centerBaselineY;
                break;
            }

            case TEXT_ALIGN_LEFT | TEXT_ALIGN_TOP: {//居左显示在上方
                textCenterX = textWidth / 2;
                textBaselineY = -fm.ascent;
                break;
            }

            case TEXT_ALIGN_LEFT | TEXT_ALIGN_BOTTOM: {//居左显示在下方
                textCenterX = textWidth / 2;
                textBaselineY = viewHeight - fm.bottom;
                break;
            }

            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_TOP: {//居右显示在上方
                textCenterX = viewWidth - textWidth / 2;
                textBaselineY = -fm.ascent;
                break;
            }

            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_BOTTOM: {//居右显示在下方
                textCenterX = viewWidth - textWidth / 2;
                textBaselineY = viewHeight - fm.bottom;
                break;
            }
        }
    }

    public void setTextString(CharSequence text)
    {
        // text must not be null, since toString is called on it.
        this.text = text.toString();
    }

    /**
     * 设置按钮上显示的文字,用"\n"分行
     * 例
     * setTextString("abcdefg","hellword");
     *
     * @param top    第一行文字
     * @param bottom 第二行文字
     */
    public void setTextString(String top, String bottom)
    {
        // The joining "\n" sends onDraw down its multi-line path.
        this.text = top + "\n" + bottom;
    }

    public String getTextString()
    {
        return this.text;
    }
}
