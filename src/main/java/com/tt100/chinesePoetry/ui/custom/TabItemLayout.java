/*
 * Bottom-tab item that inflates an icon, a label and a count badge into itself, reading the label
 * and two icon resources from XML attributes. Touches give press feedback by swapping the
 * background and call the stored click listener on release. setSelectStatus switches between the
 * normal and pressed icons and label colours.
 */
package com.tt100.chinesePoetry.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt100.chinesePoetry.R;

public class TabItemLayout extends LinearLayout {

    String textInfo;

    int iconNorSrc;
    int iconPreSrc;

    private int downColor;
    private int upColor;
    private TextView textView;
    private ImageView iconView;
    private TextView amountView;
    private OnClickListener mOnClickListener;
    /**
     * Background in place before the current press, restored when the press ends; null if the view
     * had none.
     */
    private Drawable lastDownDrawable;
    private int textColorGray;

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.main_item);
        textInfo = getString(a, R.styleable.main_item_textInfo);

        // getResourceId returns the default 0 when the attribute is missing, so a missing icon
        // fails construction at once rather than on first selection.
        iconNorSrc = a.getResourceId(R.styleable.main_item_iconNorSrc, 0);
        if (iconNorSrc == 0) {
            throw new RuntimeException("必须设置图标.");
        }

        iconPreSrc = a.getResourceId(R.styleable.main_item_iconPreSrc, 0);
        if (iconPreSrc == 0) {
            throw new RuntimeException("必须设置图标.");
        }

        // Inflating with this as root attaches tab_item's children to this layout, so the lookups
        // below search this view's own children.
        View layout = LayoutInflater.from(context).inflate(R.layout.tab_item, this);
        textView = (TextView) layout.findViewById(R.id.ti_note);
        iconView = (ImageView) layout.findViewById(R.id.ti_image);
        amountView = (TextView) layout.findViewById(R.id.ti_ammountView);

        textView.setText(textInfo);
        iconView.setImageResource(iconNorSrc);

        downColor = Color.parseColor("#ffffffff");
        upColor = Color.parseColor("#ff29232d");
        textColorGray = Color.parseColor("#ff666666");

        a.recycle();
    }

    /**
     * Accepts either a string resource reference, resolved through getResources, or a literal
     * string, which is returned as is. A missing attribute yields null and throws.
     */
    private String getString(TypedArray a, int index) {
        int resId = a.getResourceId(index, 0);
        String result;
        if (resId == 0) {
            result = a.getString(index);
        } else {
            result = getResources().getString(resId);
        }
        if (result == null) {
            throw new RuntimeException("必须设置主界面 TextView属性.");
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved so ACTION_UP or ACTION_CANCEL can put the original background back after
                // the pressed colour.
                lastDownDrawable = getBackground();
                setBackgroundColor(downColor);
                // Returning true claims the gesture so the later MOVE, UP and CANCEL events reach
                // this view.
                flag = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press puts the background back as ACTION_UP does, but clicks nothing.
                setBackgroundColor(upColor);
                if (lastDownDrawable != null)
                    setBackground(lastDownDrawable);
                flag = super.onTouchEvent(event);
                break;
            // After calling the listener, UP falls through to default, so the superclass also
            // handles the release and decides the return value.
            case MotionEvent.ACTION_UP:
                setBackgroundColor(upColor);
                if (lastDownDrawable != null)
                    setBackground(lastDownDrawable);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this);
                }
            default:
                flag = super.onTouchEvent(event);
        }

        return flag;
    }

    /**
     * The listener is kept here instead of being passed to the superclass, so it is called only
     * from onTouchEvent on ACTION_UP.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * 提供方法设置 imageView
     */
    public void setImgSrc(int src) {
        iconView.setImageResource(src);
    }

    /**
     * 提供方法设置 imageView 与 TextView
     */
    public void setContent(int src, String textStr) {
        textView.setText(textStr);
        iconView.setImageResource(src);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);

    }

    /**
     * Zero or negative hides the badge; for example, 5 shows it with the text 5.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            amountView.setVisibility(View.GONE);
        } else {
            amountView.setVisibility(View.VISIBLE);
            amountView.setText(String.valueOf(number));
        }
    }

    /**
     * Selected uses the label colour resource and the pressed icon; unselected uses the grey text
     * colour and the normal icon.
     */
    public void setSelectStatus(boolean select) {
        Resources res = getContext().getResources();

        if (select) {
            setTextColor(res.getColor(R.color.label));
            iconView.setImageResource(iconPreSrc);
        } else {
            setTextColor(textColorGray);
            iconView.setImageResource(iconNorSrc);
        }
    }
}
