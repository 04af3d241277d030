/*
 * Shows details of the device's public IP: address, city, region, country with flag, and
 * coordinates cut to four decimals, alongside a map page in a WebView. setUpContent loads the map,
 * calls refreshLocation and, for users without in-app pro, adds a native ad fragment.
 * refreshLocation receives the VpnHelpers.fetchIpJson result on the main thread, stores it in
 * ipInfo, fills the text views and posts it to "ip_info", where WhatsIPFragment picks it up. Every
 * lookup joins fetches, which onDestroy disposes. The menu refresh repeats the lookup, and tapping
 * the mask opens the stored location in the maps app.
 */
package com.dradatro.app.anyvpn.ui.location;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.pro.R;
import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.vpn.util.AppGlobals;
import app.event.bus.core.MessageBus;
import lib.android.bundle.util.LogBuilder;
import app.vpn.client.core.connection.SubscriptionCatalog;
import app.vpn.client.core.data.IpInfo;
import lib.vpn.client.core.ui.BaseActivity;
import app.config.AppSettings;
import app.config.ServerInfo;
import app.config.VpnHelpers;

import java.util.Locale;

public class LocationActivity extends BaseActivity {

    @BindView(R.id.s6)
    public WebView webView;

    @BindView(R.id.ij)
    public ImageView ivCountryFlag;

    @BindView(R.id.qd)
    public TextView tvCity;

    @BindView(R.id.qf)
    public TextView tvCountry;


    @BindView(R.id.qn)
    public TextView tvIP;

    @BindView(R.id.qo)
    public TextView tvLat;

    @BindView(R.id.qp)
    public TextView tvLng;

    @BindView(R.id.qr)
    public TextView tvRegion;

    @BindView(R.id.jm)
    public View maskView;

    @BindView(R.id.bg)
    public FrameLayout adContainer;

    /**
     * Last lookup result, stored even when it has no ip; null until the first result arrives, and
     * onViewClicked does nothing while it is null.
     */
    public IpInfo ipInfo;

    /**
     * Disposed in onDestroy; a subscription added after that is disposed at once.
     */
    public final CompositeDisposable fetches = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    public int getTitleResId() {
        return R.string.e3;
    }


    @Override
    public void setUpContent() {



        if (webView != null) {

            if (AppGlobals.isPackageInstalled("com.google.android.apps.maps")) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
            } else {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
            }


        }

        refreshLocation();

        // Pro users get no ad. Others get a SmallNativeAdFragment in the R.id.bg container
        // (adContainer), tagged with the AD_HOME place id and the given enter and exit animations.
        if (!AppSettings.isInAppPro()) {


            Bundle arguments = LogBuilder.bundleOf("AD_PLACE_ID", "AD_HOME");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.a_, R.anim.ac);
            transaction.add(R.id.bg, SmallNativeAdFragment.newInstance(arguments));
            transaction.commit();
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

    }

    public void refreshLocation() {
        fetches.add(VpnHelpers.fetchIpJson()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ipJson -> {
                            ipInfo = ipJson;
                            // Device-locale country name, kept when the catalog lookup below
                            // throws.
                            String country=Locale.getDefault().getDisplayCountry();
                            String flagUrl = "";

                            if (null!=ipJson && !TextUtils.isEmpty(ipJson.ip)) {
                                // The three steps run in order, so if the name lookup throws,
                                // flagUrl stays empty and nothing is posted; the views below are
                                // still filled.
                                try {
                                    country = SubscriptionCatalog.instance.getCountryName(ipJson.country);
                                    flagUrl = ServerInfo.getCountryFlagAssetsPath(ipJson.country);
                                    MessageBus.instance.post("ip_info", ipJson);
                                } catch (Exception err) {
                                }
                                tvIP.setText(ipJson.ip);
                                // The placeholder drawable shows until the flag loads; the null
                                // callback means load results are not reported.
                                RequestCreator creator = Picasso.get().load(flagUrl);
                                creator.placeholder(R.drawable.ku);
                                creator.into(ivCountryFlag, null);
                                tvCity.setText(ipJson.city);
                                // Spaces are removed before comparing, e.g. "Hong Kong" becomes
                                // "HongKong" and matches "hongkong".
                                String name = country.replaceAll(" ", "");
                                // Any of the three names, in any letter case, is displayed as
                                // "China".
                                if ("hongkong".equalsIgnoreCase(name)
                                        || "macao".equalsIgnoreCase(name)
                                        || "taiwan".equalsIgnoreCase(name)) {
                                    country = "China";
                                }
                                tvCountry.setText(country);
                                if (!TextUtils.isEmpty(ipJson.loc)) {
                                    // loc must read "lat,lng": the first part is latitude, the
                                    // second longitude.
                                    String[] loc = ipJson.loc.split(",");

                                    String lat = loc[0];
                                    String lng = loc[1];
                                    int latDot = lat.indexOf('.');
                                    // Truncates, without rounding, only when there are more than
                                    // four decimals, e.g. "12.345678" has its dot at 2 and length
                                    // 9 > 6, so substring(0, 7) gives "12.3456"; "12.34" stays as
                                    // is.
                                    if (latDot != -1 && lat.length() > latDot + 4) {
                                        lat = lat.substring(0, latDot + 5);//4 digits after decimal
                                    }

                                    int lngDot = lng.indexOf('.');
                                    if (lngDot != -1 && lng.length() > lngDot + 4) {
                                        lng = lng.substring(0, lngDot + 5);//4 digits after decimal
                                    }
                                    tvLat.setText(lat);
                                    tvLng.setText(lng);

                                }
                                tvRegion.setText(ipJson.region);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        }
                ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending lookups from writing to views while the activity is torn
        // down.
        fetches.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The refresh item reloads the map page only when the maps app is installed, then starts
        // another lookup that joins fetches.
        if (id == R.id.ml) {
            if (webView != null) {
                if (AppGlobals.isPackageInstalled("com.google.android.apps.maps")) {
                    webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
                }
                refreshLocation();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.jm)
    public void onViewClicked() {
        if (null != ipInfo) {
            // Centers the map on the stored loc text at zoom 12, e.g. loc "12.5,34.25" gives
            // center=12.5,34.25.
            Uri gmmIntentUri = Uri.parse(String.format("https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", ipInfo.loc));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limiting the intent to the maps app package makes resolveActivity return null when
            // that app is absent, and then the tap does nothing.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }
        }
    }
}
