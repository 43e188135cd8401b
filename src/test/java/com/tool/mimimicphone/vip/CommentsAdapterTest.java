/*
 * Binds the last of CommentsAdapter's eight rows into a holder made under a real activity context.
 * It checks that the row's user-id and comment views hold the eighth pair of string resources.
 */
package com.tool.mimimicphone.vip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.tool.mimimicphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment rows come from the item_user_comments binding, found through the data-binding mappers. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAdapterTest {

    @Test
    public void showsTheEightCommentsThroughTheirBinding() {
        // The set-up activity supplies a themed context for inflating the row, and the FrameLayout
        // only serves as the parent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentsAdapter adapter = new CommentsAdapter();
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(8, adapter.getItemCount());
        CommentsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Position 7 is the last of eight rows and maps to resources ending in _8, so rows are
        // numbered one-based in the resource names.
        adapter.onBindViewHolder(holder, 7);
        View row = holder.itemView;
        assertEquals(activity.getString(R.string.tText1_8), ((TextView) row.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals(activity.getString(R.string.tText2_8), ((TextView) row.findViewById(R.id.tv_user_comments)).getText().toString());
    }
}
