/*
 * Robolectric tests for the class row (row 1) of the shop tab. They list classes by state and move
 * one off shelf, delete one and put one back on shelf. They publish a new class through the
 * category, type, permission-toggle and description screens, and edit an existing class. They also
 * check the messages shown when a category or description is incomplete. All view and screen
 * helpers come from GoodsTest by static import, so rows, tabs, counts and picture picking behave
 * exactly as on the goods screens.
 */
package com.sc.hanfumenbusiness;

import android.view.View;

import com.sc.hanfumenbusiness.activity.AddClassActivity;
import com.sc.hanfumenbusiness.activity.AddClassDetailsActivity;
import com.sc.hanfumenbusiness.activity.ChooseAddTypeActivity;
import com.sc.hanfumenbusiness.activity.ChooseMainActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.MineClassActivity;

import org.junit.Test;

import static com.sc.hanfumenbusiness.GoodsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Classes from the shop tab: by state, publish, edit with description. */
public class ClassListingTest extends AppTest {

    @Test
    public void classesByState() {
        MainActivity main = signIn();
        // Row 1 of the shop tab is the class row; its three numbers are the on-shelf, off-shelf
        // and in-review counts.
        View classes = row(shop(main), 1);
        assertEquals("1 1 1", counts(classes));
        // ll_1 opens the class list; tab 0 is on shelf, tab 1 off shelf and tab 2 in review.
        click(classes.findViewById(R.id.ll_1));
        MineClassActivity list = follow(MineClassActivity.class);
        // Taking down the only on-sale class leaves tab 0 empty, so its row 0 becomes the
        // empty-list row with tv_content.
        click(button(row(tab(list, 0), 0), "下架"));
        assertEquals("下架成功", toast());
        assertEquals("暂无汉礼呢~", label(row(tab(list, 0), 0), R.id.tv_content));
        // The off-shelf tab holds two classes once it has reloaded with the one just taken down.
        waitFor(() -> list(tab(list, 1)).getAdapter().getItemCount() == 2);
        // Deleting asks for confirmation first; tapConfirm confirms and returns the toast that
        // follows.
        click(button(row(tab(list, 1), 1), "删除"));
        assertEquals("删除成功", tapConfirm());
        // The remaining off-shelf class goes back on shelf.
        click(button(row(tab(list, 1), 0), "上架"));
        assertEquals("上架成功", toast());
        item(tab(list, 0), 0, R.id.ll_btn); // the on-sale tab reloads
        click(row(tab(list, 0), 0));
        // A listed class opens H5Activity with the backend's page for class 2 as its url extra.
        assertEquals(backend.url() + "/h5/classes/2", follow(H5Activity.class).getIntent().getStringExtra("url"));
        // Counts trace: 1 1 1, then 0 2 1 after taking one down, then 0 1 1 after the delete, then
        // 1 0 1 after putting one back on shelf; the pull reloads the row so the last value can
        // appear.
        pull(shop(main));
        waitFor(() -> counts(row(shop(main), 1)).equals("1 0 1"));
    }

    @Test
    public void publishClass() throws Exception {
        MainActivity main = signIn();
        click(row(shop(main), 1).findViewById(R.id.ll_4));
        AddClassActivity add = follow(AddClassActivity.class);
        // pickPicture returns the toast that ended the upload, so null means the upload ended
        // without a message.
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.rl_null), true));
        enter(row(screen(add), 1), R.id.ed_title, "宋代点茶入门");
        enter(row(screen(add), 1), R.id.ed_price, "158");
        click(row(screen(add), 1).findViewById(R.id.rl_big_type));
        // followPaged is used because the category pages fill from the screen's own request and
        // must be laid out before the answer arrives.
        ChooseMainActivity categories = followPaged(backend, ChooseMainActivity.class);
        // Main-category row 1 and then sub-category row 1 give 技艺/茶道 in the summary below.
        click(item(tab(categories, 0), 1, R.id.rl_item));
        click(item(tab(categories, 1), 1, R.id.rl_item));
        click(categories.findViewById(R.id.tv_right));
        back(add, categories);
        // Row 1 of the type picker is 体验课.
        choose(add, R.id.rl_type, ChooseAddTypeActivity.class, 1);
        // One tap on iv_status turns the permission to （允许）, as the summary check confirms.
        click(row(screen(add), 1).findViewById(R.id.iv_status));
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        AddClassDetailsActivity details = follow(AddClassDetailsActivity.class);
        addText(details, "宋代点茶的器具与手法");
        click(details.findViewById(R.id.tv_right));
        back(add, details);
        View form = row(screen(add), 1);
        // The four summary labels are joined by spaces so one comparison covers category, type,
        // permission and the description state.
        assertEquals("技艺/茶道 体验课 （允许） 已填写", label(form, R.id.tv_big_type) + " " + label(form, R.id.tv_type) + " "
                + label(form, R.id.tv_status) + " " + label(form, R.id.tv_details));
        click(add.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        View classes = row(shop(main), 1);
        // Saving adds one class to review: the row goes from 1 1 1 to 1 1 2.
        waitFor(() -> counts(classes).equals("1 1 2"));
        // ll_3 opens the list so the new class is read from tab 2, the in-review tab.
        click(classes.findViewById(R.id.ll_3));
        View added = row(tab(follow(MineClassActivity.class), 2), 0);
        assertEquals("宋代点茶入门 ￥158", label(added, R.id.tv_name) + " " + label(added, R.id.tv_price));
    }

    @Test
    public void editClassAndDescription() {
        click(row(shop(signIn()), 1).findViewById(R.id.ll_1));
        MineClassActivity list = follow(MineClassActivity.class);
        click(button(row(tab(list, 0), 0), "编辑"));
        AddClassActivity edit = follow(AddClassActivity.class);
        // The edit form fills from the backend's answer, so the test waits for a non-empty title
        // before reading the fields.
        waitFor(() -> label(row(screen(edit), 1), R.id.ed_title).length() > 0);
        View form = row(screen(edit), 1);
        assertEquals("汉服发型入门课 99.00 技艺/发型 体验课 （允许）", label(form, R.id.ed_title) + " " + label(form, R.id.ed_price) + " "
                + label(form, R.id.tv_big_type) + " " + label(form, R.id.tv_type) + " " + label(form, R.id.tv_status));
        // The new price 109 appears in the list as ￥109, while the form shows the stored 99.00
        // with decimals.
        enter(form, R.id.ed_price, "109");
        click(form.findViewById(R.id.iv_status));
        click(form.findViewById(R.id.rl_details));
        AddClassDetailsActivity details = follow(AddClassDetailsActivity.class);
        // Waiting for the two stored blocks before adding text keeps them from being lost; the
        // saved description then has 3 blocks.
        waitFor(() -> blocks(details) == 2);
        addText(details, "每次课赠发簪一支");
        click(details.findViewById(R.id.tv_right));
        back(edit, details);
        click(edit.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        waitFor(() -> label(row(tab(list, 0), 0), R.id.tv_price).equals("￥109"));
        click(button(row(tab(list, 0), 0), "编辑"));
        AddClassActivity again = follow(AddClassActivity.class);
        // The toggle was saved, since reopening the class shows （不允许） where it showed （允许） before.
        assertEquals("（不允许）", label(item(screen(again), 1, R.id.tv_status), R.id.tv_status));
        click(row(screen(again), 1).findViewById(R.id.rl_details));
        AddClassDetailsActivity saved = follow(AddClassDetailsActivity.class);
        waitFor(() -> blocks(saved) == 3);
    }

    @Test
    public void classFieldChecks() {
        click(row(shop(signIn()), 1).findViewById(R.id.ll_4));
        AddClassActivity add = follow(AddClassActivity.class);
        click(row(screen(add), 1).findViewById(R.id.rl_big_type));
        ChooseMainActivity categories = followPaged(backend, ChooseMainActivity.class);
        // The first main-category row is kept here so that it can be clicked after the empty save
        // is refused.
        View first = item(tab(categories, 0), 0, R.id.rl_item);
        // Saving with no category chosen is refused.
        click(categories.findViewById(R.id.tv_right));
        assertEquals("请选择完类目再保存哦~", toast());
        // A main category alone still does not allow saving; a sub-category is also needed.
        click(first);
        click(categories.findViewById(R.id.tv_right));
        assertEquals("请选择完类目再保存哦~", toast());
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        // Saving a description with no blocks is refused with its own message.
        click(follow(AddClassDetailsActivity.class).findViewById(R.id.tv_right));
        assertEquals("没有需要保存的详情哦~", toast());
    }
}
