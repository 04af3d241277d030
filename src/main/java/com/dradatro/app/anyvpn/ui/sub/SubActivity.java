/*
 * Subscription screen with a pager of plan pages, three plan items (week, month, year), a free
 * trial button, a premium button and restore, privacy and close actions. onCreate binds the views,
 * fills skuItems and asks the presenter for product details. onSkuDetailsLoaded attaches each
 * product to its item, preselects the plan saved under subscribe_plan and sets the trial button
 * text. Taps on an item change selectedItem, which the two purchase buttons read before handing a
 * product to the presenter's billingHelper. Purchase and restore results come back through
 * onPurchaseResult and onRestoreResult, which record pro status in AppSettings and show a message.
 */
package com.dradatro.app.anyvpn.ui.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.pro.R;
import com.dradatro.app.ads.purchase.view.IapSkuItemMonth;
import com.dradatro.app.ads.purchase.view.IapSkuItemWeek;
import com.dradatro.app.ads.purchase.view.IapSkuItemYear;
import com.dradatro.app.anyvpn.ui.PrivateActivity;

import app.vpn.util.AppGlobals;
import app.config.AppSettings;
import event.logging.FirebaseEventLogger;
import app.module.core.client.tracking.purchase.PurchaseTracker;
import lib.vpn.client.core.ui.BaseActivity;
import app.module.core.billing.sku.view.SkuItemView;
import app.module.core.client.ui.sub.BasePresenter;
import app.module.core.client.ui.sub.SubView;
import app.module.core.client.ui.sub.SubPresenter;
import app.module.core.client.ui.dialog.CustomDialog;
import app.module.core.client.ui.dialog.DialogHelper;

import java.util.List;
import java.util.Locale;

public class SubActivity extends BaseActivity<SubView, BasePresenter<SubView>>
    implements SubView {

  @BindView(R.id.lr) public TextView mPlanDesc;
  @BindView(R.id.rt) public ViewPager viewPager;
  @BindView(R.id.hw) public IapSkuItemWeek mSkuItemWeek;
  @BindView(R.id.hv) public IapSkuItemMonth mSkuItemMonth;
  @BindView(R.id.hx) public IapSkuItemYear mSkuItemYear;
  @BindView(R.id.ly) public ProgressBar mProgress;
  @BindView(R.id.dg) public TextView mStartFreeTrial;

    /**
     * The message dialog last shown, kept so that showMessageDialog can dismiss it before opening
     * a new one.
     */
    public Dialog dialog;

    /**
     * Plan the purchase buttons act on. It stays null until a loaded product matches the saved
     * plan or the user taps an item.
     */
    public SkuItemView selectedItem;
    /**
     * Filled with the week, month and year items in onCreate. onSkuItemClick walks this array to
     * activate one item and deactivate the rest.
     */
    public SkuItemView[] skuItems = new SkuItemView[3];

    /**
     * Passes the caller's origin label as an extra, which onCreate logs as a click_origin event. A
     * null activity starts nothing.
     */
    public static void start(Activity activity, String fromOrigin) {
        if (activity != null) {
            Intent intent = new Intent(activity, SubActivity.class);
            intent.putExtra("START_ORIGIN", fromOrigin);
            activity.startActivity(intent);
        }
    }

  @Override public int getLayoutId() {
    return R.layout.et;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      }
    } catch (Throwable e) {
      // status bar styling is optional
    }
      // From Lollipop on, the window draws its own status bar background, lays content out under
      // the bar and makes the bar transparent. Older versions can only make it translucent.
      Window window = this.getWindow();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          // OR-ing keeps the flags already set on the decor view.
          int systemUiVisibility =
                  window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
          systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
          window.getDecorView().setSystemUiVisibility(systemUiVisibility);
          window.setStatusBarColor(Color.TRANSPARENT);
      } else {
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }

      // ButterKnife.bind searches the view tree of the content view, so the content view must be
      // set first.
      setContentView(R.layout.et);
    ButterKnife.bind(this);
    viewPager.setAdapter(new PlanPagerAdapter());

    skuItems[0] = mSkuItemWeek;
    skuItems[1] = mSkuItemMonth;
    skuItems[2] = mSkuItemYear;

    // Requests the product details that onSkuDetailsLoaded later puts onto the plan items.
    getPresenter().loadSkuDetails();

      Intent intent = getIntent();
      if (intent != null && intent.hasExtra("START_ORIGIN")) {
          FirebaseEventLogger.LoggerHolder.INSTANCE
              .logEvent("inapp", "click_origin", intent.getStringExtra("START_ORIGIN"));
      }
  }

  @Override public void onDestroy() {
      super.onDestroy();

    // The cast relies on createPresenter returning a SubPresenter.
    SubPresenter subPresenter = (SubPresenter) getPresenter();
      subPresenter.billingHelper.release();
      subPresenter.billingHelper = null;
  }

  @Override public BasePresenter<SubView> createPresenter() {
    return new SubPresenter(this);
  }

  /**
   * Shows a line such as "Billed $4.99/monthly thereafter" using the item's regular product price.
   * Any item that is neither the week item nor the month item is described as yearly. If anything
   * throws, the description keeps its current text and visibility.
   */
  public final void updatePlanDesc(SkuItemView skuItemView) {
    try {
      String tips;
      if (skuItemView instanceof IapSkuItemWeek) {
          tips = String.format("Billed %s/%s thereafter",
              skuItemView.getSkuDetails().getPrice(),
              "weekly"
          );
      } else if (skuItemView instanceof IapSkuItemMonth) {
          tips = String.format("Billed %s/%s thereafter",
              skuItemView.getSkuDetails().getPrice(),
              "monthly"
          );
      } else {
          tips = String.format("Billed %s/%s thereafter",
              skuItemView.getSkuDetails().getPrice(),
              "yearly"
          );
      }

      if (!TextUtils.isEmpty(tips)) {
        mPlanDesc.setVisibility(View.VISIBLE);
        mPlanDesc.setText(tips);
      }
    } catch (Throwable e) {
      // leave the plan description hidden
    }
  }

  /**
   * subscribe_plan holds 0 for year, 1 for month and 2 for week, and defaults to 0. Premium SKUs
   * become each item's regular product and can set selectedItem. The other three SKUs become each
   * item's trial product and can set singleTrialSkuDetails. Both monthly SKUs are also given to
   * the year item through setMonthlySkuDetails, so whichever of them comes later in the list is
   * the one kept. SKUs not listed are ignored. Example: with saved plan 1, the list
   * [month01.premium, month01] selects the month item and takes the trial text from month01.
   */
  @Override public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
      SkuDetails singleTrialSkuDetails = null;
      int savedPlan = AppGlobals.getPref(AppGlobals.appContext, "subscribe_plan", 0);
    for (SkuDetails skuDetails : skuDetailsList) {
      switch (skuDetails.getSku()) {
          case "vpn.subs.week01.premium" :
          mSkuItemWeek.setSkuDetails(skuDetails);
              if (savedPlan == 2) {
                  selectedItem = mSkuItemWeek;
              }
          break;
          case "vpn.subs.month01.premium" :
          mSkuItemMonth.setSkuDetails(skuDetails);
              if (savedPlan == 1) {
                  selectedItem = mSkuItemMonth;
              }
          mSkuItemYear.setMonthlySkuDetails(skuDetails);
          break;
          case "vpn.subs.month12.premium" :
          mSkuItemYear.setSkuDetails(skuDetails);
              if (savedPlan == 0) {
                  selectedItem = mSkuItemYear;
              }
          break;
          case "vpn.subs.week01" :
          mSkuItemWeek.setTrialSkuDetails(skuDetails);
              if (savedPlan == 2) {
                  singleTrialSkuDetails = skuDetails;
              }
          break;
          case "vpn.subs.month01" :
          mSkuItemMonth.setTrialSkuDetails(skuDetails);
          mSkuItemYear.setMonthlySkuDetails(skuDetails);
              if (savedPlan == 1) {
                  singleTrialSkuDetails = skuDetails;
              }
          break;
          case "vpn.subs.month12" :
          mSkuItemYear.setTrialSkuDetails(skuDetails);
              if (savedPlan == 0) {
                  singleTrialSkuDetails = skuDetails;
              }
          break;
      }
    }

    if (selectedItem != null) {
      selectedItem.setItemActive(true);

        // The plan description is posted to the UI thread, and runOnUiThread runs it at once when
        // the caller is already on that thread.
        runOnUiThread(() -> updatePlanDesc(selectedItem));
    }

      // Copied to a final local so that the lambda can capture it. When no trial SKU matches the
      // saved plan, the button text stays unchanged.
      final SkuDetails finalSingleTrialSkuDetails = singleTrialSkuDetails;
    runOnUiThread(() -> {
        if (finalSingleTrialSkuDetails != null) {
            setTrialText(finalSingleTrialSkuDetails.getFreeTrialPeriod());
        }
    });
  }

  /**
   * Converts an ISO 8601 period such as "P3D" into the button text. The period is upper-cased, its
   * last letter picks the unit (D day, W week, M month, Y year), and the digits between P and that
   * letter give the count. So "P3D" becomes "3-day", which is placed in string fk. A count of 0,
   * or a period with no P, shows string fj instead. A null, empty or one-character period leaves
   * the text as it is. A period that does not parse, such as "P1W2D" (which leaves "1W2"), also
   * falls back to fj.
   */
  @SuppressLint("SetTextI18n") public final void setTrialText(@Nullable String freeTrialPeriod) {
    try {
      // Returns early so the text of a screen that is closing is not touched.
      if (isFinishing()) {
        return;
      }
      if (!TextUtils.isEmpty(freeTrialPeriod) && freeTrialPeriod.length() > 1) {
        freeTrialPeriod = freeTrialPeriod.toUpperCase();
          String unit = "";
          switch (freeTrialPeriod.charAt(freeTrialPeriod.length() - 1)) {
          case 'D':
              unit = "day";
            break;
          case 'W':
              unit = "week";
            break;
          case 'M':
              unit = "month";
            break;
          case 'Y':
              unit = "year";
            break;
        }
          int periodValue;
        int index = freeTrialPeriod.indexOf("P");
        if (index != -1) {
            periodValue = Integer.parseInt(
                    freeTrialPeriod.substring(index + 1, freeTrialPeriod.length() - 1));
        } else {
            periodValue = 0;
        }
        if (periodValue != 0) {
            String trialPeriod = String.format(Locale.US, "%d-%s", periodValue, unit);
            mStartFreeTrial.setText(getString(R.string.fk,trialPeriod));
        } else {
            mStartFreeTrial.setText(R.string.fj);
        }
      }
    } catch (Throwable e) {
      mStartFreeTrial.setText(R.string.fj);
    }

  }

  /**
   * Activates the tapped item and deactivates the other two, comparing items by identity. The
   * trial text and plan description are refreshed only when the tapped item has trial details.
   * Otherwise selectedItem still changes, but the texts keep the values of the previous plan.
   */
  @OnClick({ R.id.hw, R.id.hv, R.id.hx }) public void onSkuItemClick(View view) {
    SkuItemView clickedItem = (SkuItemView) view;
    for (SkuItemView item : skuItems) {
      if (item == clickedItem) {
        item.setItemActive(true);
        selectedItem = clickedItem;

        if (selectedItem != null && selectedItem.getTrialSkuDetails() != null) {
          setTrialText(selectedItem.getTrialSkuDetails().getFreeTrialPeriod());
          updatePlanDesc(selectedItem);
        }
      } else {
        item.setItemActive(false);
      }
    }

  }

    @OnClick(R.id.ed)
  public void close() {
    finish();
  }

    @OnClick(R.id.qq)
  public void go2Privacy() {
    AppGlobals.launchActivity(this, PrivateActivity.class);
  }

    /**
     * Buys the selected item's trial product. Nothing happens while no item is selected or the
     * selected item has no trial details. The SKU currently recorded as owned is passed to the
     * billing helper along with the product.
     */
    @OnClick(R.id.dg)
    public void startPayFreeTrial() {
        if (selectedItem != null && selectedItem.getTrialSkuDetails() != null) {
            SkuDetails skuDetails = selectedItem.getTrialSkuDetails();
            if (canPurchase(skuDetails.getSku())) {
              SubPresenter subPresenter = (SubPresenter) getPresenter();
              subPresenter.billingHelper.purchase(skuDetails, AppSettings.getInAppSkuId());
            }
        }
    }

    /**
     * Same flow as startPayFreeTrial, but it buys the item's regular product.
     */
    @OnClick(R.id.de)
  public void startPayPremium() {
    if (selectedItem != null && selectedItem.getSkuDetails() != null) {
        SkuDetails skuDetails = selectedItem.getSkuDetails();
        if (canPurchase(skuDetails.getSku())) {
            SubPresenter subPresenter = (SubPresenter) getPresenter();
            subPresenter.billingHelper.purchase(skuDetails, AppSettings.getInAppSkuId());
        }
    }
  }

  /**
   * Blocks only a repeat purchase of the SKU already recorded as owned, showing toast ni. Any
   * other SKU is allowed, including a different plan while the app is already pro.
   */
  public final boolean canPurchase(String sku) {
    if (AppSettings.isInAppPro()) {
        if (TextUtils.equals(sku, AppSettings.getInAppSkuId())) {
            Toast.makeText(this, R.string.ni, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    return true;
  }

    @OnClick(R.id.df)
  public void restorePurchase() {
    // The progress bar stays visible until onRestoreResult hides it.
    mProgress.setVisibility(View.VISIBLE);
      getPresenter().restorePurchases();
  }

  /**
   * A success counts only when the SKU matches the selected item's regular or trial product. In
   * that case it records pro status and the SKU, then shows message nl, which closes the screen
   * when dismissed. Failures show nothing.
   */
  @Override public void onPurchaseResult(String sku, boolean success) {
      if (success) {
          if (selectedItem != null && (TextUtils.equals(sku, selectedItem.getSkuDetails().getSku()) ||
                  TextUtils.equals(sku, selectedItem.getTrialSkuDetails().getSku()))) {

              PurchaseTracker.Holder.INSTANCE.onPurchaseSuccess();
              AppSettings.setInAppPro(true);
              AppSettings.setInAppSkuId(sku);
              showMessageDialog(R.string.nl, true);
          }
      }
  }

  /**
   * A restore counts only when it succeeds with at least one SKU. The first SKU is stored as the
   * owned one, and message nk leaves the screen open. Any other outcome, including an empty or
   * null list, shows toast nj.
   */
  @Override public void onRestoreResult(List<String> skus, boolean success) {
    mProgress.setVisibility(View.GONE);
      if (skus != null && skus.size() > 0 && success) {

          PurchaseTracker.Holder.INSTANCE.onPurchaseSuccess();
          AppSettings.setInAppPro(true);
          AppSettings.setInAppSkuId(skus.get(0));
          showMessageDialog(R.string.nk, false);
        return;
      }
      Toast.makeText(this, R.string.nj, Toast.LENGTH_SHORT).show();
  }

  /**
   * Pages through seven fixed layouts, each inflated when it is needed. When a page has a qm view,
   * that view gets string fb formatted with string al. Each page is padded at the top by the
   * status bar height, so its content sits below the transparent status bar set up in onCreate.
   */
  public static class PlanPagerAdapter extends PagerAdapter {

    public static int[] layouts = new int[7];

    static {
      layouts[0] = R.layout.fs;
      layouts[1] = R.layout.ft;
      layouts[2] = R.layout.fv;
      layouts[3] = R.layout.fr;
      layouts[4] = R.layout.fx;
      layouts[5] = R.layout.fw;
      layouts[6] = R.layout.fu;
    }

    @Override public int getCount() {
      return layouts.length;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the page key, so an identity check is
      // enough.
      return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @NonNull @Override public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), layouts[position], null);
        TextView tv = view.findViewById(R.id.qm);
        if (tv != null) {
            tv.setText(container.getResources().getString(R.string.fb, container.getResources().getString(R.string.al)));
        }
      container.addView(view);
      Context ctx = container.getContext();
      int statusBarHeight = 0;
        try {
          Resources res = ctx.getResources();
          // getIdentifier returns 0 when the dimension does not exist. getDimensionPixelSize then
          // throws, and the top padding stays 0.
          int id = res.getIdentifier("status_bar_height", "dimen", "android");
          statusBarHeight = res.getDimensionPixelSize(id);
        } catch (Throwable e) {
          // no status bar padding when the dimension is unavailable
        }
      view.setPadding(0, statusBarHeight, 0, 0);
        return view;
    }
  }

    /**
     * Replaces any dialog already showing with one that shows msgResId and has a single button,
     * bc. That button dismisses the dialog and, when finishOnClose is set, also finishes the
     * screen.
     */
    public void showMessageDialog(int msgResId, final boolean finishOnClose) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setLayout(R.layout.f9);
        builder.setText(R.id.r8, msgResId);
        builder.clickIds = new int[]{R.id.bc};
        builder.clickListener = (id, dialogInterface) -> {
            if (id == R.id.bc) {
                dialogInterface.dismiss();
                if (finishOnClose) {
                    finish();
                }
            }
        };
        CustomDialog dialog = builder.build();
        dialog.show();
        // Stored after it is shown so that the next call can dismiss it.
        this.dialog = dialog;
    }

}
