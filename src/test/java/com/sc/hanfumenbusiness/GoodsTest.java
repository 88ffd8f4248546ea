/*
 * Robolectric tests for the goods row of the shop tab, together with the view and screen helpers
 * that the other listing tests import statically. Most helpers find views by id under a parent and
 * wait for the asynchronously filled lists before reading a row. The form helpers (choose, back,
 * addText, pickPicture) replay the start-for-result exchange between a form and its picker screens
 * by hand, because Robolectric only records the activities a screen starts. A typical test signs
 * in, opens the shop tab, follows each started screen and hands its result back. It then checks
 * toasts, list labels, or the backend's stored json and served image bytes.
 */
package com.sc.hanfumenbusiness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sc.hanfumenbusiness.activity.AddActivityTextActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsDetailsActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsSpecificationActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsTypeActivity;
import com.sc.hanfumenbusiness.activity.ChooseAddTypeActivity;
import com.sc.hanfumenbusiness.activity.ChooseGoodsMainActivity;
import com.sc.hanfumenbusiness.activity.GoodsCarriageActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.InventoryDeductionActivity;
import com.sc.hanfumenbusiness.activity.MineGoodsActivity;
import com.sc.hanfumenbusiness.backend.BackendServer;
import com.sc.hanfumenbusiness.fragment.ShopFragment;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.widget.pop.GoodsServerPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods listings from the shop tab: by state, publish, edit, specs, description, own categories. */
public class GoodsTest extends AppTest {

    /** The shop tab, once its header, class, goods and activity rows (0 to 3) are loaded. */
    static View shop(MainActivity main) {
        // Selecting the shop radio button makes ShopFragment one of the main screen's fragments;
        // the loop finds it by type.
        click(main.findViewById(R.id.rb_shop));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment) {
                // The tab counts as ready once its list has its four rows: header, class, goods
                // and activity.
                waitFor(() -> list(f.getView()).getAdapter().getItemCount() == 4);
                return f.getView();
            }
        // This is reached when no ShopFragment is attached after the click.
        throw new AssertionError("no shop tab");
    }

    /** Page i of a screen's ViewPager. */
    static View tab(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.pager);
        // A non-null view here depends on getItem returning the fragment already attached to the
        // pager, since a newly made fragment would have no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static RecyclerView list(View parent) {
        // Every list uses the id recycle; findViewById returns the first one under parent.
        return parent.findViewById(R.id.recycle);
    }

    /** Row i of the list in parent, once the list has more than i rows. */
    static View row(View parent, int i) {
        RecyclerView rv = list(parent);
        // Row i can only exist once the adapter has more than i items.
        waitFor(() -> rv.getAdapter().getItemCount() > i);
        // A fixed 1080x1920 measure and layout pass makes the RecyclerView bind its view holders;
        // without it findViewHolderForAdapterPosition returns null, and rows beyond that height
        // stay unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The view with this id in row i of the list in parent, once the answer has filled that row. */
    static View item(View parent, int i, int id) {
        // Row i is fetched again on each check because the answer can rebind the row, and only the
        // final holder is returned.
        waitFor(() -> row(parent, i).findViewById(id) != null);
        return row(parent, i).findViewById(id);
    }

    static String label(View parent, int id) {
        // The view with this id must be a TextView; EditText qualifies, so form fields are read
        // the same way.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row button with this title. */
    static View button(View row, String title) {
        // The buttons are the TextView children of ll_btn, matched by exact text; a missing title
        // fails the test rather than returning null.
        ViewGroup buttons = row.findViewById(R.id.ll_btn);
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(title)) return buttons.getChildAt(i);
        throw new AssertionError("no button " + title);
    }

    /** Confirms the dialog on screen; returns the toast that follows. */
    static String tapConfirm() {
        // tv_sure on the most recent dialog is the confirm button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        return toast();
    }

    /** On shelf, off shelf and in review counts of a shop-tab row. */
    static String counts(View row) {
        // The three numbers are joined with spaces, e.g. "2 1 1".
        return label(row, R.id.tv_num1) + " " + label(row, R.id.tv_num2) + " " + label(row, R.id.tv_num3);
    }

    /** Pulls the list down to reload it. */
    static void pull(View parent) {
        ((SmartRefreshLayout) parent.findViewById(R.id.refresh_layout)).autoRefresh();
    }

    @Test
    public void goodsByState() {
        MainActivity main = signIn();
        View goods = row(shop(main), 2);
        // The goods row starts as 2 on shelf, 1 off shelf and 1 in review.
        assertEquals("2 1 1", counts(goods));
        click(goods.findViewById(R.id.ll_1));
        MineGoodsActivity list = follow(MineGoodsActivity.class);
        View onSale = row(tab(list, 0), 0);
        assertEquals("手绘团扇", label(onSale, R.id.tv_name));
        // Taking down 手绘团扇 moves 明制马面裙 up to row 0 of the on-sale tab.
        click(button(onSale, "下架"));
        assertEquals("下架成功", toast());
        assertEquals("明制马面裙", label(row(tab(list, 0), 0), R.id.tv_name));
        // the off-shelf tab reloads with the goods taken down
        waitFor(() -> list(tab(list, 1)).getAdapter().getItemCount() == 2);
        View off = row(tab(list, 1), 0);
        assertEquals("檀木发簪", label(off, R.id.tv_name));
        // 檀木发簪 is deleted from the off-shelf tab after confirmation.
        click(button(off, "删除"));
        assertEquals("删除成功", tapConfirm());
        // The other off-shelf goods go back on sale, leaving tab 1 with only its empty-list row.
        click(button(row(tab(list, 1), 0), "上架"));
        assertEquals("上架成功", toast());
        assertEquals("暂无商品呢~", label(row(tab(list, 1), 0), R.id.tv_content));
        waitFor(() -> list(tab(list, 0)).getAdapter().getItemCount() == 2);
        click(row(tab(list, 0), 0));
        H5Activity page = follow(H5Activity.class);
        assertEquals(backend.url() + "/h5/goods/2", page.getIntent().getStringExtra("url"));
        // Counts trace: 2 1 1, then 1 2 1 after taking one down, 1 1 1 after the delete, and 2 0 1
        // after putting one back on sale.
        pull(shop(main));
        waitFor(() -> counts(row(shop(main), 2)).equals("2 0 1"));
    }

    @Test
    public void publishGoods() throws Exception {
        MainActivity main = signIn();
        click(row(shop(main), 2).findViewById(R.id.ll_4));
        AddGoodsActivity add = follow(AddGoodsActivity.class);
        // rl_null is the empty picture slot; the first pick with crop makes the index read 1/1.
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.rl_null), true));
        assertEquals("1/1", label(row(screen(add), 0), R.id.tv_index));
        // tv_add adds a second picture, which is why two image keys are stored later.
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.tv_add), true));
        enter(row(screen(add), 1), R.id.ed_title, "织金披风");
        enter(row(screen(add), 1), R.id.ed_sort, "5");
        // pickCategory gives 汉服/襦裙 in the summary.
        pickCategory(add);
        click(row(screen(add), 1).findViewById(R.id.rl_type));
        ChooseAddTypeActivity types = follow(ChooseAddTypeActivity.class);
        // Row 1 is 镇店之宝; the list has two rows because the disabled category is left out.
        click(item(screen(types), 1, R.id.rl_item));
        assertEquals(2, list(screen(types)).getAdapter().getItemCount()); // the disabled category is left out
        back(add, types);
        click(row(screen(add), 1).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity spec = follow(AddGoodsSpecificationActivity.class);
        // Tapping add in rows 0 and 1 gives two specs, each with three boxes: name, price and a
        // third number.
        click(row(screen(spec), 0).findViewById(R.id.iv_add));
        click(row(screen(spec), 1).findViewById(R.id.iv_add));
        // Prices 128 and 99 make the summary range ￥99~128.
        fill(row(screen(spec), 0), "大", "128", "9", "小", "99", "6");
        click(spec.findViewById(R.id.tv_right));
        back(add, spec);
        // reopened, a spec added and typed into leaves the earlier ones as they were (￥99~128 below)
        click(row(screen(add), 1).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity again = follow(AddGoodsSpecificationActivity.class);
        click(row(screen(again), 1).findViewById(R.id.iv_add));
        // All nine boxes are filled again, the first six with the same values; the added price 108
        // lies within 99 and 128, so the range stays ￥99~128.
        fill(row(screen(again), 0), "大", "128", "9", "小", "99", "6", "中", "108", "3");
        click(again.findViewById(R.id.tv_right));
        back(add, again);
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity details = follow(AddGoodsDetailsActivity.class);
        addText(details, "织金面料，领口盘扣");
        click(details.findViewById(R.id.tv_right));
        back(add, details);
        click(row(screen(add), 1).findViewById(R.id.rl_safeguard));
        // The service choices appear in a popup window, not a new screen, so the test waits for
        // that popup.
        waitFor(() -> popup() instanceof GoodsServerPop);
        ViewGroup services = popup().getContentView().findViewById(R.id.ll_content);
        // Children 0 and 2 are selected; any selection makes the summary read 已选择.
        click(services.getChildAt(0));
        click(services.getChildAt(2));
        click(popup().getContentView().findViewById(R.id.tv_finish));
        // Carriage row 0 is 包邮, and inventory-deduction row 1 is 付款减库存.
        choose(add, R.id.rl_carriage, GoodsCarriageActivity.class, 0);
        choose(add, R.id.rl_specification_num, InventoryDeductionActivity.class, 1);
        View form = row(screen(add), 1);
        assertEquals("汉服/襦裙 镇店之宝 ￥99~128 已填写 已选择 包邮 付款减库存", label(form, R.id.tv_big_type) + " " + label(form, R.id.tv_type) + " "
                + label(form, R.id.tv_specification) + " " + label(form, R.id.tv_details) + " " + label(form, R.id.tv_safeguard) + " "
                + label(form, R.id.tv_carriage) + " " + label(form, R.id.tv_specification_num));
        click(add.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        // A successful save closes the form.
        assertTrue(add.isFinishing());
        View goods = row(shop(main), 2);
        // The new goods wait for review, so the third count goes from 1 to 2.
        waitFor(() -> counts(goods).equals("2 1 2"));
        click(goods.findViewById(R.id.ll_3));
        MineGoodsActivity list = follow(MineGoodsActivity.class);
        View added = row(tab(list, 2), 0);
        // The list price is ￥99.00, the lowest spec price, shown with two decimals.
        assertEquals("织金披风 ￥99.00 审核中", label(added, R.id.tv_name) + " " + label(added, R.id.tv_price) + " " + label(added, R.id.tv_type));
        // The stored goods keep their picture keys in img_one; each key must serve back exactly
        // the bytes of pick.jpg, which pickPicture also copied into the crop output.
        JsonArray images = db().getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("img_one");
        assertEquals(2, images.size());
        for (JsonElement image : images)
            assertArrayEquals(Files.readAllBytes(new File(add.getCacheDir(), "pick.jpg").toPath()), served(image.getAsString()));
    }

    @Test
    public void editGoods() throws Exception {
        click(row(shop(signIn()), 2).findViewById(R.id.ll_1));
        MineGoodsActivity list = follow(MineGoodsActivity.class);
        click(button(row(tab(list, 0), 0), "编辑"));
        AddGoodsActivity edit = follow(AddGoodsActivity.class);
        // The form fills from the backend's answer, so fields are read only after the title
        // arrives.
        waitFor(() -> label(row(screen(edit), 1), R.id.ed_title).length() > 0);
        View form = row(screen(edit), 1);
        // 1/2 shows that the stored goods already have two pictures.
        assertEquals("手绘团扇 配饰/团扇 ￥68.00 1/2", label(form, R.id.ed_title) + " " + label(form, R.id.tv_big_type) + " "
                + label(form, R.id.tv_specification) + " " + label(row(screen(edit), 0), R.id.tv_index));
        assertNull(pickPicture(edit, row(screen(edit), 0).findViewById(R.id.tv_add), true));
        enter(row(screen(edit), 1), R.id.ed_title, "手绘团扇（新款）");
        click(row(screen(edit), 1).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity spec = follow(AddGoodsSpecificationActivity.class);
        // Six boxes means the stored specs have loaded; box 1 is then set to 58.
        waitFor(() -> boxes(row(screen(spec), 0)).size() == 6);
        boxes(row(screen(spec), 0)).get(1).setText("58");
        click(spec.findViewById(R.id.tv_right));
        // While editing, the spec screen saves on its own and reports it with a toast.
        assertEquals("保存成功", toast());
        back(edit, spec);
        click(row(screen(edit), 1).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity details = follow(AddGoodsDetailsActivity.class);
        // Waiting for the two stored blocks makes the added text the third one.
        waitFor(() -> blocks(details) == 2);
        addText(details, "附赠扇袋");
        click(details.findViewById(R.id.tv_right));
        back(edit, details);
        click(edit.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        // the list reloads; the specs saved on their own screen are kept by the goods' save
        waitFor(() -> label(row(tab(list, 0), 0), R.id.tv_name).equals("手绘团扇（新款）"));
        assertEquals("￥58.00", label(row(tab(list, 0), 0), R.id.tv_price));
        click(button(row(tab(list, 0), 0), "编辑"));
        click(item(screen(follow(AddGoodsActivity.class)), 1, R.id.rl_details));
        AddGoodsDetailsActivity again = follow(AddGoodsDetailsActivity.class);
        waitFor(() -> blocks(again) == 3);
        // with the first entry deleted, the new first has no up button and the last no down button
        click(box(again, 0).getChildAt(1));
        // Child 1 of box 0 is the delete button; the remaining picture takes first place and shows
        // only down, and the text shows only up.
        assertEquals("图↓ 附赠扇袋↑", entries(again));
        // Child 3 is the up button, so clicking it on box 1 swaps the two entries.
        click(box(again, 1).getChildAt(3));
        assertEquals("附赠扇袋↓ 图↑", entries(again));
    }

    /** A cover deleted before publishing is left out of the published goods. */
    @Test
    public void publishAfterDeletingCover() throws Exception {
        click(row(shop(signIn()), 2).findViewById(R.id.ll_4));
        AddGoodsActivity add = follow(AddGoodsActivity.class);
        // The two picks give the index 1/2; deleting one after confirmation brings it back to 1/1.
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.rl_null), true));
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.tv_add), true));
        assertEquals("1/2", label(row(screen(add), 0), R.id.tv_index));
        click(row(screen(add), 0).findViewById(R.id.tv_del));
        // The dialog is confirmed directly because no toast is expected after this delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals("1/1", label(row(screen(add), 0), R.id.tv_index));
        enter(row(screen(add), 1), R.id.ed_title, "织金披风");
        pickCategory(add);
        click(add.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        JsonArray images = db().getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("img_one");
        assertEquals(1, images.size());
        // Only the remaining picture is stored, and it serves the same bytes as pick.jpg.
        assertArrayEquals(Files.readAllBytes(new File(add.getCacheDir(), "pick.jpg").toPath()), served(images.get(0).getAsString()));
    }

    @Test
    public void shopGoodsCategories() {
        // tv_title2 in header row 0 opens the shop's own goods categories.
        click(row(shop(signIn()), 0).findViewById(R.id.tv_title2));
        ChooseAddTypeActivity types = follow(ChooseAddTypeActivity.class);
        assertEquals("清仓特惠", label(item(screen(types), 2, R.id.rl_item), R.id.tv_name));
        click(types.findViewById(R.id.iv_right));
        AddGoodsTypeActivity add = follow(AddGoodsTypeActivity.class);
        // A new category starts as （停用）; the tap on iv_status below turns it to 启用.
        assertEquals("（停用）", label(screen(add), R.id.tv_status));
        type(add, R.id.ed_title, "节日限定");
        click(add.findViewById(R.id.iv_status));
        click(add.findViewById(R.id.tv_right));
        assertEquals("添加成功", toast());
        // The added category makes four rows and appears first, at row 0.
        waitFor(() -> list(screen(types)).getAdapter().getItemCount() == 4);
        click(row(screen(types), 0).findViewById(R.id.rl_item));
        AddGoodsTypeActivity rename = follow(AddGoodsTypeActivity.class);
        assertEquals("节日限定（启用）", label(screen(rename), R.id.ed_title) + label(screen(rename), R.id.tv_status));
        type(rename, R.id.ed_title, "中秋限定");
        // The second toggle turns the category back to 停用, which is what reopening it through
        // tv_edt shows.
        click(rename.findViewById(R.id.iv_status));
        click(rename.findViewById(R.id.tv_right));
        assertEquals("修改成功", toast());
        waitFor(() -> label(row(screen(types), 0), R.id.tv_name).equals("中秋限定"));
        click(row(screen(types), 0).findViewById(R.id.tv_edt));
        assertEquals("（停用）", label(screen(follow(AddGoodsTypeActivity.class)), R.id.tv_status));
        // Deleting row 2 (清仓特惠) leaves three rows, in the order checked below.
        click(row(screen(types), 2).findViewById(R.id.tv_del));
        assertEquals("删除成功", tapConfirm());
        waitFor(() -> list(screen(types)).getAdapter().getItemCount() == 3);
        assertEquals("中秋限定 新品上架 清仓特惠", label(row(screen(types), 0), R.id.tv_name) + " "
                + label(row(screen(types), 1), R.id.tv_name) + " " + label(row(screen(types), 2), R.id.tv_name));
    }

    @Test
    public void goodsFieldChecks() throws Exception {
        click(row(shop(signIn()), 2).findViewById(R.id.ll_4));
        AddGoodsActivity add = follow(AddGoodsActivity.class);
        click(row(screen(add), 1).findViewById(R.id.rl_big_type));
        ChooseGoodsMainActivity categories = followPaged(backend, ChooseGoodsMainActivity.class);
        // Main-category row 1 is kept so it can be chosen after the first refusal.
        View second = item(tab(categories, 0), 1, R.id.rl_item);
        click(categories.findViewById(R.id.tv_right));
        assertEquals("请选择完类目再保存哦~", toast());
        click(second);
        click(categories.findViewById(R.id.tv_right));
        assertEquals("请选择完类目再保存哦~", toast());
        // A refused category save keeps the picker open.
        assertFalse(categories.isFinishing());
        click(row(screen(add), 1).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity spec = follow(AddGoodsSpecificationActivity.class);
        // Saving with no spec rows is refused.
        click(spec.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的库存规格哦~", toast());
        click(row(screen(spec), 0).findViewById(R.id.iv_add));
        click(row(screen(spec), 1).findViewById(R.id.iv_add));
        // A spec with an empty price is refused with the same message as having no spec.
        fill(row(screen(spec), 0), "大", "", "9", "小", "99", "6");
        click(spec.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的库存规格哦~", toast());
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity details = follow(AddGoodsDetailsActivity.class);
        click(details.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的详情哦~", toast());
        click(row(screen(details), 0).findViewById(R.id.iv_add));
        click(popup().getContentView().findViewById(R.id.ll_add_text));
        // Saving an empty text block is refused.
        click(follow(AddActivityTextActivity.class).findViewById(R.id.tv_right));
        assertEquals("没有需要保存的文本哦~", toast());
        click(row(screen(details), 0).findViewById(R.id.iv_add));
        // Uploads go to a second server that refuses this backend's tokens, so the picked picture
        // (without crop) ends with the failure toast.
        BackendServer refusing = refuseUploads();
        assertEquals("抱歉，图片上传失败", pickPicture(details, popup().getContentView().findViewById(R.id.ll_add_img), false));
        refusing.stop();
        addText(details, "织金面料");
        // a picture whose upload failed has no key: the description can't be saved with it
        click(details.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的详情哦~", toast());
        click(add.findViewById(R.id.tv_right));
        // With no goods name entered, the form save is refused.
        assertEquals("请填写商品名称", toast());
    }

    /** Text and picture blocks on a description screen. */
    static int blocks(Activity screen) {
        ViewGroup blocks = row(screen(screen), 0).findViewById(R.id.ll_goods);
        return blocks == null ? 0 : blocks.getChildCount(); // before they load, row 0 is the add button
    }

    /** Picks the first main category and its third sub-category for the goods being edited. */
    void pickCategory(AddGoodsActivity add) {
        click(row(screen(add), 1).findViewById(R.id.rl_big_type));
        ChooseGoodsMainActivity categories = followPaged(backend, ChooseGoodsMainActivity.class);
        // Main-category row 0 and then sub-category row 2 give 汉服/襦裙.
        click(item(tab(categories, 0), 0, R.id.rl_item));
        click(item(tab(categories, 1), 2, R.id.rl_item));
        click(categories.findViewById(R.id.tv_right));
        back(add, categories);
    }

    /** Entry i on a description screen: its text or picture, then its delete, down and up buttons. */
    static ViewGroup box(Activity screen, int i) {
        // ll_goods in row 0 holds one child per entry, in display order.
        return (ViewGroup) ((ViewGroup) row(screen(screen), 0).findViewById(R.id.ll_goods)).getChildAt(i);
    }

    /** The entries on a description screen in order: text (图 for a picture) and the move buttons shown. */
    static String entries(Activity screen) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < blocks(screen); i++) {
            ViewGroup box = box(screen, i);
            // A text entry shows its own text; any other first child counts as a picture and shows
            // 图.
            s.append(i > 0 ? " " : "").append(box.getChildAt(0) instanceof TextView ? ((TextView) box.getChildAt(0)).getText() : "图");
            // The up mark (child 3) is added before the down mark (child 2), so a last text reads
            // "附赠扇袋↑" and a first picture "图↓".
            s.append(box.getChildAt(3).getVisibility() == View.VISIBLE ? "↑" : "").append(box.getChildAt(2).getVisibility() == View.VISIBLE ? "↓" : "");
        }
        return s.toString();
    }

    /**
     * Opens the screen the last click started whose pages are filled by the screen's own request:
     * the backend answers under its lock, so holding it lets the pages be laid out (and created)
     * before the local backend's quick answer arrives, as a real network's delay would.
     */
    static <T extends Activity> T followPaged(Object backend, Class<T> cls) {
        // The last click must have started exactly this screen; its recorded intent is reused to
        // build it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen;
        // The screen is built and its main looper run for 100 ms while the backend is held, so its
        // pages exist before the answer can be written.
        synchronized (backend) {
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }

    static PopupWindow popup() {
        // This is the most recently shown popup window in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Adds a text block on a description screen: the add button, "add text" in the popup, then the text screen. */
    static void addText(Activity screen, String text) {
        // The add button sits in the last row of the description list, whatever the number of
        // blocks.
        click(row(screen(screen), list(screen(screen)).getAdapter().getItemCount() - 1).findViewById(R.id.iv_add));
        click(popup().getContentView().findViewById(R.id.ll_add_text));
        AddActivityTextActivity editor = follow(AddActivityTextActivity.class);
        ((TextView) editor.findViewById(R.id.ed_up_text)).setText(text);
        click(editor.findViewById(R.id.tv_right));
        back(screen, editor);
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void enter(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** Types the texts into the edit boxes under parent, in order. */
    static void fill(View parent, String... texts) {
        // The boxes are looked up again for each text, in tree order, and there must be at least
        // as many as texts.
        for (int i = 0; i < texts.length; i++) boxes(parent).get(i).setText(texts[i]);
    }

    static List<EditText> boxes(View parent) {
        List<EditText> boxes = new ArrayList<>();
        // The collection is depth-first and in child order, so boxes come in on-screen order
        // within each row.
        collect(parent, boxes);
        return boxes;
    }

    private static void collect(View v, List<EditText> boxes) {
        if (v instanceof EditText) boxes.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), boxes);
    }

    /** Opens a picker from the form's row, picks its row i and hands the choice back to the form. */
    static void choose(Activity form, int formRow, Class<? extends Activity> picker, int i) {
        click(row(screen(form), 1).findViewById(formRow));
        Activity screen = follow(picker);
        // Row i of the picker is chosen through its rl_item, then the result goes back to the
        // form.
        click(item(screen(screen), i, R.id.rl_item));
        back(form, screen);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity caller, Activity screen) {
        // The result is read only once the screen has finished and so set it.
        waitFor(screen::isFinishing);
        // receiveResult matches the screen's own intent to the start-for-result call that opened
        // it, so the caller's onActivityResult runs with the screen's result code and data.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> true);
    }

    /** Points uploads at another backend stand-in, which refuses the tokens this one signs. */
    static BackendServer refuseUploads() {
        BackendServer other = new BackendServer();
        // The port returned by start() replaces the upload host, so later uploads in this test go
        // to the second server.
        QiNiUtils.UP_HOST = "127.0.0.1:" + other.start();
        return other;
    }

    /**
     * Picks a picture with the trigger: the picker (Matisse stand-in) answers with a file Uri the way
     * Matisse.obtainResult reads it, then, when crop is set, uCrop answers with its output Uri. Waits
     * until the upload has ended; returns the toast that ended it (null when none).
     */
    static String pickPicture(Activity screen, View trigger, boolean crop) throws Exception {
        // The three permissions are granted up front, so the trigger goes straight to the picker
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(trigger);
        // The trigger must have started Matisse for a result; that intent is the request the
        // answer is matched to.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        File file = new File(screen.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 800x600 JPEG is written to the cache as pick.jpg; the publish tests compare
            // stored pictures against these bytes.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(file));
        // Toasts are cleared so that the one returned belongs to this upload.
        ShadowToast.reset();
        // Matisse reads the picked Uris from EXTRA_RESULT_SELECTION as a parcelable list.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        if (crop) {
            Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(UCropActivity.class.getName(), cropping.getComponent().getClassName());
            // The crop output Uri comes from uCrop's own intent, and the original file is copied
            // there so the uploaded bytes match pick.jpg.
            Uri output = UCrop.getOutput(cropping);
            Files.copy(file.toPath(), new File(output.getPath()).toPath());
            shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        }
        // The upload has ended once the most recent dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This is null when the upload ended without a toast, since the toasts were cleared before
        // the pick.
        return ShadowToast.getTextOfLatestToast();
    }
}
