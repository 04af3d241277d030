package com.dradatro.app.anyvpn.bean;

import com.common.utils.proguard.IMembers;

import java.util.List;

/**
 * The black list: packages the app filter never offers.
 */
public class AppFilter implements IMembers {
    public List<String> packages;
}
