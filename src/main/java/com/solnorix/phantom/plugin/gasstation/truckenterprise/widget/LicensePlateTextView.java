/*
 * Shows a license plate number styled by plate type. setLicensePlate maps the integer type to a
 * LicensePlate constant, which supplies the background drawable and text color. It then formats
 * the text with a middle dot after the first two characters. The yellow-green type shares the
 * yellow background and adds a rounded colored span behind everything from the dot onward.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.RoundBackgroundSpan;

@SuppressLint("AppCompatCustomView")
public class LicensePlateTextView extends TextView {

    public LicensePlateTextView(Context context) {
        super(context);
        initView();
    }

    public LicensePlateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LicensePlateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Font padding is dropped so the centered text sits vertically centered on the plate
        // background.
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
    }

    /**
     * Styling is applied before the text; a null or empty plate changes the colors but keeps
     * whatever text was set before.
     */
    public void setLicensePlate(int type, String plate) {
        LicensePlate licensePlate = LicensePlate.fromType(type);
        setLicensePlateType(licensePlate);
        applyText(licensePlate, plate);
    }

    private void setLicensePlateType(LicensePlate licensePlate) {
        setBackgroundResource(licensePlate.getBackground());
        setTextColor(ContextCompat.getColor(getContext(), licensePlate.getTextColor()));
    }

    private void applyText(LicensePlate licensePlate, String plate) {
        if (!TextUtils.isEmpty(plate)) {
            if (plate.length() > 2) {
                // insert a middle dot between the second and third character
                StringBuffer sb = new StringBuffer();
                // For example "AB12345" becomes "AB·12345"; plates of one or two characters skip
                // this and are shown unchanged.
                sb.append(plate.substring(0, 2)).append('·').append(plate.substring(2));
                String dottedPlate = sb.toString();

                if (licensePlate == LicensePlate.YELLOWGREEN) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(dottedPlate);
                    // The span runs from index 2, the inserted dot, to the end, so only the first
                    // two characters sit on the plain yellow background; the corner radius comes
                    // from a dimension resource in pixels.
                    ssb.setSpan(new RoundBackgroundSpan(ContextCompat.getColor(getContext(), R.color.licenseplate_bg_yellow_green), getResources().getDimensionPixelSize(R.dimen.licenseplate_radius)), 2, dottedPlate.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(ssb);
                } else {
                    setText(dottedPlate);
                }
            } else {
                setText(plate);
            }
        }
    }

    /**
     * license plate
     */
    enum LicensePlate {
        /**
         * Type codes 0 to 3 are matched by fromType; YELLOW and YELLOWGREEN share drawable and
         * text color and differ only in the span applyText adds.
         */
        YELLOW(0, R.drawable.shape_licenseplate_yellow, R.color.licenseplate_text),
        BLUE(1, R.drawable.shape_licenseplate_blue, R.color.white),
        GREEN(2, R.drawable.shape_licenseplate_green, R.color.licenseplate_text),
        YELLOWGREEN(3, R.drawable.shape_licenseplate_yellow, R.color.licenseplate_text);
        private int mType;
        private int mBackground;
        private int mTextColor;

        public int getType() {
            return mType;
        }

        public int getBackground() {
            return mBackground;
        }

        public int getTextColor() {
            return mTextColor;
        }

        LicensePlate(int type, int background, int textColor) {
            mType = type;
            mBackground = background;
            mTextColor = textColor;
        }

        /**
         * Linear scan over the four constants; any unmatched code, such as 7 or -1, falls back to
         * BLUE.
         */
        public static LicensePlate fromType(int type) {
            for (LicensePlate plate : values()) {
                if (plate.getType() == type) {
                    return plate;
                }
            }
            return BLUE;
        }
    }
}
