/*
 * Binds AppsManagerActivity's checkbox and list fields to the required views in the layout,
 * throwing if either id is missing or has the wrong type; unbind clears both once and throws if it
 * is called again.
 */
package com.dradatro.app.anyvpn.ui.proxyapps;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.pro.R;

public class AppsManagerActivity_ViewBinding implements Unbinder {
    public AppsManagerActivity target;

    public AppsManagerActivity_ViewBinding(AppsManagerActivity target, View source) {
        this.target = target;

        target.checkAllApp = Utils.findRequiredViewAsType(source, R.id.e2, "field 'checkAllApp'", CheckBox.class);
        target.recyclerView = Utils
                .findRequiredViewAsType(source, R.id.mk, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppsManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkAllApp = null;
        target.recyclerView = null;
    }
}
