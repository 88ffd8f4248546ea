package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.MineGoodsActivity;
import com.sc.hanfumenbusiness.fragment.ShopFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Goods listings from the shop tab: by state, publish, edit, specs, description, own categories. */
public class GoodsTest extends AppTest {

    /** The shop tab after sign-in. */
    static View shop(MainActivity main) {
        click(main.findViewById(R.id.rb_shop));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment) return f.getView();
        throw new AssertionError("no shop tab");
    }

    /** Page i of a screen's ViewPager. */
    static View tab(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static RecyclerView list(View parent) {
        return parent.findViewById(R.id.recycle);
    }

    /** Row i of the list in parent, once the list has more than i rows. */
    static View row(View parent, int i) {
        RecyclerView rv = list(parent);
        waitFor(() -> rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row button with this title. */
    static View button(View row, String title) {
        ViewGroup buttons = row.findViewById(R.id.ll_btn);
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(title)) return buttons.getChildAt(i);
        throw new AssertionError("no button " + title);
    }

    /** Clicks and returns the toast the click leads to (the answer may come back within the click). */
    static String tap(View view) {
        ShadowToast.reset();
        click(view);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the dialog on screen; returns the toast that follows. */
    static String tapConfirm() {
        return tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    /** On shelf, off shelf and in review counts of a shop-tab row. */
    static String counts(View row) {
        return text(row, R.id.tv_num1) + " " + text(row, R.id.tv_num2) + " " + text(row, R.id.tv_num3);
    }

    /** Pulls the list down to reload it. */
    static void pull(View parent) {
        ((SmartRefreshLayout) parent.findViewById(R.id.refresh_layout)).autoRefresh();
    }

    @Test
    public void goodsByState() {
        MainActivity main = signIn();
        View goods = row(shop(main), 2);
        assertEquals("2 1 1", counts(goods));
        click(goods.findViewById(R.id.ll_1));
        MineGoodsActivity list = follow(MineGoodsActivity.class);
        View onSale = row(tab(list, 0), 0);
        assertEquals("手绘团扇", text(onSale, R.id.tv_name));
        assertEquals("下架成功", tap(button(onSale, "下架")));
        assertEquals("明制马面裙", text(row(tab(list, 0), 0), R.id.tv_name));
        // the off-shelf tab reloads with the goods taken down
        waitFor(() -> list(tab(list, 1)).getAdapter().getItemCount() == 2);
        View off = row(tab(list, 1), 0);
        assertEquals("檀木发簪", text(off, R.id.tv_name));
        click(button(off, "删除"));
        assertEquals("删除成功", tapConfirm());
        assertEquals("上架成功", tap(button(row(tab(list, 1), 0), "上架")));
        click(row(tab(list, 0), 0));
        H5Activity page = follow(H5Activity.class);
        assertEquals(backend.url() + "/h5/goods/2", page.getIntent().getStringExtra("url"));
        pull(shop(main));
        waitFor(() -> counts(row(shop(main), 2)).equals("2 0 1"));
    }

    @Test
    public void scratch() throws Exception {
        MainActivity main = signIn();
        click(row(shop(main), 2).findViewById(R.id.ll_4));
        com.sc.hanfumenbusiness.activity.AddGoodsActivity add = follow(com.sc.hanfumenbusiness.activity.AddGoodsActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(add.getWindow().getDecorView(), 0).findViewById(R.id.rl_null));
        android.content.Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        System.out.println("pick " + pick);
        java.io.File file = new java.io.File(add.getCacheDir(), "pick.jpg");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out); }
        System.out.println("file " + file.length());
        java.util.ArrayList<android.net.Uri> uris = new java.util.ArrayList<>();
        uris.add(android.net.Uri.fromFile(file));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().putParcelableArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION, uris));
        android.content.Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        System.out.println("crop " + crop + " " + crop.getExtras());
        android.net.Uri out = crop.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        java.nio.file.Files.copy(file.toPath(), new java.io.File(out.getPath()).toPath());
        ShadowToast.reset();
        long t = System.currentTimeMillis();
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new android.content.Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, out));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " after " + (System.currentTimeMillis() - t));
        System.out.println("banner " + text(row(add.getWindow().getDecorView(), 0), R.id.tv_index));
    }
}
