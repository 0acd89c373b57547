/*
 * Starts an Alipay or WeChat payment from the order data in the PayModel. The Alipay path calls
 * PayTask.pay on a new thread and posts the raw result string to the handler with what 1. The
 * WeChat path registers the app and sends a PayReq. It posts a message with what 2 only when the
 * request cannot be sent; the payment outcome arrives through WeChat's own callback.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.alrino.oggs.bean.PayModel;
import cn.alrino.oggs.bean.RechargeModel;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 调起支付宝、微信支付，结果经 handler 交回付款界面：
 * 1 支付宝结果串(PayResult 解析)，2 未能调起支付时的说明
 */
public class PayUtil {
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private Activity activity;
	private Handler handler;
	private PayModel payModel;
	private RechargeModel info;

	public PayUtil(Activity activity, Handler handler, PayModel payModel, RechargeModel info) {
		this.activity = activity;
		this.handler = handler;
		this.payModel = payModel;
		this.info = info;
	}

	/**
	 * 支付宝支付：PayTask.pay 会阻塞，放在子线程中调用
	 */
	public void payByZhifubao() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payModel.getOrderInfo(), true);
				// obtainMessage sets what and obj, so the receiving handler finds the raw string
				// in msg.obj and can parse it with PayResult.
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 微信支付：发出预支付请求，结果由微信回调
	 */
	public void payByWechat() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, payModel.getAppId());
		api.registerApp(payModel.getAppId());
		PayReq req = new PayReq();
		req.appId = payModel.getAppId();
		req.partnerId = payModel.getPartnerId();
		req.prepayId = payModel.getPrepayId();
		req.nonceStr = payModel.getNonceStr();
		req.timeStamp = payModel.getTimeStamp();
		req.packageValue = payModel.getPackageValue();
		req.sign = payModel.getSign();
		// extData carries the recharge amount from the RechargeModel as text, alongside the signed
		// fields copied from the PayModel.
		req.extData = info.getMoney() + "";
		if (!api.sendReq(req)) {
			handler.sendMessage(handler.obtainMessage(SDK_CHECK_FLAG, "微信未能调起支付"));
		}
	}
}
