// 替身：定位 SDK 的 LocationClient（原 SDK 不在仓库中，此为自写的替代品）
// 用系统的 LocationManager（GPS，间隔 scanSpan 毫秒）取位置，用 Geocoder 取地址，在主线程交给监听者
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			BDLocation bdLocation = toBDLocation(location);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(bdLocation);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	/** 取地址用的 Geocoder（测试通过 ShadowGeocoder 设置它的回答） */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// GPS only here; the Baidu client also locates by network, and a scan span below 1000
			// ms means one fix, not the zero-interval stream this gives.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gpsListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			Log.e("LocationClient", "没有定位权限", e);
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(gpsListener);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation toBDLocation(Location location) {
		String addrStr = null;
		String city = null;
		String district = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				addrStr = address.getAddressLine(0);
				city = address.getLocality();
				district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
			}
		} catch (IOException e) {
			Log.e("LocationClient", "取地址失败", e);
		}
		// Raw system coordinates, whereas the Baidu SDK converts them to the option's coordinate
		// type.
		return new BDLocation(location.getLatitude(), location.getLongitude(), addrStr, city, district);
	}
}
