/*
 * Keeps the device's last known city and coordinates and refreshes them with a single request to
 * the location SDK. The constructor first loads saved values from the locMsg preferences and then
 * starts the client. Until the asynchronous callback arrives, the getters return those saved
 * values, and province and address stay null because neither is loaded. The receiver logs a
 * diagnostic report and saves coordinates only for GPS, network or offline results. It then trims
 * a trailing 市 from the city, reconciles it with the application's cityName and the readerMsg
 * preferences, sets cityChanged and stops the client.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

import java.util.List;

public class LocationUtil {

	private String tag = "LocationUtil";
	private BDLocation location;
	private Context context;
	private ReaderApplication application;

	private LocationClient locationClient = null;
	/**
	 * The receiver sets this to true when a located city differs from the application's cityName.
	 * Nothing here ever resets it.
	 */
	public boolean cityChanged = false;
	private double latitude;
	private double longitude;
	private String city;
	private String province;
	private String address;
	SharedPreferences prefs;

	public LocationUtil(ReaderApplication context) {
		this.context = context;
		// Must run before startLocating, because saveLocation later writes through the prefs field
		// set here.
		loadSavedLocation();
		this.application = context;
		startLocating();
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String getProvince() {
		return province;
	}

	private void loadSavedLocation() {
		prefs = context.getSharedPreferences("locMsg", Context.MODE_PRIVATE);
		city = prefs.getString("locCity", null);
		// Coordinates are stored as floats, so they come back with float precision, or as 0 when
		// nothing has been saved.
		latitude = prefs.getFloat("latitude", 0);
		longitude = prefs.getFloat("longitude", 0);
	}

	private void startLocating() {
		LocationReceiver myLocationListener = new LocationReceiver();
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for one fix rather than periodic updates, and the receiver also
		// stops the client after its first result.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		// This later call overrides the earlier false, so the option ends up true.
		option.setIgnoreKillProcess(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Assigned first because saveLocation reads this field.
			LocationUtil.this.location = location;
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				// Only the three success types save coordinates. The failure types leave the
				// stored values unchanged.
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				// 运营商信息
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getCity());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// Both are overwritten from every result, including failures, so either may become
			// null.
			province = location.getProvince();
			city = location.getCity();
			Log.i(tag, "locProvince===" + province + ",locCityName===" + city);
			if (!StringUtils.isBlank(city)) {
				// For example, a city value XY市 becomes XY, the same trimmed form that
				// saveLocation stores.
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
			}

			// 判断定位城市和当前城市是否一样
			if (application.cityName != null && !application.cityName.equals(city)) {
				SharedPreferences readerSp = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
				if (province != null) {// 有定位数据
					if (city != null) {
						cityChanged = true;
					}
					readerSp.edit().putString("savedCity", city).commit();// 保存当前定位城市到sp文件中
					application.cityName = city;

					readerSp.edit().putString("savedCity", application.cityName).commit();// 更新缓存文件
				} else {// 没定位到数据
					readerSp.edit().putString("savedCity", "北京").commit();// 将默认城市北京写到了缓存文件中
					application.cityName = "北京";
					
				}
			}
			if (application.cityName != null && province != null && city != null && !application.cityName.equals(city)) {
				cityChanged = true;
			}
			// Stopping here makes the request one-shot, so later results are not delivered.
			locationClient.stop();
		}
	}

	/**
	 * 保存定位到的地点到SharedPreferences中
	 */
	private void saveLocation() {
		// Computes the trimmed city itself, so the saved value is the same whichever success
		// branch called it.
		city = location.getCity();
		if (city != null && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// The address is the province, city, district and street strings joined with no separator.
		address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putFloat("latitude", (float)latitude);
		edit.putFloat("longitude", (float)longitude);		
		edit.putString("locCity", city);
		edit.putString("location", address);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 获取省份对应的城市
	 */
	public static String getCityForProvince(String province) {
		// Maps a province name to one of several fixed region labels. Kuala Lumpur and Selangor
		// match by substring, and the others by exact, case-sensitive equality. So Penang gets its
		// own label, but penang falls through to the default, which is also what empty input
		// returns.
		if (StringUtils2.isEmpty(province)) {
			return "大都会";
		} else if (province.contains("Kuala Lumpur") || province.contains("Selangor")) {
			return "大都会";
		} else if (province.equals("Penang") || province.equals("Perlis") || province.equals("Kedah")) {
			return "大北马";
		} else if (province.equals("Perak")) {
			return "大霹雳";
		} else if (province.equals("Johor")) {
			return "大柔佛";
		} else if (province.equals("Terengganu") || province.equals("Pahang") || province.equals("Kelantan")) {
			return "东海岸";
		} else if (province.equals("Melaka")) {
			return "古城";
		} else if (province.equals("Negeri Sembilan")) {
			return "花城";
		} else if (province.equals("Sabah")) {
			return "沙巴";
		} else if (province.equals("Sarawak")) {
			return "砂拉越";
		}
		return "大都会";
	}
}
