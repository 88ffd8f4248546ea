/*
 * Sends a location message to user20001, opens the chat with that user, and checks that tapping
 * the message opens MapActivity. The map must show a marker with the message's title and
 * coordinates.
 */
package com.sc.hanfumenbusiness;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sc.hanfumenbusiness.activity.MapActivity;
import com.sc.hanfumenbusiness.activity.NewChatActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The missing screens that no job test reaches: MapActivity (NewChatActivity is in ChatTest). */
public class NewScreensTest extends AppTest {

    @Test
    public void locationMessageOpensMap() {
        signIn();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createLocationSendMessage(30.2592, 120.1485, "西湖断桥", "user20001"));
        // The extras name the peer three ways: display name, numeric id and chat user id. The
        // list's first item is the summary text of the sent message.
        NewChatActivity chat = open(NewChatActivity.class, new Intent().putExtra("user", "小满").putExtra("id", 20001).putExtra("userId", "user20001"));
        ListView list = chat.findViewById(R.id.ease_list);
        assertEquals("我: [位置] 西湖断桥", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        MapActivity map = follow(MapActivity.class);
        assertEquals("位置信息", text(map, R.id.tv_title));
        List<Marker> markers = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers();
        assertEquals("西湖断桥", markers.get(0).getTitle());
        // The coordinates are doubles read back from the map marker, so they are compared within
        // 1e-6 rather than exactly.
        assertEquals(30.2592, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(120.1485, markers.get(0).getPosition().longitude, 1e-6);
    }
}
