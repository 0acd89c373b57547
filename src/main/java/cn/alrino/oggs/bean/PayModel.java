/*
 * Order data returned after a top-up is submitted: the signed Alipay order string, or the WeChat
 * Pay prepay fields, all read-only Strings.
 */
package cn.alrino.oggs.bean;

/**
 * 提交充值后服务器给的订单：支付宝的订单串，微信支付的预支付参数
 */
public class PayModel {
	private String orderInfo;// 支付宝订单信息(已签名)
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	/**
	 * packageValue holds the package parameter; every value is passed on exactly as received.
	 */
	private String packageValue;
	private String sign;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
