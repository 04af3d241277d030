/*
 * Adapts a list of FaqGroup objects to an expandable list: each group's title becomes a group row
 * and each string in its answers list becomes a child row. Rows are inflated by createRowView,
 * which tags each view with a ViewHolder so that reused views skip the lookup. groups must be set
 * before the list asks for counts.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.pro.R;

import core.main.app.base.ui.faq.FaqGroup;

import java.util.List;

public class FaqAdapter extends BaseExpandableListAdapter {
    public List<FaqGroup> groups;

    /**
     * Ids are plain positions, so they stay valid only while the groups list is not reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without an answers list reports no children, so getChildView is not asked for
        // that group.
        List<String> answers = groups.get(groupPosition).answers;
        if (answers == null) {
            return 0;
        }
        return answers.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<String> childList = groups.get(groupPosition).answers;
        if (childList == null) {
            return null;
        }
        return childList.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list recycles group rows and child rows separately, so a reused view already has the
        // group layout and its holder tag.
        if (convertView == null) {
            convertView = createRowView(parent, 0);
        }

        FaqAdapter.ViewHolder holder = (FaqAdapter.ViewHolder) convertView.getTag();
        String textContent = groups.get(groupPosition).title;
        holder.tvFaq.setText(textContent);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createRowView(parent, 1);
        }
        FaqAdapter.ViewHolder holder = (FaqAdapter.ViewHolder) convertView.getTag();

        String textContent = groups.get(groupPosition).answers.get(childPosition);

        holder.tvFaq.setText(textContent);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // Group rows (viewType 0) and answer rows use different layouts
    public final View createRowView(ViewGroup parent, int viewType) {
        // Any viewType other than 0 gets the answer layout.
        int resId = R.layout.cg;
        if (viewType == 0) {
            resId = R.layout.ch;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(resId, parent, false);
        // The holder is stored as the tag so that getGroupView and getChildView can reuse the
        // bound text view.
        convertView.setTag(new ViewHolder(convertView));
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.gz)
        public TextView tvFaq;

        /**
         * Binding here fills tvFaq from rootView through the holder's generated binding class.
         */
        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

    }
}
