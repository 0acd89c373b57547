/*
 * Collects device and location details for a user: app type, CPU ABI, manufacturer, phone model
 * and type, OS and app versions, network type, coordinates and a creation time. Every value is a
 * string, so numbers such as latitude and longitude are stored as text. They must be formatted
 * before they are set and parsed after they are read.
 */
package cn.alrino.oggs.bean;

/**
 * 
 * 项目名称：OGGS <br>
 * 包名称：cn.alrino.oggs.bean <br>
 * 功能说明：存储用户手机信息，定位信息 <br>
 */
public class UserDataModel {

	private String appType;
	private String cpuABI;// http://developer.android.com/reference/android/os/Build.html
	/**
	 * The date is kept as text in whatever format the caller used. Sorting these strings orders
	 * them by time only if that format is fixed-width and starts with the year.
	 */
	private String createTime;// 日期
	/**
	 * Because this is text, a value such as "31.23" keeps whatever precision the caller wrote, and
	 * nothing checks that it lies between -90 and 90.
	 */
	private String latitude;// 纬度
	/**
	 * This is stored as text with no check that it lies between -180 and 180.
	 */
	private String longitude;// 经度
	private String manuFacturer;
	private String netWorkType;// 2G、3G、WIFI
	private String phoneMODEL;// 手机型号
	private String phoneType;
	private String systemVersion;// OS版本
	/**
	 * This links the device record to a user. It is stored as given and is not checked against the
	 * other fields.
	 */
	private String userId;
	private String versionName;// 当前软件版本号，例如：1.0

	public String getAppType() {
		return appType;
	}

	public String getCpuABI() {
		return cpuABI;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getManuFacturer() {
		return manuFacturer;
	}

	public String getNetWorkType() {
		return netWorkType;
	}

	public String getPhoneMODEL() {
		return phoneMODEL;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getUserId() {
		return userId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setCpuABI(String cpuABI) {
		this.cpuABI = cpuABI;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setManuFacturer(String manuFacturer) {
		this.manuFacturer = manuFacturer;
	}

	public void setNetWorkType(String netWorkType) {
		this.netWorkType = netWorkType;
	}

	public void setPhoneMODEL(String phoneMODEL) {
		this.phoneMODEL = phoneMODEL;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
