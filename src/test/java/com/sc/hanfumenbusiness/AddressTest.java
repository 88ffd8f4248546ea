/*
 * Robolectric tests of the address book under settings. openAddresses signs in, waits for the
 * region file, and walks Mine → settings → addresses. count and line read the list, where line
 * renders one row as name, masked phone, address and a trailing 默认 when the default badge is
 * visible. The tests expect a seed of two addresses with the first one as default. They add, edit,
 * mark the default and delete, then check the list's order and badge after each server answer.
 */
package com.sc.hanfumenbusiness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.AddAddressActivity;
import com.sc.hanfumenbusiness.activity.AddressActivity;
import com.sc.hanfumenbusiness.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.sc.hanfumenbusiness.ProfileTest.mine;
import static com.sc.hanfumenbusiness.ProfileTest.pick;
import static com.sc.hanfumenbusiness.ProfileTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings → addresses: list, add, edit, set default, delete. */
public class AddressTest extends AppTest {

    private AddressActivity openAddresses() {
        MainActivity main = signIn();
        // The site picker used when adding an address reads its regions from this file, so the
        // tests wait until it is written.
        waitFor(() -> main.getFileStreamPath("address.json").exists());
        click(row(mine(main), 1).findViewById(R.id.rl_setting));
        SettingActivity settings = follow(SettingActivity.class);
        click(row(settings, 0).findViewById(R.id.rl_address));
        return follow(AddressActivity.class);
    }

    private static int count(AddressActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    private static String line(AddressActivity list, int i) {
        View r = row(list, i);
        return ((TextView) r.findViewById(R.id.tv_name)).getText() + " " + ((TextView) r.findViewById(R.id.tv_phone)).getText() + " "
                + ((TextView) r.findViewById(R.id.tv_address)).getText() + (r.findViewById(R.id.tv_address_type).getVisibility() == View.VISIBLE ? " 默认" : "");
    }

    @Test
    public void addsAndEditsAddress() {
        AddressActivity list = openAddresses();
        // The phone shows its middle four digits masked: 13800138000 renders as 138****8000, and
        // 13900139000 later as 139****9000.
        assertEquals("林晓 138****8000 浙江省杭州市西湖区文三路 100 号 默认", line(list, 1));
        click(list.tv_right);
        click(list.findViewById(R.id.ll_new));
        AddAddressActivity add = follow(AddAddressActivity.class);
        type(add, R.id.ed_name, "周晴");
        type(add, R.id.ed_mobile, "13900139000");
        type(add, R.id.ed_address, "河坊街 8 号");
        click(add.findViewById(R.id.rl_choose_site));
        // Indices 0, 0, 1 pick the first province, the first city and the second district, giving
        // 浙江省-杭州市-上城区.
        pick(0, 0, 1);
        assertEquals("浙江省-杭州市-上城区", text(add, R.id.tv_site));
        click(add.findViewById(R.id.iv_default));
        click(add.tv_right);
        assertEquals("保存成功", toast());
        // The seed's two addresses plus the new one make 3. The new default is listed first, and
        // the old default drops to row 2 without its badge.
        waitFor(() -> count(list) == 3);
        assertEquals("周晴 139****9000 浙江省杭州市上城区河坊街 8 号 默认", line(list, 0));
        assertEquals("林晓 138****8000 浙江省杭州市西湖区文三路 100 号", line(list, 2));

        click(row(list, 0).findViewById(R.id.tv_up));
        AddAddressActivity edit = follow(AddAddressActivity.class);
        // The edit form loads the saved address from the server, so the fields are read only once
        // the name is filled.
        waitFor(() -> text(edit, R.id.ed_name).length() > 0);
        assertEquals("浙江省-杭州市-上城区", text(edit, R.id.tv_site));
        type(edit, R.id.ed_address, "河坊街 9 号");
        click(edit.tv_right);
        assertEquals("保存成功", toast());
        waitFor(() -> line(list, 0).equals("周晴 139****9000 浙江省杭州市上城区河坊街 9 号 默认"));
        // Editing updates the row in place; the count stays 3 rather than growing.
        assertEquals(3, count(list));
    }

    @Test
    public void setsDefaultAndDeletes() {
        AddressActivity list = openAddresses();
        click(list.tv_right);
        click(row(list, 0).findViewById(R.id.tv_set_moren));
        waitFor(() -> line(list, 0).endsWith("默认"));
        // Marking row 0 as default removes the badge from row 1, so only one address carries it.
        assertFalse(line(list, 1).endsWith("默认"));

        click(row(list, 1).findViewById(R.id.tv_del));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> count(list) == 1);
        // After row 1 is confirmed deleted, the one remaining address is the one just made
        // default.
        assertEquals("林晓 138****8000 陕西省西安市碑林区南大街 1 号仓库 默认", line(list, 0));
    }

    @Test
    public void addressNeedsEveryField() {
        AddressActivity list = openAddresses();
        click(list.tv_right);
        click(list.findViewById(R.id.ll_new));
        AddAddressActivity add = follow(AddAddressActivity.class);
        type(add, R.id.ed_name, "周晴");
        type(add, R.id.ed_mobile, "13900139000");
        type(add, R.id.ed_address, "河坊街 8 号");
        click(add.tv_right);
        assertEquals("请完善所有信息再提交哦~", toast());
        // With no site chosen the save is refused and the form stays open, so nothing is lost.
        assertFalse(add.isFinishing());
    }
}
