/*
 * A title bar that starts fully transparent and fades in as a header view scrolls out of sight.
 * The constructor with attributes inflates the layout, reserves room for the status bar, and
 * stores the background and text colors with their alpha removed. setHeadViewYDistance then
 * rebuilds both colors with an alpha scaled from the scroll distance, so setHeadViewHeight must be
 * called first for the fade range to be right. setTransparentEnable switches between this fading
 * mode and fixed opaque colors.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.AttrStyleables;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.AppLog;
import com.solnorix.utils.ui.StatusBarUtil;

/**
 * 透明标题栏
 */

public class TransparentTitleBar extends FrameLayout {
    private LinearLayout titleLayout;
    private TextView titleText;

    private boolean transparentEnabled = true;

    private int statusBarHeight = 0;
    private int realTitleBarHeight = 0;
    private int headViewHeight = 0;

    private int backgroundColor;
    private int textColor;

    public TransparentTitleBar(Context context) {
        super(context);
    }

    public TransparentTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        View layout = LayoutInflater.from(context).inflate(R.layout.widget_transparent_title_bar, this);
        titleLayout = (LinearLayout) layout.findViewById(R.id.ll_title);
        FrameLayout statusBarPlace = (FrameLayout) layout.findViewById(R.id.fl_status_bar_place);
        TextView backText = (TextView) layout.findViewById(R.id.tv_back);
        titleText = (TextView) layout.findViewById(R.id.tv_title);

        realTitleBarHeight = getResources().getDimensionPixelOffset(R.dimen.spacing_ls_huge);

        // From Lollipop on, a placeholder is sized to the status bar height so the title sits
        // below it; on older versions statusBarHeight stays 0 and getTitleBarHeight equals the
        // real height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            statusBarPlace.getLayoutParams().height = statusBarHeight;
        }

        initColors();
        // Both colors have alpha 0 at this point, so the bar starts invisible.
        titleLayout.setBackgroundColor(backgroundColor);
        titleText.setTextColor(textColor);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.Styleables.TransparentTitleBar);
        String title = typedArray.getString(0);
        typedArray.recycle();
        titleText.setText(title);

        backText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // simulate a back key press off the main thread
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();

                            // Instrumentation's synchronous key injection refuses to run on the
                            // app's main thread, so it runs on this new thread; any failure is
                            // only logged.
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            AppLog.debugObject(e);
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * 获取标题栏的高度，包括状态栏高度
     */
    public int getTitleBarHeight() {
        return realTitleBarHeight + statusBarHeight;
    }

    /**
     * 获取真正标题栏的高度
     */
    public int getRealTitleBarHeight() {
        return realTitleBarHeight;
    }

    private void initColors() {
        backgroundColor = getResources().getColor(R.color.mc1);
        // Clearing the top byte leaves only the RGB bits, so setHeadViewYDistance can OR in any
        // alpha.
        backgroundColor &= 0x00ffffff;

        textColor = getResources().getColor(R.color.mc2);
        textColor &= 0x00ffffff;
    }

    public void setHeadViewHeight(int height) {
        headViewHeight = height;
    }

    public void setHeadViewYDistance(int distance) {
        if (transparentEnabled) {
            int bk, txt;
            // A zero or negative distance means the header is fully in view, so both colors stay
            // transparent.
            if (distance <= 0) {
                bk = backgroundColor;
                txt = textColor;
            } else if (distance > 0 && distance <= (headViewHeight - getTitleBarHeight())) {
                // Example: header 600, title bar 200 and distance 100 give 100/400*255 = 63.75,
                // which the cast turns into 63, so the alpha is 0x3F.
                float alpha = (float) distance / (headViewHeight - getTitleBarHeight()) * 255;
                bk = ((int) alpha << 24) | backgroundColor;
                txt = ((int) alpha << 24) | textColor;
            } else {
                bk = 0xff000000 | backgroundColor;
                txt = 0xff000000 | textColor;
            }
            titleLayout.setBackgroundColor(bk);
            titleText.setTextColor(txt);
        }
    }

    /**
     * While disabled, setHeadViewYDistance does nothing; enabling again resets to fully
     * transparent colors rather than restoring the last faded state.
     */
    public void setTransparentEnable(boolean enable) {
        transparentEnabled = enable;
        titleLayout.setBackgroundColor(enable ? backgroundColor : getResources().getColor(R.color.mc1));
        titleText.setTextColor(enable ? textColor : getResources().getColor(R.color.mc2));
    }
}
