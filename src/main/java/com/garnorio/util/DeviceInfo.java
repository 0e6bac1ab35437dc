/*
 * Gathers device, telephony, network, display, build and app-version details into public fields of
 * one shared instance. getInstance creates that instance on first call, and init must run once
 * with the Application before the fields hold real values, because every reader goes through the
 * stored context. init calls the private readers in a fixed order and passes most string results
 * through defaultIfEmpty, so a missing value shows up as the text "null". The remaining public
 * methods read on demand, some through their own context argument and getCellInfo through both
 * that argument and the stored context.
 */
package com.garnorio.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 设备信息封装(单例模式)
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	protected Context context; 

	public String deviceId = "0000000000000000";//设备识别码
	
	public String subscriberId = "";//当前移动用户的IMSI值
	
	public String macAddress;//WiFi MAC地址，WLAN_MAC地址
	
	public String manufacturer = "";//手机制造商
	public String model = ""; //手机型号
	public String device = "";
	public String osRelease ;
	/**
	 * These defaults hold only until loadBuildInfo overwrites them; if that method throws partway,
	 * the later fields keep their defaults.
	 */
	public int sdkVersion = 3; //android sdk版本
	public int densityDpi = 160; // 屏幕密度
	
	public String networkType="";// 网络类型(wifi/2g/3g)
	
	public String uuid = "";
	
	public String hardware = "default";
	public String display = "unknown";
	public String versionRelease = "unknown";
	public String board = "unknown";
	public String screenResolution = "";

	public int versionCode = 0; //客户端版本号(int)，如：50
	public String versionName ; //客户端版本号(string)，如：5.0.0
	public String cpuAbi = ""; //终端CPU名称 如：armeabi-v7a
	public boolean isArmeabi ; //是否是armeabi平台
	
	/**
	 * Creates the instance on first call; its fields stay at their defaults until init runs.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}
	
	protected DeviceInfo(){
	}
	
	/**
	 * 初始化信息
	 */
	public void init (Application application) {
		// Stored first because every reader called below looks up system services or resources
		// through it.
		this.context = application;

		deviceId = defaultIfEmpty(readDeviceId());
		subscriberId = defaultIfEmpty(readSubscriberId());
		
		// Any exception from AdvertisingId yields a fresh random UUID, so the value can differ
		// between runs; an empty result becomes "null".
		uuid=defaultIfEmpty(readUuid());
		
		int networkCode = CommonUtils.getNetworkType(this.context);
		// Any code other than TYPE_WIFI is labelled "2g/3g".
		if(networkCode == ConnectivityManager.TYPE_WIFI){//WIFI
			this.networkType = "wifi";
		}
		else{//2G/3G
			this.networkType = "2g/3g";
		}
		
		versionCode = getVersionCode(this.context);
		versionName = defaultIfEmpty(getVersionName(this.context));
		
		cpuAbi = defaultIfEmpty(Build.CPU_ABI);
		// Checked after the default is applied, so a missing ABI gives "null" and false;
		// "armeabi-v7a" gives true, while "arm64-v8a" gives false.
		isArmeabi = cpuAbi.contains("armeabi");

		screenResolution = defaultIfEmpty(readScreenSize());
		
		loadBuildInfo();

		// Both the null returned when no wlan0 interface exists and the empty string for a missing
		// hardware address end up as "null".
		macAddress = defaultIfEmpty(readMacAddress());
	}
	
	/**
	 * Maps null and "" alike to the four-letter text "null", so callers see that text rather than
	 * a real null.
	 */
	private String defaultIfEmpty(String s){
		if (TextUtils.isEmpty(s)){
			return "null";
		}
		return s;
	}

	/**
	 * 读取屏幕密度、系统版本及Build中的设备字段
	 */
	private void loadBuildInfo() {
		// One catch covers all assignments, so an exception leaves the later fields at their
		// previous values.
		try {
			DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
			densityDpi = dm.densityDpi;
			sdkVersion = Build.VERSION.SDK_INT;
			osRelease = Build.VERSION.RELEASE;
			osRelease = defaultIfEmpty(osRelease);
			manufacturer = defaultIfEmpty(Build.MANUFACTURER);
			model = defaultIfEmpty(Build.MODEL);
			device = defaultIfEmpty(Build.DEVICE);
			hardware = defaultIfEmpty(Build.HARDWARE);
			display = defaultIfEmpty(Build.DISPLAY);
			versionRelease = defaultIfEmpty(Build.VERSION.RELEASE);
			board = defaultIfEmpty(Build.BOARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备id
	 */
	@SuppressLint("MissingPermission")
	private String readDeviceId() {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId =  tm.getDeviceId();
			try{
				// Falls back to the SIM serial only when the device id is null or empty; an
				// exception here is swallowed and the first result is kept.
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = tm.getSimSerialNumber();//获取sim卡序列号作为备用
				}
			}catch(Exception e){
			}
		} catch (Exception e) {
		}
		// Also reached when the service lookup or getDeviceId throws, so the result is never
		// empty.
		if(TextUtils.isEmpty(deviceId)){
			deviceId = "0000000000000000";
		}
		return deviceId;
	}
	
	@SuppressLint("MissingPermission")
	private String readSubscriberId() {
		String id = "";
		try {
			TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getSubscriberId();
		} catch (Exception e) {
		}
		// Null becomes "", which init's defaultIfEmpty then turns into "null".
		if(TextUtils.isEmpty(id)){
			id = "";
		}
		return id;
	}

    public int getPhoneType() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getPhoneType();
        }catch (Exception e){

        }
        // Returned when the service call throws, for example when init has not yet set the
        // context.
        return -1;
    }

	/**
	 * 获取识别码，出错时返回随机UUID
	 */
	private String readUuid() {
		try {
			return AdvertisingId.getId();
		} catch (Exception e) {
			return UUID.randomUUID().toString();
		}
	}
	
	/**
	 * 屏幕分辨率
	 * 结构为：height x width
	 */
	private String  readScreenSize(){
		 DisplayMetrics dm = new DisplayMetrics();  
		 ((WindowManager)  this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		 // Height comes first, e.g. "1920x1080" for a display 1080 pixels wide and 1920 tall.
		 return dm.heightPixels+"x"+dm.widthPixels;
		 
	}
	
	/**
	 * 获取程序版本号(versionCode)
	 */
	public int getVersionCode(Context con) {
		PackageManager pm = con.getPackageManager();
		int versionCode = 0;
		try {
			// Flag 0 asks for no extra package data; if the package is not found, 0 is returned.
			PackageInfo packageInfo = pm.getPackageInfo(con.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	/**
	 * 获取程序版本名(versionName)
	 */
	public String getVersionName(Context con) {
		PackageManager pm = con.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(con.getPackageName(), 0);
			// Returns "" if the lookup fails; versionName itself can be null, which init then maps
			// to "null".
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * wifi mac地址获取
	 */
	private String readMacAddress() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only the interface named wlan0, in any letter case, is used; without it the loop
				// ends and null is returned.
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}
					StringBuilder mac = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two uppercase hex digits plus a colon, and the
						// trailing colon is removed below, e.g. six bytes give
						// "AA:BB:CC:DD:EE:FF".
						mac.append(String.format("%02X:",b));
					}
					if (mac.length() > 0) {
						mac.deleteCharAt(mac.length() - 1);
					}
					return mac.toString();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	@SuppressLint("MissingPermission")
	public JSONObject getCellInfo(Context context) {
		JSONObject result = new JSONObject();

		TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when PermissionUtils reports the location permissions missing; this check
		// uses the context argument, while the TelephonyManager above comes from the stored
		// context.
		if (!PermissionUtils.hasPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}))
		{
			return null;
		}
		// Only GSM cell locations are used; any other type or none gives null.
		GsmCellLocation location = tm.getCellLocation() instanceof GsmCellLocation ? (GsmCellLocation) tm.getCellLocation()
				: null;
		if (location == null) {
			return null;
		}

		int mcc = 0;
		int mnc = 0;
		int cid = 0;
		int lac = 0;
		String networkOperator = tm.getNetworkOperator();
		if (networkOperator != null && !networkOperator.equals("")) {
			// The operator string is split after three digits, e.g. "12345" gives mcc 123 and mnc
			// 45; parseInt drops leading zeros, so "12305" gives mnc 5. With an empty operator all
			// four values stay 0.
			mcc = Integer.parseInt(networkOperator.substring(0, 3));
			mnc = Integer.parseInt(networkOperator.substring(3));
			cid = location.getCid();
			lac = location.getLac();
		}

		try {
			result.put("mcc", mcc);
			result.put("mnc", mnc);
			result.put("lac", lac);
			result.put("cid", cid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取设备名称
	 */
	public String getDeviceName() {
		String company = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The prefix test is case-sensitive; "Acme" with model "Acme X1" returns the capitalized
		// model alone, while "Acme" with "X1" returns "Acme X1".
		if (model.startsWith(company)) {
			return StringUtils.capitalize(model);
		} else {
			return StringUtils.capitalize(company) + " " + model;
		}
	}

    /**
     * 是否能获取传感器服务
     */
    public boolean hasSensor(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Reports only whether the service object exists, not whether any sensor is present.
        return (manager != null);
    }

    public String encodeUrl(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the single-argument encode, which uses the platform default charset.
            return URLEncoder.encode(value);
        }
    }

	/**
	 * 获取sdk版本
	 */
	public int getLibraryVersion(Context context) {
		// Returns a fixed constant; the context argument is not read.
		return 2019011510;
	}

}
