/*
 * Shows the questions and answers read from two string-array resources in an expandable list, with
 * one group per question and its answer as the only child.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;

import lib.vpn.client.core.ui.BaseActivity;
import core.main.app.base.ui.faq.FaqGroup;

import java.util.ArrayList;
import java.util.List;

public final class FAQActivity extends BaseActivity {
    @BindView(R.id.gy)
    public ExpandableListView faqListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.a6;
    }

    @Override
    public int getTitleResId() {
        return R.string.lp;
    }

    @Override
    public void setUpContent() {
        Resources res = getResources();
        // The arrays are paired by index, so answer i belongs to question i; the answer array
        // needs at least as many entries as the question array, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] questions = res.getStringArray(R.array.g);
        List<FaqGroup> list = new ArrayList<>();
        String[] answers = res.getStringArray(R.array.f);
        int i = 0;
        for (String question : questions) {
            FaqGroup group = new FaqGroup(question);
            list.add(group);
            group.answers = new ArrayList<>();
            group.answers.add(answers[i]);
            ++i;
        }
        // groups is set before the adapter is attached, because the list reads it on its first
        // count.
        FaqAdapter faqAdapter = new FaqAdapter();
        faqAdapter.groups = list;
        faqListView.setAdapter(faqAdapter);

        faqAdapter.notifyDataSetChanged();
    }


    @Override
    public void onContentLoaded() {

    }

 }
