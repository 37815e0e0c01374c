/*
 * Draws a fill-in-the-blanks word puzzle. setWord splits a target word into one slot per character
 * and pre-fills the space and punctuation slots; add and delete then fill or empty the remaining
 * letter slots at a shared cursor. Slots are laid out twenty per row: onMeasure sizes the view
 * from that grid, drawUnderLine draws an underline under each slot still waiting for a letter, and
 * drawCipherText draws each non-empty slot's text centred in its cell. The slot array and the
 * position lists must stay in step, so refresh and clear reset them together, and getPassword
 * reads the slots back as one string.
 */
package cn.tellazo.bzshchild.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.bzshchild.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerPassword extends View {
    /**
     * One entry per character of the word. Null or "" means a letter slot not yet filled;
     * otherwise it holds a typed letter or a pre-filled mark.
     */
    private String[] password;
    private int passwordLength;
    private int borderColor;
    private int borderWidth;
    private int passwordPadding;
    /**
     * Width of one slot in pixels. Added to passwordPadding it gives the cell pitch that onMeasure
     * and both draw methods use.
     */
    private int passwordSize = SizeUtils.sp2px(getContext(), 16);
    private Timer timer;
    private TimerTask timerTask;
    private int maxNum;
    private String word = "";
    /**
     * These lists hold the indexes of slots with a space, ';', '?', '.', an apostrophe and '-',
     * and setWord fills them; wordPos holds the slots filled by add. drawUnderLine draws no
     * underline at any index found in any of these lists.
     */
    private List<Integer> spacePos = new ArrayList<>();
    private List<Integer> fenPos = new ArrayList<>();
    private List<Integer> wenPos = new ArrayList<>();
    private List<Integer> dianPos = new ArrayList<>();
    private List<Integer> yinPos = new ArrayList<>();
    private List<Integer> wordPos = new ArrayList<>();
    private List<Integer> hengPos = new ArrayList<>();

    /**
     * Row height. Row i, counted from 1, has its underline at y = wordHeitgh * i, and its text is
     * centred between wordHeitgh * (i - 1) and that line.
     */
    private int wordHeitgh = SizeUtils.sp2px(getContext(), 18);
    /**
     * drawCipherText uses this as the text size of the slot characters.
     */
    private int underLineSize = SizeUtils.sp2px(getContext(), 16);
    //记录当前焦点位置（输入位置
    private int cursorPosition = 0;
    /**
     * Number of twenty-slot rows, set in onMeasure.
     */
    private int line = 0;

    public CustomerPassword(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the border colour, reads the XML attributes and turns on focus in
     * touch mode. The other two leave the slot array null until setPasswordLength or setWord runs.
     */
    public CustomerPassword(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderColor = context.getResources().getColor(R.color.color_30C648);
        readAttribute(attrs);
    }

    public CustomerPassword(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void readAttribute(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerPassword);
            // Attributes are read by index within the CustomerPassword styleable, so these indexes
            // follow that styleable's declared order. The defaults apply when an attribute is
            // absent.
            borderWidth = typedArray.getDimensionPixelSize(0, SizeUtils.dp2px(getContext(), 3));
            passwordPadding = typedArray.getDimensionPixelSize(1, 0);
            passwordSize = typedArray.getDimensionPixelSize(2, SizeUtils.dp2px(getContext(), 12));
            wordHeitgh = typedArray.getDimensionPixelSize(5, SizeUtils.dp2px(getContext(), 14));
            underLineSize = typedArray.getDimensionPixelSize(4, SizeUtils.dp2px(getContext(), 14));
            typedArray.recycle();
        }
        // passwordLength is still 0 here, so the array starts empty; setWord later replaces it
        // with one of the word's length.
        password = new String[passwordLength];
        init();
    }

    /**
     * @param passwordLength 输入的密码长度
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        // Replaces the array and drops every filled slot. Callers that need the marks, such as
        // setWord, must fill them in again afterwards.
        password = new String[passwordLength];
        postInvalidate();
    }

    private void init() {
        setFocusableInTouchMode(true);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * The position lists are appended to, not cleared, so refresh clears them before calling back
     * in with the same word. Example: "it's" records 2 in yinPos and makes four slots; slot 2 is
     * pre-filled with an apostrophe, and slots 0, 1 and 3 stay null for the user to fill.
     */
    public void setWord(String word) {
        this.word = word;
        word.toCharArray();
        for (int i = 0; i < word.length(); i++) {
            if (word.charAt(i) == ' ') {
                spacePos.add(i);
            }
            if (word.charAt(i) == ';') {
                fenPos.add(i);
            }
            if (word.charAt(i) == '?') {
                wenPos.add(i);
            }
            if (word.charAt(i) == '.') {
                dianPos.add(i);
            }
            if (word.charAt(i) == '\'') {
                yinPos.add(i);
            }
            if (word.charAt(i) == '-') {
                hengPos.add(i);
            }
        }
        // Must come after the scan. It reallocates the slot array to the word's length, and the
        // fill loop below indexes that new array.
        setPasswordLength(word.length());
        for (int j = 0; j < password.length; j++) {
            if (spacePos.contains(j)){
                password[j] = " ";
            }
            if (fenPos.contains(j)){
                password[j] = ";";
            }
            if (wenPos.contains(j)){
                password[j] = "?";
            }
            if (dianPos.contains(j)){
                password[j] = ".";
            }
            if (yinPos.contains(j)){
                password[j] = "'";
            }
            if (hengPos.contains(j)){
                password[j] = "-";
            }
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int width = 0;
        // The mode comes from the height spec. Under EXACTLY, the size from super.onMeasure is
        // kept.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the screen size of the top activity, not the measure specs. maxNum is the number of
        // whole cells that fit across the screen.
        ActivityUtils.getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        maxNum = width / (passwordSize + passwordPadding);
        // Example: 45 slots give ceil(45 / 20.0) = 3 rows.
        line = new Double(Math.ceil(passwordLength / 20.0)).intValue();
        // 如果父控件给于一定范围，按照父控件范围显示，如果没有给多大，则测量自身应该显示的大小
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // More than twenty slots wrap, so the width is fixed at twenty cells. Example: with
            // passwordSize 40 and passwordPadding 8, eight slots measure 48 * 8 = 384 px wide and
            // one row high.
            if (passwordLength > 20) {
                height = wordHeitgh * line;
                width = (passwordSize + passwordPadding) * 20;
            } else {
                height = wordHeitgh;
                width = (passwordSize + passwordPadding) * passwordLength;
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 绘制文字
     */
    private void drawCipherText(Canvas canvas, Paint paint) {
        paint.setColor(Color.GRAY);
        paint.setTextSize(underLineSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        bounds.height();
        paint.getTextBounds("*", 0, "*".length(), bounds);
        int i = 1;
        int j = 0;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        for (int index = 0; index < password.length; index++) {
            if (!TextUtils.isEmpty(password[index])) {
                // Only centerX and the sum of the two vertical edges are used below. The rectangle
                // therefore stands for the cell spanning wordHeitgh * (i - 1) to wordHeitgh * i,
                // whichever edge is passed as top.
                Rect mBounds = new Rect((passwordSize + passwordPadding) * j, wordHeitgh * i, (passwordSize + passwordPadding) * j + passwordSize, wordHeitgh * (i - 1));
                // Baseline that centres the glyphs vertically: twice the cell's midpoint minus the
                // sum of the font's top metric (negative, above the baseline) and bottom metric
                // (positive, below it), halved.
                int dy = (mBounds.bottom + mBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(password[index], mBounds.centerX(), dy, paint);
            }
            // After column 19 the next slot starts a new row, which matches the twenty-per-row
            // grid in onMeasure and drawUnderLine.
            if (j == 19) {
                j = 0;
                i = i + 1;
            } else {
                j++;
            }
        }
    }

    /**
     * Returns the line height from ascent to descent for the given text size. A null size keeps
     * the Paint's default size.
     */
    public static int getFontHeight(Integer textSize) {
        Paint paint = new Paint();
        if (textSize != null) {
            paint.setTextSize(textSize);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Underlines are drawn first, and each method gets a fresh Paint so one method's colour,
        // size and style settings never carry into the other.
        drawUnderLine(canvas, new Paint());
        drawCipherText(canvas, new Paint());
    }

    /**
     * 删除...
     */
    public String delete() {
        // Removes the letter before the cursor and returns it. Example: "a b" with slots 0 and 2
        // filled and the cursor at 3 removes slot 2; the next call steps over the space and
        // removes slot 0. At cursor 0 it returns "" when slot 0 is a mark, otherwise whatever slot
        // 0 held.
        String word = null;
        if (cursorPosition > 0) {
            // A punctuation slot cannot be deleted. The method steps back past it and recurses, so
            // the deletion lands on the nearest earlier slot, and returns what that removed.
            if (StringUtils.equals(password[cursorPosition - 1], " ") || StringUtils.equals(password[cursorPosition - 1], ".") || StringUtils.equals(password[cursorPosition - 1], "?") || StringUtils.equals(password[cursorPosition - 1], ";") || StringUtils.equals(password[cursorPosition - 1], "'") || StringUtils.equals(password[cursorPosition - 1], "-")) {
                cursorPosition = cursorPosition - 1;
                return delete();
            }
            word = password[cursorPosition - 1];
            password[cursorPosition - 1] = null;
            // Boxing selects remove(Object), which deletes the value cursorPosition - 1; an int
            // argument would remove by index instead.
            wordPos.remove(new Integer(cursorPosition - 1));
            cursorPosition = cursorPosition - 1;
        } else if (cursorPosition == 0) {
            // The cursor stays at 0 in this branch, so repeated calls keep returning slot 0's
            // current content.
            if (StringUtils.equals(password[cursorPosition], " ") || StringUtils.equals(password[cursorPosition], ".") || StringUtils.equals(password[cursorPosition], "?") || StringUtils.equals(password[cursorPosition], ";") || StringUtils.equals(password[cursorPosition], "'") || StringUtils.equals(password[cursorPosition], "-")) {
                return "";
            }
            word = password[cursorPosition];
            password[cursorPosition] = null;
        }
        postInvalidate();
        return word;
    }

    /**
     * 刷新.
     */
    public void refresh() {
        // Restores the puzzle for the current word. Everything is reset, then setWord rebuilds the
        // slot array and marks the punctuation slots again.
        cursorPosition = 0;
        spacePos.clear();
        fenPos.clear();
        wenPos.clear();
        dianPos.clear();
        wordPos.clear();
        yinPos.clear();
        hengPos.clear();
        for (int i = 0; i < password.length; i++) {
            password[i] = "";
        }
        setWord(word);
        postInvalidate();
    }

    /**
     * 清空...
     */
    public void clear() {
        // Unlike refresh, this does not restore the word's marks. Every slot becomes "", so add
        // and delete stop skipping the former punctuation slots, and drawUnderLine underlines
        // every slot.
        cursorPosition = 0;
        spacePos.clear();
        fenPos.clear();
        wenPos.clear();
        dianPos.clear();
        wordPos.clear();
        yinPos.clear();
        hengPos.clear();
        for (int i = 0; i < password.length; i++) {
            password[i] = "";
        }
        postInvalidate();
    }

    /**
     * 添加...
     *
     * @param word 输入的字符
     */
    public String add(String word) {
        // Returns the placed string. Once the cursor has reached passwordLength nothing changes
        // and null is returned.
        if (cursorPosition < passwordLength) {
            // Punctuation slots are skipped forward. Example: with "a b" and the cursor at 1 (the
            // space), the letter goes into slot 2. Past a final punctuation slot null comes back.
            if (StringUtils.equals(password[cursorPosition], " ") || StringUtils.equals(password[cursorPosition], ".") || StringUtils.equals(password[cursorPosition], "?") || StringUtils.equals(password[cursorPosition], ";") || StringUtils.equals(password[cursorPosition], "'") || StringUtils.equals(password[cursorPosition], "-")) {
                cursorPosition = cursorPosition + 1;
                return add(word);
            }
            password[cursorPosition] = word;
            // Recording the slot hides its underline; delete removes the entry again.
            wordPos.add(cursorPosition);
            cursorPosition = cursorPosition + 1;
        } else {
            word = null;
        }
        postInvalidate();
        return word;
    }

    /**
     * 绘制下划线
     */
    private void drawUnderLine(Canvas canvas, Paint paint) {
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.FILL);
        int i = 1;
        int j = 0;

        for (int index = 0; index < passwordLength; index++) {
            // A slot holding a mark or a typed letter gets no underline, but it still advances the
            // column, so later underlines stay lined up with their text.
            if (spacePos.contains(index) || fenPos.contains(index) || wenPos.contains(index) || dianPos.contains(index) || yinPos.contains(index) || hengPos.contains(index) || wordPos.contains(index)) {
                if (j == 19) {
                    j = 0;
                    i = i + 1;
                } else {
                    j++;
                }
                continue;
            }
            // Example: slot 23 is in row 2, column 3, so its line starts at x = 3 * (passwordSize
            // + passwordPadding), at y = 2 * wordHeitgh.
            canvas.drawLine((passwordSize + passwordPadding) * j, wordHeitgh * i, (passwordSize + passwordPadding) * j + passwordSize, wordHeitgh * i, paint);
            if (j == 19) {
                j = 0;
                i = i + 1;
            } else {
                j++;
            }
        }
    }

    /**
     * Joins the slots in order, punctuation included, and skips null or empty slots. Example:
     * "it's" with slot 1 unfilled returns "i's".
     */
    public String getPassword() {
        StringBuffer password = new StringBuffer();
        for (String s : this.password) {
            if (!TextUtils.isEmpty(s)) {
                password.append(s);
            }
        }
        return password.toString();
    }
}
