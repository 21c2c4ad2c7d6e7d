// Stand-in for Baidu location's LocationClient (com.baidu.location, not served here): no positioning service here;
// start() delivers one location to the listeners on the main thread, read from the setting SharedPreferences
// "baidu_location" (province, city, district, street, latitude, longitude as strings). With no city set the fix
// fails with TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = read();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation read() {
        SharedPreferences sp = context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE);
        BDLocation loc = new BDLocation();
        loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        loc.city = sp.getString("city", null);
        if (loc.city == null) return loc;
        loc.locType = BDLocation.TypeNetWorkLocation;
        loc.province = sp.getString("province", null);
        loc.district = sp.getString("district", null);
        loc.street = sp.getString("street", null);
        loc.latitude = Double.parseDouble(sp.getString("latitude", "0"));
        loc.longitude = Double.parseDouble(sp.getString("longitude", "0"));
        return loc;
    }
}
