/*
 * Shows the signed-in user's profile and lets the user edit it. initData fills the views from
 * values stored in UserSpService, and each row click opens another screen for a result, a bottom
 * menu, or a date picker. Results return through onActivityResult, keyed by the request-code
 * constants. The avatar path runs camera or album, then the system crop, then setResultImage, then
 * uploadHeadImg, with Config.TEMP_IMAGE as the scratch file each step reads or overwrites. Gender
 * and birthday changes post to the profile endpoint and write the new value back to UserSpService
 * only when the server answers status 1; status -1 calls reLogin.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.DatePickerDialog;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ImageFileUtil;
import cn.alrino.oggs.util.ImageUtils;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.RoundImageView;
import cn.alrino.oggs.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class UserBaseInfoActivity extends BaseActivity {

	@ViewInject(R.id.status)
	private LinearLayout status;
	@ViewInject(R.id.rlayout_nick)
	private RelativeLayout rlayout_nick;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.tv_nickname)
	private TextView tvNickname;
	@ViewInject(R.id.ivhead)
	private RoundImageView ivHead;
	@ViewInject(R.id.tv_shcool)
	private TextView tvShcool;
	@ViewInject(R.id.tv_mobilenumber)
	private TextView tvMobilenumber;
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.txtstatus)
	private TextView txtstatus;
	/**
	 * Built anew on each birthday click and read again by dateListner when the user submits, so it
	 * always refers to the picker last shown.
	 */
	private DatePickerDialog dWindow;

	/**
	 * onActivityResult switches on these request codes, so each screen started for a result must
	 * use a distinct value.
	 */
	public final static int SELECT_CAMERA = 0; // 拍照
	public final static int SELECT_ALBUM = 1; // 相册
	public final static int SELECT_CROP = 2; // 裁剪
	public final static int SELECT_SCHOOL = 3; // 学校
	public final static int SELECT_NICKNAME = 4; // 昵称
	/**
	 * Comma-joined grade codes, for example "3,5", built from the stored or returned grade list
	 * and passed to the grade screen as "selectid".
	 */
	private String gradeID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userbaseinfo_perfect);
		// The @ViewInject fields stay null and the @OnClick methods stay unbound until this runs,
		// so it must follow setContentView and precede any view access below.
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.user_baseinfo));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		topcontrol.setIvBackIcon(R.drawable.top_back);
		mPageName = getString(R.string.user_baseinfo);
		initData();
		ChangeTextView();
	}

	private void initData() {
		// Shows a hint when no gender is stored but does not return, so the other fields still
		// load and the sex label keeps its layout default.
		if (UserSpService.getStirng("gender").isEmpty()
				|| UserSpService.getStirng("gender") == "") {
			showHint(getString(R.string.user_gander_message), R.drawable.error_icon);
		}
		if (UserSpService.getStirng("gender").equals("1")) {
			tv_sex.setText("男");
			
		} else if (UserSpService.getStirng("gender").equals("2")) {
			tv_sex.setText("女");
		}
		tvNickname.setText(UserSpService.getStirng("nickname"));
		if (UserSpService.getStirng("birth") != null&& !UserSpService.getStirng("birth") .equals("")) {
			tvBirthday.setText(UserSpService.getStirng("birth"));
		}
		if (UserSpService.getStirng("gradeConcern") != null) {
			// The names are joined with spaces and the codes with commas, then each string loses
			// its one trailing separator.
			String tmpname = "";
			List<GradeModel> gradeList = JsonUtils.fromJson(UserSpService.getStirng("gradeConcern"),
					new TypeToken<List<GradeModel>>() {
					}.getType());
			if (gradeList != null) {
				for (GradeModel gradeModel : gradeList) {
					tmpname += gradeModel.getName() + " ";
					gradeID += gradeModel.getCode() + ",";
				}
				// Example: names "A","B" give "A B " of length 4, and trim yields "A B", so
				// substring(0, 3) keeps "A B". Codes 1,2 give "1,2," of length 4, and substring(0,
				// 3) yields "1,2". The guard skips this for an empty list, where substring(0, -1)
				// would throw.
				if (tmpname.length() > 0) {
					tmpname = tmpname
							.trim()
							.substring(0, tmpname.length() - 1);
					gradeID = gradeID
							.trim()
							.substring(0, gradeID.length() - 1);
				}
				tvShcool.setText(tmpname);
			}
		}
		// When the stored "pic" value is empty, the loader falls back to the small_famale
		// drawable. The image is cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.small_famale)
		.cacheOnDisc(true).build();
		ImageUtils.mImageLoader.displayImage(UserSpService.getStirng("pic"),
				ivHead, options);
		tvMobilenumber.setText(UserSpService.getStirng("mobile"));
		String ggsNumber = UserSpService.getStirng("ggsNumber");
		// TextUtils.isEmpty treats both null and "" as empty, so a missing number leaves the label
		// blank rather than showing "null".
		if (TextUtils.isEmpty(ggsNumber)) {
			txtstatus.setText("");
		} else {
			txtstatus.setText(ggsNumber);
		}
	}

	// 回退页面
	@OnClick(R.id.iv_back)
	private void back(View view) {
		this.finish();
		System.gc();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	// 头像点击事件
	@OnClick(R.id.rlayout_ico)
	private void userIcoClick(View view) {

		// The two actions are attached to menuWindow only after showBottomDialog(status) has been
		// called. Both actions lead to onActivityResult with SELECT_CAMERA or SELECT_ALBUM.
		showBottomDialog(status);
		menuWindow.setFunone("拍照", cameraListener);
		menuWindow.setFuntwo("从相册选择", photoalListener);
	}

	// 昵称点击
	@OnClick(R.id.rlayout_nick)
	public void userNameClick(View view) {
		Intent intent = new Intent(this, AddNickNameActivity.class);
		// Type "2" and the current nickname go to the edit screen. Its reply arrives under
		// SELECT_NICKNAME and is handled by setNameData.
		intent.putExtra("type", "2");
		intent.putExtra("nickName", UserSpService.getStirng("nickname"));
		startActivityForResult(intent, SELECT_NICKNAME);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@OnClick(R.id.rlayout_sex)
	// 性别选择
	private void userSexClick(View view) {
		showBottomDialog(status);
		menuWindow.setFunone(getString(R.string.sex_male), maleListener);
		menuWindow.setFuntwo(getString(R.string.sex_female), femaleListener);
	}

	@OnClick(R.id.rlayout_birthday)
	// 出生日期点击事件
	private void userBirthdayClick(View view) {
		// The picker is seeded with the birthday text currently shown, and the window behind it is
		// dimmed to half alpha. Submit is handled by dateListner.
		dWindow = new DatePickerDialog(this, tvBirthday.getText().toString());
		backgroundAlpha(0.5f);
		dWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		dWindow
				.setOnDismissListener(new BaseActivity.menuDismissListener());
		dWindow.setSubmitClick(dateListner);
	}

	@OnClick(R.id.rlayout_shcool)
	// 准备就读学校
	private void userSchoolClick(View view) {
		Intent intent = new Intent(this, InfoStageActivity.class);
		// The current codes are passed so the grade screen gets the existing selection. The reply
		// comes back under SELECT_SCHOOL to setSchoolInfo.
		intent.putExtra("selectid", gradeID);
		intent.putExtra("type", "2");
		startActivityForResult(intent, SELECT_SCHOOL);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@OnClick(R.id.rlayout_mobilenumber)
	// 点击修改手机号码
	private void userMobileClick(View view) {
		startActivity(new Intent(UserBaseInfoActivity.this,
				ChangeTelphoneActivity.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void ChangeTextView() {
		// When the nickname label gains focus, the soft keyboard is hidden, because the nickname
		// is edited on its own screen.
		tvNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					Utils.hideSoftInput(tvNickname);
				}
			}
		});
	}

	/**
	 * Returns true when the event's x and y fall within the view's on-screen box, edges included.
	 * Example: a view at (100, 200) that is 50 by 30 accepts x from 100 to 150 and y from 200 to
	 * 230.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	@OnClick(R.id.rlayout_editpwd)
	// 点击修改登录密码
	private void userEditPwdClick(View view) {
		startActivity(new Intent(UserBaseInfoActivity.this,
				ChangePasswordActivity.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the camera branch checks resultCode, because the photo is written to TEMP_IMAGE
		// through EXTRA_OUTPUT and no data intent is needed. The other branches only require
		// non-null data.
		case SELECT_CAMERA:
			if (resultCode == RESULT_OK) {
				File file = new File(Config.TEMP_IMAGE);
				CropImg(Uri.fromFile(file));
			}
			break;
		case SELECT_ALBUM:
			if (data != null) {
				// The picked image is first re-encoded into TEMP_IMAGE. A null result means the
				// copy failed, and then no crop is started.
				Uri tempUri = convertUri(data.getData());
				if (tempUri != null) {
					CropImg(tempUri);
				}
			}
			break;
		case SELECT_CROP:
			if (data != null) {
				setResultImage(data);
			}
			break;
		case SELECT_SCHOOL:
			if (data != null) {
				setSchoolInfo(data);
			}
			break;
		case SELECT_NICKNAME:
			if (data != null) {
				setNameData(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a square 150 by 150 crop. With return-data true, the bitmap comes back in the
	 * "data" extra, which setResultImage tries before falling back to a content Uri.
	 */
	public void CropImg(Uri uri) {
		// 调用Android系统自带的一个图片剪裁页面,
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 进行修剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_CROP);

	}

	@SuppressWarnings("unused")
	public void setSchoolInfo(Intent data) {
		if (data != null) {
			String tmpname = "";
			// Cleared first, because otherwise the new codes would be appended to the ones built
			// in initData. Joining and trimming then follow the same steps shown there.
			gradeID = "";
			List<GradeModel> gradeList = JsonUtils.fromJson(data.getStringExtra("gradeConcern"),
					new TypeToken<List<GradeModel>>() {
			}.getType());
			for (GradeModel gradeModel : gradeList) {
				tmpname += gradeModel.getName() + " ";
				gradeID += gradeModel.getCode() + ",";
			}
			if (tmpname.length() > 0) {
				tmpname = tmpname
						.trim()
						.substring(0, tmpname.length() - 1);
				gradeID = gradeID
						.trim()
						.substring(0, gradeID.length() - 1);
			}
				tvShcool.setText(tmpname);
		}
	}

	@SuppressWarnings("unused")
	public void setNameData(Intent data) {
		if (data != null) {
		    // Only the label changes here; nothing is written to UserSpService in this method.
		    String tmpNickName = data.getStringExtra("nickName");
		    	tvNickname.setText(tmpNickName);
		}
	}
	
	@SuppressWarnings("unused")
	public void setPhoneNumber(Intent data) {
		if (data != null) {
			// Takes the "mobile" extra and shows it as is.
			String mobilePhone = data.getStringExtra("mobile");
				tvMobilenumber.setText(mobilePhone);
	}}
	

	/**
	 * 处理裁剪结果，保存并上传头像
	 * 
	 * @param picdata
	 */
	public void setResultImage(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo;
			// Without an inline bitmap, the returned Uri is resolved to a file path through the
			// MediaStore DATA column. The method returns silently when there is no Uri or the
			// query gives no cursor.
			if (extras.get("data") == null) {
				Uri selectedImage = picdata.getData();
				if (selectedImage == null) {
					return;
				}
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					return;
				}
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				photo = ImageFileUtil.fileToBitmap(picturePath);
			} else {
				photo = (Bitmap) extras.get("data");
			}

			if (photo != null) {
				// Overwrites TEMP_IMAGE with a JPEG at quality 100. The inner finally closes the
				// stream even when the write throws. The upload starts only after a successful
				// write; on an IO error the trace is printed and no upload happens.
				File file = new File(Config.TEMP_IMAGE);
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, arrayOut);
						out.write(arrayOut.toByteArray());
					} finally {
						out.close();
					}
					uploadHeadImg(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 拍照
	 */
	private View.OnClickListener cameraListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The menu is dismissed before capture starts. EXTRA_OUTPUT points the camera at
			// TEMP_IMAGE, the file the SELECT_CAMERA branch then crops.
			menuWindow.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Config.TEMP_IMAGE)));
			startActivityForResult(intent, SELECT_CAMERA);

		}

	};

	/**
	 * 从相册获取图片
	 */
	private View.OnClickListener photoalListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			menuWindow.dismiss();
			// Any app that serves image content can answer. Its Uri comes back in data.getData()
			// under SELECT_ALBUM.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_ALBUM);

		}

	};

	/**
	 * 上传头像图片
	 * 
	 * @param file
	 */
	@SuppressWarnings("deprecation")
	private void uploadHeadImg(File file) {

		// The token goes in the query string, while the file is sent as a multipart body part
		// named "file".
		RequestParams params = new RequestParams();
		// 添加数据
		params
				.addQueryStringParameter("token", UserSpService
						.getStirng("token"));
		params.addBodyParameter("file", file);
		// The 50000 ms timeout is five times the 10000 ms used by the profile edits, which send
		// only small form fields.
		HttpUtils hu = new HttpUtils(50000);
		hu.configCurrentHttpCacheExpiry(10000);
		hu.send(HttpRequest.HttpMethod.POST, "http://api-host.example/v30/user/editPhoto", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						// On status 1, the result is read as a JSON object with a "url" field.
						// That URL is shown at once and stored as "pic", so initData loads it next
						// time.
						if (result.getStatus() == 1) {
							try {
								JSONObject obj = new JSONObject(result
										.getResult().toString());
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.showImageForEmptyUri(
												R.drawable.small_famale)
										.cacheOnDisc(true).build();
								ImageUtils.mImageLoader.displayImage(obj
										.getString("url"), ivHead, options);
								UserSpService.putStirng("pic", obj
										.getString("url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (result.getStatus() == -1) {
							reLogin();
						} else {
							showHint(getString(R.string.no_connect),
									R.drawable.error_icon);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}
				});
	}

	/**
	 * 上传选择的性别（男）
	 */
	private View.OnClickListener maleListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			// The menu closes first, then gender "1" is posted. onStart shows the request dialog,
			// and every branch below dismisses mDialog.
			menuWindow.dismiss();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", UserSpService.getStirng("token"));
			params.addBodyParameter("gender", "1");
			HttpUtils hu = new HttpUtils(10000);
			hu.configCurrentHttpCacheExpiry(10000);
			hu.send(HttpRequest.HttpMethod.POST, "http://api-host.example/v30/user/editProfile", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);
							if (result.getStatus() == 1) {
								showHint(result.getMessage().toString(),
										R.drawable.complete_icon);
								// The stored gender and the label change only after the server
								// confirms.
								UserSpService.putStirng("gender", "1");
								tv_sex.setText(getString(R.string.sex_male));
								mDialog.dismiss();
							} else if (result.getStatus() == -1) {
								reLogin();
								mDialog.dismiss();
							} else {
								mDialog.dismiss();
								showHint(getString(R.string.no_connect),
										R.drawable.error_icon);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							showHint(getString(R.string.no_connect),
									R.drawable.error_icon);
						}
					});

		}
	};

	/**
	 * 上传选择的性别（女）
	 */
	private View.OnClickListener femaleListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			// Same request as the male action but with "2". mDialog is dismissed before the
			// response is parsed, so it closes in every success branch.
			menuWindow.dismiss();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", UserSpService.getStirng("token"));
			params.addBodyParameter("gender", "2");
			HttpUtils hu = new HttpUtils(10000);
			hu.configCurrentHttpCacheExpiry(10000);
			hu.send(HttpRequest.HttpMethod.POST, "http://api-host.example/v30/user/editProfile", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);
							if (result.getStatus() == 1) {
								showHint(result.getMessage().toString(),
										R.drawable.complete_icon);
								UserSpService.putStirng("gender", "2");
								tv_sex.setText(getString(R.string.sex_female));
							} else if (result.getStatus() == -1) {
								reLogin();
							} else {
								showHint(getString(R.string.no_connect),
										R.drawable.error_icon);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							showHint(getString(R.string.no_connect),
									R.drawable.error_icon);
						}
					});
		}
	};

	/**
	 * Decodes the whole picked image, re-encodes it as JPEG at quality 100, and writes it to
	 * TEMP_IMAGE. Returns that file's Uri, or null if reading or writing throws an IO exception.
	 */
	private Uri convertUri(Uri uri) {
		Uri tempuri = null;
		try {
			Bitmap bmap = MediaStore.Images.Media.getBitmap(this
					.getContentResolver(), uri);
			ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
			bmap.compress(Bitmap.CompressFormat.JPEG, 100, arrayOut);
			File file = new File(Config.TEMP_IMAGE);
			// createNewFile returns false when the file already exists, and that is harmless here
			// because FileOutputStream truncates it anyway.
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(arrayOut.toByteArray());
			} finally {
				out.close();
			}
			tempuri = Uri.fromFile(file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempuri;
	}

	/**
	 * 日期选择变化
	 */
	private View.OnClickListener dateListner = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			// The label takes the picker's text before validation, so it shows the new date even
			// if the request later fails.
			tvBirthday.setText(dWindow.getText());
			dWindow.dismiss();
			final String birth = tvBirthday.getText().toString().trim();
			// An empty date only shows a hint and sends no request.
			if (Utils.isEmpty(birth)) {
				showHint(getString(R.string.user_birth_message),
						R.drawable.error_icon);
				return;
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", UserSpService
						.getStirng("token"));
				params.addBodyParameter("birth", birth);
				HttpUtils hu = new HttpUtils(10000);
				hu.configCurrentHttpCacheExpiry(10000);
				hu.send(HttpRequest.HttpMethod.POST, "http://api-host.example/v30/user/editProfile", params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								showRequestDialog();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								ResultModel result = JsonUtils.fromJson(
										responseInfo.result, ResultModel.class);
								if (result.getStatus() == 1) {
									showHint(result.getMessage().toString(),
											R.drawable.complete_icon);
									// The final local birth is stored only on status 1, so
									// UserSpService keeps the old date after a failed request.
									UserSpService.putStirng("birth", birth);
									mDialog.dismiss();
								} else if (result.getStatus() == -1) {
									reLogin();
									// On status -1, besides reLogin, any open AddNewSchoolActivity
									// is finished through AppManager before the dialog closes.
									AppManager.getAppManager().finishActivity(
											AddNewSchoolActivity.class);
									mDialog.dismiss();
								} else {
									showHint(getString(R.string.no_connect),
											R.drawable.error_icon);
									mDialog.dismiss();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								mDialog.dismiss();
								showHint(getString(R.string.no_connect),
										R.drawable.error_icon);
							}
						});

			}

		}
	};

}
