/*
 * Robolectric tests of the shop's activity listings. Each test signs in, enters through row 3 of
 * the shop tab, then clicks, types and waits on server answers through the shared helpers. Every
 * step therefore rests on the backend's seeded data: state counts of 1 1 1, a running activity
 * priced ￥68.00 with two description blocks and a venue, and a draft under review. The helpers at
 * the end supply what the shared ones don't: a text search through a view tree, a finger tap on
 * the map, filling the date popup, and selecting a list tab. Sub-screens are opened with follow
 * and return to their form with back.
 */
package com.sc.hanfumenbusiness;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.sc.hanfumenbusiness.activity.AddActivityActivity;
import com.sc.hanfumenbusiness.activity.AddActivityDetailsActivity;
import com.sc.hanfumenbusiness.activity.AddDetailedAddressActivity;
import com.sc.hanfumenbusiness.activity.AddTicketActivity;
import com.sc.hanfumenbusiness.activity.AttendanceViewMapActivity;
import com.sc.hanfumenbusiness.activity.ChooseAddTypeActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.MineActivityActivity;
import com.sc.hanfumenbusiness.backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static com.sc.hanfumenbusiness.GoodsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities from the shop tab: by state, publish, edit with tickets, description and venue. */
public class ActivityListingTest extends AppTest {

    @Test
    public void activitiesByState() {
        MainActivity main = signIn();
        View activities = row(shop(main), 3);
        // Each of the three numbers counts one activity state on the shop row; the assertion at
        // the end of the test shows which numbers the actions below change.
        assertEquals("1 1 1", counts(activities));
        click(activities.findViewById(R.id.ll_1));
        MineActivityActivity list = follow(MineActivityActivity.class);
        // Taking down the first running activity moves it into tab 1, which then holds it beside
        // the one already there, hence the wait for 2 rows.
        click(button(row(tab(list, 0), 0), "下架"));
        assertEquals("下架成功", toast());
        waitFor(() -> list(tab(list, 1)).getAdapter().getItemCount() == 2);
        // Putting the second row of tab 1 back up reverses the take-down, so the first two counts
        // end as they began.
        click(button(row(tab(list, 1), 1), "上架"));
        assertEquals("上架成功", toast());
        show(list, 2);
        click(button(row(tab(list, 2), 0), "删除"));
        assertEquals("删除成功", tapConfirm());
        // An emptied tab shows one placeholder row whose tv_content carries the empty message.
        assertEquals("暂无活动呢~", label(item(tab(list, 2), 0, R.id.tv_content), R.id.tv_content));
        show(list, 3);
        assertEquals("中秋拜月（草稿） 审核中", label(row(tab(list, 3), 0), R.id.tv_name) + " " + label(row(tab(list, 3), 0), R.id.tv_type));
        show(list, 0);
        item(tab(list, 0), 0, R.id.ll_btn); // the running tab reloads
        click(row(tab(list, 0), 0));
        // The detail page is opened as a web page built from the backend's base URL and the
        // activity id 1.
        assertEquals(backend.url() + "/h5/activities/1", follow(H5Activity.class).getIntent().getStringExtra("url"));
        pull(shop(main));
        // Only the deleted activity leaves the counts, so after the refresh the third count drops
        // from 1 to 0 while the first two stay at 1.
        waitFor(() -> counts(row(shop(main), 3)).equals("1 1 0"));
    }

    @Test
    public void publishActivity() throws Exception {
        MainActivity main = signIn();
        // The region dialog opened from the venue screen below lists from this file, so the form
        // can't be finished before it exists.
        waitFor(() -> new File(main.getFilesDir(), "address.json").exists()); // region data, fetched at start
        click(row(shop(main), 3).findViewById(R.id.ll_4));
        AddActivityActivity add = follow(AddActivityActivity.class);
        // A null result means picking and uploading the cover picture produced no failure message,
        // unlike the refused upload in activityFieldChecks.
        assertNull(pickPicture(add, row(screen(add), 0).findViewById(R.id.rl_null), true));
        enter(row(screen(add), 1), R.id.ed_title, "重阳登高");
        // Choosing index 2 from the type list gives the label 传统节日 checked in the summary below.
        choose(add, R.id.rl_type, ChooseAddTypeActivity.class, 2);
        click(row(screen(add), 1).findViewById(R.id.rl_start_time));
        // Slots are half hours from midnight: 18 × 30 min gives 09:00 and 34 × 30 min gives 17:00,
        // as the summary assertion expects.
        pickDate(10, 29, 18);
        click(row(screen(add), 1).findViewById(R.id.rl_end_time));
        pickDate(10, 29, 34);
        click(row(screen(add), 1).findViewById(R.id.rl_refund));
        // -1 skips the time picker, because the refund deadline is a date only and shows as 10-28
        // without a time.
        pickDate(10, 28, -1);
        click(row(screen(add), 1).findViewById(R.id.rl_address));
        AddDetailedAddressActivity venue = follow(AddDetailedAddressActivity.class);
        click(venue.findViewById(R.id.rl_choose_site));
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Three clicks on position 0 pick the first province, city and district in turn, since the
        // dialog's list is refilled for each level.
        for (int level = 0; level < 3; level++) regions.performItemClick(null, 0, 0);
        type(venue, R.id.tv_address, "北高峰登山口");
        click(venue.findViewById(R.id.tv_right));
        back(add, venue);
        click(row(screen(add), 1).findViewById(R.id.rl_price));
        AddTicketActivity tickets = follow(AddTicketActivity.class);
        click(row(screen(tickets), 0).findViewById(R.id.iv_add));
        fill(row(screen(tickets), 0), "登高票", "38", "100", "2");
        click(tickets.findViewById(R.id.tv_right));
        back(add, tickets);
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        AddActivityDetailsActivity details = follow(AddActivityDetailsActivity.class);
        addText(details, "登北高峰，插茱萸");
        click(details.findViewById(R.id.tv_right));
        back(add, details);
        View form = row(screen(add), 1);
        // pickDate sets the year picker to its minimum plus one, and this line assumes that
        // minimum is the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals("传统节日 " + year + "-10-29 09:00 " + year + "-10-29 17:00 " + year + "-10-28 北高峰登山口 ￥38 已填写",
                label(form, R.id.tv_type) + " " + label(form, R.id.tv_start_time) + " " + label(form, R.id.tv_end_time) + " "
                        + label(form, R.id.tv_refund) + " " + label(form, R.id.tv_address) + " " + label(form, R.id.tv_price) + " " + label(form, R.id.tv_details));
        // The new activity is saved as a draft and shows in the fourth tab, with its price
        // formatted to two decimals (￥38.00) rather than the form's ￥38.
        click(add.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        click(row(shop(main), 3).findViewById(R.id.ll_1));
        MineActivityActivity list = follow(MineActivityActivity.class);
        show(list, 3);
        item(tab(list, 3), 0, R.id.tv_price);
        View draft = row(tab(list, 3), 0);
        assertEquals("重阳登高 ￥38.00", label(draft, R.id.tv_name) + " " + label(draft, R.id.tv_price));
    }

    @Test
    public void editActivityTicketsDescriptionAndVenue() {
        click(row(shop(signIn()), 3).findViewById(R.id.ll_1));
        MineActivityActivity list = follow(MineActivityActivity.class);
        click(button(row(tab(list, 0), 0), "编辑"));
        AddActivityActivity edit = follow(AddActivityActivity.class);
        // The edit form fills from a server answer after it opens, so the fields are read only
        // once the title is non-empty.
        waitFor(() -> label(row(screen(edit), 1), R.id.ed_title).length() > 0);
        View form = row(screen(edit), 1);
        assertEquals("西湖汉服雅集 曲院风荷 ￥68.00", label(form, R.id.ed_title) + " " + label(form, R.id.tv_address) + " " + label(form, R.id.tv_price));
        click(form.findViewById(R.id.rl_price));
        AddTicketActivity tickets = follow(AddTicketActivity.class);
        // Eight boxes means the seeded ticket row has loaded; box 1 is the price, following the
        // order that fill uses, so 68 becomes 78.
        waitFor(() -> boxes(row(screen(tickets), 0)).size() == 8);
        boxes(row(screen(tickets), 0)).get(1).setText("78");
        click(tickets.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        back(edit, tickets);
        click(row(screen(edit), 1).findViewById(R.id.rl_details));
        AddActivityDetailsActivity details = follow(AddActivityDetailsActivity.class);
        // The two seeded description blocks must be loaded before adding a third, which the
        // reopened details screen later counts as 3.
        waitFor(() -> blocks(details) == 2);
        addText(details, "着汉服者入园免费");
        click(details.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        back(edit, details);
        click(row(screen(edit), 1).findViewById(R.id.rl_address));
        AddDetailedAddressActivity venue = follow(AddDetailedAddressActivity.class);
        assertEquals("浙江省-杭州市-西湖区 曲院风荷", label(screen(venue), R.id.tv_site) + " " + label(screen(venue), R.id.tv_address));
        click(venue.findViewById(R.id.rl_choose_address));
        AttendanceViewMapActivity map = follow(AttendanceViewMapActivity.class);
        MapView mapView = map.findViewById(R.id.map_view);
        tapMap(mapView);
        // the marker moves to the tapped point; the address lookup can't reach AMap's cloud, so the name stays
        LatLng tapped = mapView.getMap().getMapScreenMarkers().get(0).getPosition();
        assertTrue(tapped.latitude != 30.259);
        click(map.findViewById(R.id.m_tv_right));
        back(venue, map);
        click(venue.findViewById(R.id.tv_right));
        back(edit, venue);
        click(edit.findViewById(R.id.tv_right));
        assertEquals("保存成功", toast());
        // saved: the list reloads; the tickets and description saved on their own screens are kept
        waitFor(() -> label(row(tab(list, 0), 0), R.id.tv_price).equals("￥78.00"));
        click(button(row(tab(list, 0), 0), "编辑"));
        AddActivityActivity again = follow(AddActivityActivity.class);
        // Waiting on row 1's details field keeps the click from hitting a form that hasn't rebound
        // yet.
        click(item(screen(again), 1, R.id.rl_details));
        AddActivityDetailsActivity saved = follow(AddActivityDetailsActivity.class);
        waitFor(() -> blocks(saved) == 3);
        click(row(screen(again), 1).findViewById(R.id.rl_address));
        // The venue screen receives the saved latitude as a string extra, so it must equal the
        // marker position picked on the map earlier.
        assertEquals(String.valueOf(tapped.latitude), follow(AddDetailedAddressActivity.class).getIntent().getStringExtra("latitude"));
    }

    @Test
    public void activityFieldChecks() throws Exception {
        click(row(shop(signIn()), 3).findViewById(R.id.ll_4));
        AddActivityActivity add = follow(AddActivityActivity.class);
        click(row(screen(add), 1).findViewById(R.id.rl_price));
        AddTicketActivity tickets = follow(AddTicketActivity.class);
        click(tickets.findViewById(R.id.tv_right));
        // Saving with no ticket rows at all is refused with this toast.
        assertEquals("没有需要保存的票券哦~", toast());
        click(row(screen(tickets), 0).findViewById(R.id.iv_add));
        click(withText(row(screen(tickets), 0), "免费"));
        // Choosing 免费 (free) hides the price box's container, so a free ticket has no price to
        // fill.
        assertEquals(View.GONE, ((View) boxes(row(screen(tickets), 0)).get(1).getParent()).getVisibility());
        // With the price left empty and a fourth field not given, the row still counts as nothing
        // to save, and the same toast as for an empty list comes back.
        fill(row(screen(tickets), 0), "儿童票", "", "20");
        click(tickets.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的票券哦~", toast());
        click(row(screen(add), 1).findViewById(R.id.rl_details));
        AddActivityDetailsActivity details = follow(AddActivityDetailsActivity.class);
        click(row(screen(details), 0).findViewById(R.id.iv_add));
        BackendServer refusing = refuseUploads();
        assertEquals("抱歉，图片上传失败", pickPicture(details, popup().getContentView().findViewById(R.id.ll_add_img), false));
        // Stopping the refusing server brings back the normal upload behaviour for the rest of the
        // test.
        refusing.stop();
        addText(details, "拜月");
        // a picture whose upload failed has no key: the description can't be saved with it
        click(details.findViewById(R.id.tv_right));
        assertEquals("没有需要保存的详情哦~", toast());
        click(row(screen(add), 1).findViewById(R.id.rl_address));
        AddDetailedAddressActivity venue = follow(AddDetailedAddressActivity.class);
        type(venue, R.id.tv_address, "南宋御街");
        click(venue.findViewById(R.id.tv_right));
        // A typed street address without a chosen region is refused, and the venue screen stays
        // open.
        assertEquals("请完善所有信息再提交哦~", toast());
    }

    /**
     * Depth-first search that checks the view itself before its children in index order, returning
     * the first TextView whose whole text equals the argument, or null when none matches.
     */
    static View withText(View parent, String text) {
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) return parent;
        if (parent instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View found = withText(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A finger's tap on the map view. */
    static void tapMap(MapView view) {
        View decor = view.getRootView();
        // The decor view is measured and laid out at 1080×1920 so the map has a real size and the
        // touch at (300, 600) lands inside it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag or long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 600, 0));
        // 500 ms of looper time lets the map handle the tap and move its marker before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Sets next year's month and day (and the half-hour slot, if the popup has one) in the date popup. */
    static void pickDate(int month, int day, int slot) {
        View pop = popup().getContentView();
        NumberPicker year = pop.findViewById(R.id.np_year);
        // The year is always set one above the picker's lowest year, so the chosen dates fall in
        // the future.
        year.setValue(year.getMinValue() + 1);
        ((NumberPicker) pop.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) pop.findViewById(R.id.np_day)).setValue(day);
        // A negative slot leaves np_time alone, for the date popup that has no time picker.
        if (slot >= 0) ((NumberPicker) pop.findViewById(R.id.np_time)).setValue(slot);
        click(pop.findViewById(R.id.tv_sure));
    }

    /** Shows tab i of a list screen, as a tap on the tab does. */
    static void show(MineActivityActivity list, int i) {
        // Settling pending requests first keeps an answer for the previous tab from binding after
        // the switch.
        waitFor(() -> true);
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(i).select();
        // The second wait lets the newly selected tab's load finish before its rows are read.
        waitFor(() -> true);
    }
}
