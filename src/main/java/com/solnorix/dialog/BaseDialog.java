/*
 * Provides the shared frame of a themed dialog. The constructor inflates a base layout holding the
 * title, content text, input field and close icon. It then asks the subclass for its button area
 * through createContentView, places that area in the container, and sets the window width to 70%
 * of the screen. Callers configure text, level and listener through the setters. show then opens
 * the window, installs the root view and colors the content by level.
 */
package com.solnorix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.invoke.MethodHandles;

import com.solnorix.dialog.DialogResources.DialogColor;
import com.solnorix.dialog.DialogResources.DialogId;
import com.solnorix.dialog.DialogResources.DialogLayout;
import com.solnorix.dialog.DialogResources.DialogString;
import com.solnorix.dialog.listener.DialogActionListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.plugin.reporter.BehaviorReporter;
import com.solnorix.plugin.reporter.EventReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseDialog extends Dialog {
    private View rootView;
    private TextView titleText;
    private ImageView closeIcon;
    private TextView contentText;
    private EditText inputField;
    private com.solnorix.dialog.listener.DialogClickListener clickListener;
    /**
     * applyStyle reads level at show time, so a level set after show has no effect until the next
     * show. Subclasses read listener from their button click handlers.
     */
    protected DialogLevel level;
    protected DialogActionListener listener;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // createContentView runs here, inside the super constructor chain and before a subclass's
        // own field initializers. A subclass field given an initializer would therefore overwrite
        // whatever createContentView stored in it.
        this.initView(context);
    }

    // Puts the view on top, keeping only the last two children below it.
    public void addTopView(View view) {
        // Assumes the inflated root is a ViewGroup. Example: with 4 children, removeCount is 2, so
        // children 0 and 1 are removed and the new view becomes child 0 of 3. With 2 or fewer
        // children nothing is removed.
        int childCount = ((ViewGroup) this.rootView).getChildCount();
        ViewGroup rootViewWithTopView = (ViewGroup) this.rootView;
        int removeCount = childCount - 2;
        if (removeCount > 0) {
            rootViewWithTopView.removeViews(0, removeCount);
        }

        rootViewWithTopView.addView(view, 0);
    }

    private void initView(Context context) {
        this.setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so the root's layout_ attributes are not applied. The view
        // is attached to the window only later, in applyStyle.
        this.rootView = LayoutInflater.from(context).inflate(DialogLayout.wlqq_dialog_base_layout, null);
        this.titleText = (TextView) this.rootView.findViewById(DialogId.dialog_tv_title);
        this.contentText = (TextView) this.rootView.findViewById(DialogId.dialog_tv_content);
        this.inputField = (EditText) this.rootView.findViewById(DialogId.dialog_et_content);
        this.closeIcon = (ImageView) this.rootView.findViewById(DialogId.close_dialog);
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart onClickJoinPoint = null;

            // Static join point describing onClick for the click reporters.
            private static void initOnClickJoinPoint() {
                // Runs once, from the static block below, when the anonymous class is initialised.
                // Every click reuses this static part.
                Factory factory = new Factory("AbsWLQQDialog.java", MethodHandles.lookup().lookupClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.solnorix.dialog.AbsWLQQDialog$1", "android.view.View", "v", "", "void"), 70);
            }

            @Override
            public void onClick(View v) {
                // Both reporters receive the click before the listener and dismiss run, so the
                // click is recorded even if either of those fails.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                BehaviorReporter.aspectOf().report(joinPoint);
                EventReporter.aspectOf().report(joinPoint);
                if (BaseDialog.this.clickListener != null) {
                    BaseDialog.this.clickListener.onClick(v);
                }

                try {
                    BaseDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            static {
                initOnClickJoinPoint();
            }
        });
        FrameLayout dialogContainer = (FrameLayout) this.rootView.findViewById(DialogId.dialog_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // May return null, in which case the container is left empty. A returned view fills the
        // width and wraps its height.
        View buttonContainer = this.createContentView(context);
        if (buttonContainer != null) {
            dialogContainer.addView(buttonContainer, params);
        }

        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The division happens first, in integers. A 1080-pixel-wide display gives 1080 / 10 =
        // 108, times 7 = 756. A 1085 width also gives 756, because the remainder is dropped.
        attributes.width = size.x / 10 * 7;
        this.getWindow().setAttributes(attributes);
    }

    public void replaceContentView(View view) {
        ViewGroup rootViewWithContentView = (ViewGroup) this.rootView;
        rootViewWithContentView.removeAllViews();
        rootViewWithContentView.addView(view);
    }

    protected abstract View createContentView(Context context);

    /**
     * Must run after super.show(); it centres the window, turns window animations off and
     * installs the root view.
     */
    private void applyStyle() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(0);
        window.setContentView(this.rootView);
        // Starts from the ordinary color, so a null level, ALERT, and any level other than the
        // three checked all end with it.
        int color = this.getContext().getResources().getColor(DialogColor.dialog_ordinary_alert_content_color);
        if (this.level != null) {
            if (this.level == DialogLevel.ALERT) {
                color = this.getContext().getResources().getColor(DialogColor.dialog_ordinary_alert_content_color);
            } else if (this.level == DialogLevel.IMPORTANT) {
                color = this.getContext().getResources().getColor(DialogColor.dialog_important_alert_content_color);
            } else if (this.level == DialogLevel.WARN) {
                color = this.getContext().getResources().getColor(DialogColor.dialog_warn_alert_content_color);
            }
        }

        this.contentText.setTextColor(color);
    }

    @Override
    public void show() {
        try {
            // applyStyle runs only after super.show() returns. If either call throws, the stack
            // trace is printed and show returns normally, so callers get no signal.
            super.show();
            this.applyStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        } else {
            // Null and empty titles both fall back to the default title string.
            this.titleText.setText(this.getContext().getString(DialogString.dialog_default_title));
        }

    }

    public void setTitleVisibility(int visibility) {
        this.titleText.setVisibility(visibility);
    }

    public void setContentTextWithGravity(CharSequence text, final int gravity) {
        if (!TextUtils.isEmpty(text)) {
            this.contentText.setText(text);
            // The gravity change is posted so it runs after the text has been laid out, because
            // getLineCount reports 0 before layout. Text that fits on one line keeps the layout's
            // own gravity.
            this.contentText.post(new Runnable() {

                @Override
                public void run() {
                    if (BaseDialog.this.contentText.getLineCount() > 1) {
                        BaseDialog.this.contentText.setGravity(gravity);
                    }

                }
            });
        } else {
            this.contentText.setText(null);
        }

    }

    public void setContentTextSize(float size) {
        // The size is in scaled pixels, so it follows the user's font-size setting.
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setLevel(DialogLevel level) {
        this.level = level;
    }

    public void setCloseIconVisible(boolean isVisible) {
        if (this.closeIcon != null) {
            this.closeIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    public void setTitleBold(boolean isBold) {
        if (this.titleText != null) {
            if (isBold) {
                this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.titleText.setTypeface(Typeface.DEFAULT);
            }
        }

    }
}
