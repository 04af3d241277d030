/*
 * Checks that the FAQ screen's expandable list shows each entry of string array g as a group row,
 * with the entry at the same index of array f as that group's single child row.
 */
package com.dradatro.app.anyvpn.ui.questions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.any.vpn.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FAQActivityTest {

    @Test
    public void listsEachQuestionWithItsAnswer() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        String[] questions = activity.getResources().getStringArray(R.array.g);
        String[] answers = activity.getResources().getStringArray(R.array.f);
        ExpandableListAdapter adapter = activity.faqListView.getExpandableListAdapter();
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(questions.length, adapter.getGroupCount());
        for (int i = 0; i < questions.length; i++) {
            // A count other than 1 fails here, before any row text is read.
            assertEquals(1, adapter.getChildrenCount(i));
            assertEquals(questions[i], ((TextView) adapter.getGroupView(i, false, null, parent)).getText().toString());
            // If array f holds fewer entries than g, answers[i] throws
            // ArrayIndexOutOfBoundsException; entries of f past the length of g are never
            // compared.
            assertEquals(answers[i], ((TextView) adapter.getChildView(i, 0, true, null, parent)).getText().toString());
        }
    }
}
