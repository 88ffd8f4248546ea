/*
 * Signs in and walks MainActivity's four bottom tabs. For each tab it checks which ViewPager page
 * is selected and what that page's list shows. `tab` clicks a tab and finds the page's fragment by
 * class in the fragment manager. `row` waits until the list is long enough, lays it out at a fixed
 * size so row holders exist, and flattens one row's texts into a single string through `texts`.
 */
package com.sc.hanfumenbusiness;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.hanfumenbusiness.fragment.MineFragment;
import com.sc.hanfumenbusiness.fragment.MsgFragment;
import com.sc.hanfumenbusiness.fragment.OrderFragment;
import com.sc.hanfumenbusiness.fragment.ShopFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainTabsTest extends AppTest {

    /** Clicks a tab, checks the page it shows and returns that page's fragment. */
    private static View tab(MainActivity main, int id, int page, Class<? extends Fragment> cls) {
        click(main.findViewById(id));
        assertEquals(page, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** The texts of a list row, laid out first. */
    private static String row(View page, int i) {
        // Waits until row i exists, that is until the adapter holds more than i items.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycle)).getAdapter().getItemCount() > i);
        RecyclerView rv = page.findViewById(R.id.recycle);
        // A RecyclerView only builds holders for rows it has laid out, so an exact 1080 by 1920
        // pass is forced here; a row beyond that height would have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return texts(rv.findViewHolderForAdapterPosition(i).itemView).trim();
    }

    /**
     * Walks the views depth first. Each TextView gives its text and a space, and its children are
     * never visited. A non-text leaf gives nothing. Two labels "a" and "b" give "a b ", which
     * `row` trims.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void fourTabsShowTheirData() {
        // `signIn` hands back the main screen that the later tab clicks run on.
        MainActivity main = signIn();
        View shop = tab(main, R.id.rb_shop, 1, ShopFragment.class);
        // The class row comes with a second request, so the last row is read first.
        assertEquals("我的活动 1 进行中 1 已下架 1 审核中 发布活动", row(shop, 3));
        assertEquals("汉礼管理 1 出售中 1 已下架 1 审核中 添加汉礼", row(shop, 1));
        assertEquals("商品管理 2 出售中 1 已下架 1 审核中 添加商品", row(shop, 2));

        // Row 0 of the mine page holds the shop name and account.
        View mine = tab(main, R.id.rb_mine, 3, MineFragment.class);
        assertEquals("锦绣汉服小铺 账号：jinxiu_shop", row(mine, 0));

        // The order page is pager item 0; its row 1 holds the three order-kind entries.
        View order = tab(main, R.id.rb_order, 0, OrderFragment.class);
        assertEquals("活动订单 汉礼订单 市集订单", row(order, 1));

        View msg = tab(main, R.id.rl_msg, 2, MsgFragment.class);
        // The message counts come later than the page, so the wait covers both the view and its
        // value. The main badge of 4 checked below equals the two counts, 1 and 3, added.
        waitFor(() -> msg.findViewById(R.id.tv_num2) != null && "3".equals(((TextView) msg.findViewById(R.id.tv_num2)).getText().toString()));
        assertEquals("1", ((TextView) msg.findViewById(R.id.tv_num1)).getText().toString());
        assertEquals("4", text(main, R.id.tv_msg_num));
    }
}
