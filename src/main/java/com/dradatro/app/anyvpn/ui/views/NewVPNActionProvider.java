/*
 * Gives a menu item its action view by inflating layout R.layout.dm with no parent, leaving the
 * caller to attach it.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.app.any.vpn.pro.R;

public class NewVPNActionProvider extends ActionProvider {
    public NewVPNActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return View.inflate(this.getContext(), R.layout.dm, null);
    }
}
