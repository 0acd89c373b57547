/*
 * Shows a banner on this fragment's view and sends taps on it to different screens, based on the
 * banner's type field. onCreateView inflates the layout and calls getBanner, which posts a request
 * and, when the reply has status 1, loads the first entry's image into iv_banner and attaches a
 * click listener. The listener reads cdata when the tap happens. A logged-out tap opens a
 * login/register bottom dialog. A logged-in tap may open a web view or the invite screen, or call
 * getUrl or getGoodDetail, which post the saved token and start CreditActivity or PayActivity from
 * the reply.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.CreditActivity;
import cn.alrino.oggs.activity.InviteFriendActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.PayActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.activity.WebViewActivity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.dialog.GGSShareUtil;
import cn.alrino.oggs.dialog.PublicDialog;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFindFragment extends Fragment {

	/**
	 * Built only when null, so a recreated view reuses the same dialog. It serves both the
	 * logged-out banner menu and the error tip in getGoodDetail.
	 */
	private PublicDialog publicDialog;
	/**
	 * Root of the inflated layout, also used as the anchor for the bottom dialog.
	 */
	private View view ;

	
	private ImageView iv_banner;
	/**
	 * Banner list from the last status-1 reply; only element 0 is ever read, and it stays null
	 * until a reply arrives.
	 */
	private List<CommercialModel> cdata; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_find_fragment, null);

		if (publicDialog == null) {
			publicDialog = new PublicDialog(getActivity());
		}
		
		iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
		// A new request is sent every time the view is created; the banner stays as laid out until
		// the reply comes back.
		getBanner();
		return view;
	}

	
	/**
	 * banner
	 */
	private void getBanner(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("registrationId",JPushInterface.getRegistrationID(getActivity()));
		params.addQueryStringParameter("position","2");
		params.addQueryStringParameter("appType","1");
		
		// The 10 * 1000 values give this HttpUtils instance a 10000 ms timeout and a 10000 ms
		// cache expiry; the same pair is used by every request here.
		HttpUtils http = new HttpUtils(10 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);
			
		http.send(HttpRequest.HttpMethod.POST, "http://api.appserver.example/v30/global/activity",params,
			new RequestCallBack<String>() {

				@Override
				public void onStart() { }

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
						// Only status 1 goes on; any other status, or a network failure, leaves
						// the banner with no image and no click handler.
						ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result,ResultModel.class);
						if (result.getStatus() == 1) {
							try {
								// The result object is turned back into text, and its "commercial"
								// string is parsed again as a list of CommercialModel.
								JSONObject obj = new JSONObject(result.getResult().toString());
								cdata = (List<CommercialModel>) JsonUtils.fromJson(obj.getString("commercial"),
								new TypeToken<List<CommercialModel>>() {}.getType());
								// A missing or empty list returns before a listener is set, so
								// taps on the banner do nothing.
								if(cdata==null||cdata.size()==0)
									return;
								ImageLoader.getInstance().displayImage(cdata.get(0).getImgUrl(), iv_banner,
										MainApplication.getInstance().getOptionsDefult());
								iv_banner.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										// Login is checked at each tap, not when the banner loads,
										// so logging in later makes the same banner usable.
										if (UserSpService.isLogin()) {
											if(cdata!=null&&cdata.size()!=0){
												// Needs a non-empty link and a type other than "1".
												// Types outside "2" to "5" fall through with no
												// action. For example, type "4" opens
												// InviteFriendActivity only when linkUrl is exactly
												// "share".
												if(cdata.get(0).getLinkUrl()!=null&&!"".equals(cdata.get(0).getLinkUrl())&&!"1".equals(cdata.get(0).getType())){
													if("3".equals(cdata.get(0).getType())){
														// The link, endSign and product id go to the web
														// view as extras.
														startActivity(new Intent(getActivity(),WebViewActivity.class)
														.putExtra("url",cdata.get(0).getLinkUrl()).putExtra("endSign",cdata.get(0).getEndSign()).putExtra("pid",cdata.get(0).getProductId()));
													}else if("2".equals(cdata.get(0).getType())){
														getUrl();
													}else if("4".equals(cdata.get(0).getType())){
														if(cdata.get(0).getLinkUrl().equals("share")) {
															Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
															getActivity().startActivity(intent);
														}
													}else if("5".equals(cdata.get(0).getType())){
														// The product id must parse as a long later in
														// getGoodDetail.
														getGoodDetail(cdata.get(0).getProductId());
													}
												}
											}
										} else {
											// Logged-out path: each button starts its activity and
											// then dismisses the menu.
											publicDialog.showBottomDialog(view);
											publicDialog.getmenuWindow().setFunone(getString(R.string.login_str),
													new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															Intent intent = new Intent(getActivity(), LoginActivity.class);
															startActivity(intent);
															publicDialog.menuDialogDismiss();
														}
													});

											publicDialog.getmenuWindow()
													.setFuntwo(getString(R.string.register),
															new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	Intent intent = new Intent(getActivity(), RegisterActivity.class);
																	startActivity(intent);
																	publicDialog.menuDialogDismiss();
																}
															});
										}
										
									}});
								}catch (JSONException e) {
									e.printStackTrace();
								}
						}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		
	
	}

	/**
	 * 获取商品信息
	 */
	private void getGoodDetail(final String pid){
		// Posts the saved token and the product id. On status 1 it fills a RechargeModel (pid,
		// price as money, name stored in tutorshipMinute) and hands it to PayActivity under
		// "data". Any other status shows the server message in a tip dialog.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10*1000);
		http.configCurrentHttpCacheExpiry(10*1000);
		http.send(HttpRequest.HttpMethod.POST, "http://api.appserver.example/v30/global/goodDetail", params, new RequestCallBack<String>(){

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(!isAdded())//用户已离开界面
					return;
				ResultModel result = (ResultModel)JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				if(result.getStatus()==1){
					try {
						JSONObject obj = new JSONObject(result.getResult().toString());
						RechargeModel model = new RechargeModel();
						// A pid that is not numeric makes Long.valueOf throw
						// NumberFormatException, which the JSONException catch below does not
						// cover. For example, "42" becomes 42L.
						model.setPid(Long.valueOf(pid));
						// For a reply such as {"price":9.9,"name":"x"}, money is set to 9.9 and
						// tutorshipMinute to "x".
						model.setMoney(obj.getDouble("price"));
						model.setTutorshipMinute(obj.getString("name"));
						startActivity(new Intent(getActivity(),PayActivity.class).putExtra("data", model));
					} catch (JSONException e) {
						
					}
				}else{
					publicDialog.showTipDialog(result.getMessage(), "确定");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}


	/**
	 * 换购接口
	 */
	private void getUrl(){
		// Posts only the saved token. A status-1 reply must carry a "url" string, which
		// CreditActivity opens with fixed colours for the navigation bar and title.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));

		HttpUtils http = new HttpUtils(10*1000);
		http.configCurrentHttpCacheExpiry(10*1000);
		http.send(HttpRequest.HttpMethod.POST, "http://api.appserver.example/v30/global/find", params, new RequestCallBack<String>(){
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				if(!isAdded())//用户已离开界面
					return;
				ResultModel result = (ResultModel)JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				if(result.getStatus()==1){
					try {
						JSONObject obj = new JSONObject(result.getResult().toString());
						
						Intent intent = new Intent();
						intent.setClass(getActivity(), CreditActivity.class);
						intent.putExtra("navColor","#191D28");
						intent.putExtra("titleColor","#ffffff");
						intent.putExtra("url",obj.getString("url"));
						startActivity(intent);

						// Set as a static field after the activity is started, replacing any
						// earlier listener. Its callbacks use this fragment's getActivity() and
						// startActivity.
						CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
							@Override
							public void onLocalRefresh(WebView mWebView,String credits) {

							}

							@Override
							public void onShareClick(WebView webView,String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
								// The share targets the URL the page supplies. The page's title
								// and thumbnail are used, along with a fixed message.
								GGSShareUtil shareUtil = new GGSShareUtil(getActivity());

								shareUtil.info = new ShareUrlModel();
								shareUtil.info.setShareUrl(shareUrl);

								shareUtil.shareDynamic(webView,shareTitle,"我在积分商城兑换了这个哦！赚积分赢好礼，快来星星园！",shareThumbnail,0,null,null);
							}

							@Override
							public void onLoginClick(WebView webView,String currentUrl) {
								// The dialog uses the web view's own context; "是" starts
								// LoginActivity through this fragment, and "否" only closes the
								// dialog.
								Context context = webView.getContext();
								new AlertDialog.Builder(context)
										.setTitle("跳转登录")
										.setMessage("跳转到登录页面？")
										.setPositiveButton(
												"是",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														startActivity(new Intent(getActivity(), LoginActivity.class));
													}
												})
										.setNegativeButton("否", null).show();
							}

							@Override
							public void onCopyCode(WebView webView, String code) {
								// Only reports the code given by the page; both buttons just
								// dismiss, and no clipboard work happens here.
								Context context = webView.getContext();
								new AlertDialog.Builder(context)
										.setTitle("复制券码").setMessage("已复制，券码为：" + code)
										.setPositiveButton("是", null)
										.setNegativeButton("否", null).show();
							}
						};
					} catch (JSONException e) {
						
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * Together with the overrides below, this only forwards to the superclass and adds no
	 * behaviour.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
