/*
 * Tests the review management screen: reading reviews of each type, previewing review pictures,
 * and replying to a review. Each review type sits in its own CommentManagerFragment. row looks up
 * the fragment whose "type" argument matches, waits until its list holds exactly n rows, lays the
 * list out and returns one row. replyBox opens the reply popup of a row. A reply is checked both
 * on the live list and on a fresh screen, so it must have been stored rather than only drawn.
 */
package com.sc.hanfumenbusiness;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.previewlibrary.GPreviewActivity;
import com.sc.hanfumenbusiness.activity.CommentManagerActivity;
import com.sc.hanfumenbusiness.bean.PhotourlBean;
import com.sc.hanfumenbusiness.fragment.CommentManagerFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading the reviews of activities, classes and goods and replying to one. */
public class ReviewTest extends AppTest {

    /** Row i of the review list of one type, once the list holds n rows. */
    static View row(CommentManagerActivity reviews, int type, int n, int i) {
        // One-element array, because the lambda passed to waitFor cannot assign a local variable.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // The fragments are searched again on every poll, because a tab's fragment and its
            // view may appear only after the wait begins.
            for (Fragment f : reviews.getSupportFragmentManager().getFragments())
                if (f instanceof CommentManagerFragment && f.getArguments().getInt("type") == type && f.getView() != null)
                    rv[0] = (RecyclerView) f.getView().findViewById(R.id.recycle);
            // The count must equal n exactly, so a list still loading or holding extra rows keeps
            // the wait going.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == n;
        });
        // Measure and layout are needed, or findViewHolderForAdapterPosition returns null for rows
        // not yet laid out.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv[0].layout(0, 0, 1080, 1920);
        return rv[0].findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        // Same lookup as RedeemTest.text, so a non-TextView id throws ClassCastException.
        return RedeemTest.text(row, id);
    }

    /** Opens the reply box of a row; returns its content. */
    static View replyBox(View row) {
        click(row.findViewById(R.id.tv_replay));
        // Advances the main looper by 300 ms so that a popup shown after a delay is open before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The latest popup window is taken as the reply box, so another popup opened in between
        // would be picked instead.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    @Test
    public void repliesToActivityReview() {
        RedeemTest.shortcut(signIn(), R.id.rl_comment);
        CommentManagerActivity reviews = follow(CommentManagerActivity.class);
        // Type 3 is the activity-review tab opened by default. It holds one review here.
        View row = row(reviews, 3, 1, 0);
        assertEquals("雅集氛围很好，认识了很多同袍", text(row, R.id.tv_content));

        // The second thumbnail in the picture grid opens the preview at position 1, with the whole
        // picture list passed along.
        click(((ViewGroup) row.findViewById(R.id.grid_image)).getChildAt(1));
        Intent preview = shadowOf(reviews).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        ArrayList<PhotourlBean> pictures = preview.getParcelableArrayListExtra("imagePaths");
        // Picture URLs are absolute, built from the backend's base URL.
        assertEquals(backend.url() + "/img/r3b.png", pictures.get(1).getUrl());

        View box = replyBox(row);
        ((TextView) box.findViewById(R.id.ed_replay)).setText("欢迎下次再来");
        click(box.findViewById(R.id.tv_send));
        // The row is fetched again on each poll, because the list is rebound after the reply is
        // sent.
        waitFor(() -> text(row(reviews, 3, 1, 0), R.id.tv_re_content).equals("锦绣汉服小铺回复：欢迎下次再来"));
        // Once answered, the reply button of that row is hidden.
        assertEquals(View.GONE, row(reviews, 3, 1, 0).findViewById(R.id.tv_replay).getVisibility());

        // A new screen loads from the server, so seeing the reply here shows it was saved.
        CommentManagerActivity again = open(CommentManagerActivity.class, new Intent());
        assertEquals("锦绣汉服小铺回复：欢迎下次再来", text(row(again, 3, 1, 0), R.id.tv_re_content));
    }

    @Test
    public void tabsListTheirOwnReviews() {
        signIn();
        CommentManagerActivity reviews = open(CommentManagerActivity.class, new Intent());
        // Child 0 of the tab layout is the tab strip. Its child 2 is the third tab, whose fragment
        // carries type 4.
        click(((ViewGroup) ((ViewGroup) reviews.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(2));
        // Row 0 is unanswered and row 1 answered. The answered row shows the reply, hides the
        // reply button, and hides the picture grid.
        View unanswered = row(reviews, 4, 2, 0), answered = row(reviews, 4, 2, 1);
        assertEquals("明制马面裙", text(unanswered, R.id.tv_goods_name));
        assertEquals(View.VISIBLE, unanswered.findViewById(R.id.tv_replay).getVisibility());
        assertEquals("锦绣汉服小铺回复：感谢喜欢，欢迎再来", text(answered, R.id.tv_re_content));
        assertEquals(View.GONE, answered.findViewById(R.id.tv_replay).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.grid_image).getVisibility());

        // Tab 1 holds type 1, the class reviews.
        click(((ViewGroup) ((ViewGroup) reviews.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1));
        assertEquals("老师讲得很细，学会了两款发型", text(row(reviews, 1, 2, 0), R.id.tv_content));
    }

    @Test
    public void refusesEmptyReply() {
        signIn();
        CommentManagerActivity reviews = open(CommentManagerActivity.class, new Intent());
        View box = replyBox(row(reviews, 3, 1, 0));
        // An empty reply is refused with one toast.
        click(box.findViewById(R.id.tv_send));
        assertEquals("请先输入您的精彩评论哦！~", ShadowToast.getTextOfLatestToast());
        ((TextView) box.findViewById(R.id.ed_replay)).setText("   ");
        // A reply of only spaces is refused with a different toast, and the popup stays open.
        click(box.findViewById(R.id.tv_send));
        assertEquals("请输入正确的回复哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A fresh screen still shows the reply button, showing neither refused reply was saved.
        CommentManagerActivity again = open(CommentManagerActivity.class, new Intent());
        assertEquals(View.VISIBLE, row(again, 3, 1, 0).findViewById(R.id.tv_replay).getVisibility());
    }
}
