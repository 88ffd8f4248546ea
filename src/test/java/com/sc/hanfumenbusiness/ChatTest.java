package com.sc.hanfumenbusiness;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.sc.hanfumenbusiness.activity.NewChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    @Test
    public void location() throws Exception {
        MainActivity main = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        lm.setLocationEnabled(true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NewChatActivity chat = open(NewChatActivity.class, new Intent().putExtra("userId", "user20001").putExtra("user", "小满").putExtra("id", 20001));
        click(chat.findViewById(R.id.ease_location));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(30.25); loc.setLongitude(120.15); loc.setAccuracy(5); loc.setTime(System.currentTimeMillis()); loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ListView list = chat.findViewById(R.id.ease_list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) { lm.simulateLocation(loc); System.out.println(i); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("rows=" + list.getAdapter().getCount() + " " + (list.getAdapter().getCount() > 0 ? list.getAdapter().getItem(0) : ""));
    }
}
