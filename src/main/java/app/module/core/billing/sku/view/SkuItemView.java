/*
 * An abstract plan tile for the subscription screen. It is a vertical LinearLayout that builds
 * three TextViews in code: the subclass's title, a price and a note. Its background colour follows
 * its active state. A full-price SKU always shows its price. A trial SKU's price shows only while
 * no full-price SKU is set, and setting the full-price SKU later overwrites it.
 */
package app.module.core.billing.sku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.pro.R;

/**
 * One plan of the subscription screen: its name and price (from the full-price SKU, else the
 * trial SKU); the active plan is highlighted. It builds its own content.
 */
public abstract class SkuItemView extends LinearLayout {
    public final TextView titleView;
    public final TextView priceView;
    public final TextView noteView;
    private SkuDetails skuDetails;
    private SkuDetails trialSkuDetails;

    public SkuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, truncated toward zero; at density 1.5 this gives 18.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Called from the constructor before subclass fields are initialised, so an implementation
        // must return a value that does not depend on its own fields.
        titleView = addText(getTitleResId());
        priceView = addText(0);
        noteView = addText(0);
        // Every tile starts with the inactive background.
        setItemActive(false);
    }

    /** The plan's name. */
    public abstract int getTitleResId();

    private TextView addText(int textResId) {
        TextView view = new TextView(getContext());
        // 0 means no text yet; the price and note views are filled later.
        if (textResId != 0) {
            view.setText(textResId);
        }
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.billing_item_text));
        addView(view);
        return view;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        showPrice(skuDetails);
    }

    public void setTrialSkuDetails(SkuDetails trialSkuDetails) {
        this.trialSkuDetails = trialSkuDetails;
        // The trial price is only a fallback and never replaces a full price already shown.
        if (skuDetails == null) {
            showPrice(trialSkuDetails);
        }
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public SkuDetails getTrialSkuDetails() {
        return trialSkuDetails;
    }

    public void setItemActive(boolean active) {
        setSelected(active);
        setBackgroundColor(ContextCompat.getColor(getContext(),
                active ? R.color.billing_item_active : R.color.billing_item_inactive));
    }

    private void showPrice(SkuDetails details) {
        priceView.setText(details.getPrice());
    }
}
