/*
 * Collects a new user's avatar, nickname, identity, gender and followed grade levels, then posts
 * them to the server. The avatar flows from the photo dialog, through the camera or gallery, into
 * a file at the temp photo path, then through a crop intent back to onPhotoResult, which uploads
 * it and keeps the returned pid in picId. Grade and nickname screens report back through
 * onActivityResult, which fills gradeCodes and the input views. Submitting validates, confirms,
 * posts, and on success saves the user and token and opens the main screen. The token is read once
 * in onCreate before preferences are cleared, so it lives only in this activity and its saved
 * state.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.ImprovingInformationView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.ConfirmDialogManager;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.BitmapUtils;
import cn.alrino.oggs.util.ImageLoaderHolder;
import cn.alrino.oggs.util.LoadingUtils;
import cn.alrino.oggs.util.RoundImageView;
import cn.alrino.oggs.util.SoftInputHelper;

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
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户信息页面
 */
public class NewInfoPerfectActivity extends BaseActivity implements
		IButtonClickListener {
	/**
	 * 启动相机请求码
	 */
	public static final int REQUEST_CAPTURE = 0;
	/**
	 * 照片裁剪请求码
	 */
	public static final int REQUEST_CROP = 2;
	/**
	 * 选择关注学段请求码
	 */
	public static final int REQUEST_GRADE = 3;
	/**
	 * 设置昵称请求码
	 */
	public static final int REQUEST_NICKNAME = 4;
	/**
	 * 从图库选择请求码
	 */
	public static final int REQUEST_PICK = 1;

	/**
	 * Read in onCreate from the saved state or from preferences, and written to saved state on
	 * recreation; it is sent with both the avatar upload and the info submit, and written back to
	 * preferences only after a successful submit.
	 */
	private String token;

	// 上传图像的id
	private String picId;
	// 关注学段的 JSON 数据
	private String gradeConcern;
	// 关注学段代码
	private String gradeCodes = "";
	private String tempValue;
	// 性别
	private String gender;

	/**
	 * 顶部标题栏
	 */
	@ViewInject(R.id.top_control)
	private TopControl topControl;

	/**
	 * 相机选项按钮点击事件
	 */
	private android.view.View.OnClickListener cameraClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The camera writes the full image to the temp photo path instead of returning it, so
			// the REQUEST_CAPTURE branch crops that same file.
			photoDialog.dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(ApiConstants.TEMP_PHOTO_PATH)));
			startActivityForResult(intent, REQUEST_CAPTURE);
		}
	};
	/**
	 * 图库选项按钮点击事件
	 */
	private android.view.View.OnClickListener galleryClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photoDialog.dismiss();
			// Any image provider may answer; the chosen content URI arrives under REQUEST_PICK and
			// is copied to a local file before cropping.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
		}
	};
	/**
	 * 头像
	 */
	@ViewInject(R.id.rlhead)
	private LinearLayout headLayout;

	/**
	 * 调用对话框显示提示信息
	 */
	private void showPromptDialog() {
		// The two labels map to clickButton indexes 0 and 1; setClickListener routes the presses
		// there, where index 0 clears preferences and leaves for the main screen.
		DialogManager2.getInstance().showConfirm(this,
				getString(R.string.info_prompt_message),
				getString(R.string.info_change), getString(R.string.info_off),
				0);
		DialogManager2.getInstance().setClickListener(this);
	}

	/**
	 * 头像图片焦点变化事件
	 * 
	 * @param v
	 * @param hasFocus
	 */
	@OnFocusChange(R.id.rlhead)
	private void onHeadLayoutFocusChange(View v, boolean hasFocus) {

		// Mirrors focus onto the selected state so the layout's selected look follows focus;
		// onClick also calls this directly with true.
		if (hasFocus) {
			headLayout.setSelected(true);
		} else {
			headLayout.setSelected(false);
		}
	}

	/**
	 * 头像图片
	 */
	@ViewInject(R.id.ivhead)
	private RoundImageView headImage;

	/**
	 * 头像提示文字
	 */
	@ViewInject(R.id.tv_head)
	private TextView headHint;

	/**
	 * 上传头像
	 */
	private void uploadAvatar(File imageFile) {
		// The token and type go in the query string and the image file goes in the POST body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("token", token);
		params.addBodyParameter("file", imageFile);
		HttpUtils http = new HttpUtils(ApiConstants.UPLOAD_HOST);
		http.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
		http.send(HttpRequest.HttpMethod.POST,
				ApiConstants.UPLOAD_AVATAR_PATH, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						showMessage(getString(R.string.no_connect),
								R.drawable.error_icon);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						showProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Status 1 carries JSON with url and pid; -1 and -2 send the user to log
						// in again; any other status shows the server message. A JSONException is
						// only printed, leaving picId unchanged, so validation still asks for an
						// avatar.
						progressDialog.dismiss();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							try {

								JSONObject jo = new JSONObject(result
										.getResult().toString());
								// Caches the avatar in memory and on disc; the fallback drawable
								// is shown if the returned url is empty.
								DisplayImageOptions options = new DisplayImageOptions.Builder()

								.cacheInMemory(true)
										.showImageForEmptyUri(
												R.drawable.info_famale)
										.cacheOnDisc(true).build();
								ImageLoaderHolder.imageLoader.displayImage(
										jo.getString("url"), headImage, options);

								headHint.setHint("");

								// validateInput checks this id first, and submitInfo sends it as
								// picId, so an avatar counts as set only after a successful
								// upload.
								picId = jo.getString("pid");
								// 获取焦点
								nicknameView.focusInput();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (result.getStatus() == -1) {
							reLogin();
						} else if (result.getStatus() == -2) {
							ActivityHelper.startLogin(NewInfoPerfectActivity.this);
						} else {
							showMessage(result.getMessage(),
									R.drawable.error_icon);
						}
					}
				});
	}

	/**
	 * Decodes the picked image fully into a bitmap, re-encodes it as JPEG at quality 100 into the
	 * temp photo path and returns a file URI for the crop step. On any IO failure it returns null,
	 * which the REQUEST_PICK branch reports as a missing avatar.
	 */
	private Uri saveImageFromUri(Uri uri) {
		Uri bmUri = null;
		try {
			Bitmap bmp = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
			File file = new File(ApiConstants.TEMP_PHOTO_PATH);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bOut.toByteArray());
			} finally {
				fos.close();
			}
			bmUri = Uri.fromFile(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmUri;
	}

	/**
	 * 确定按钮
	 */
	@ViewInject(R.id.btn_info)
	private Button infoButton;

	/**
	 * 确定按钮点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_info)
	private void onInfoButtonClick(View view) {
		showPromptDialog();
	}

	/**
	 * 输入合法性的验证
	 * 
	 * @return 输入是否合法
	 */
	private boolean validateInput() {
		// Checks fields in a fixed order (avatar, nickname, identity, gender, grade); the first
		// missing one gets focus and a message and stops the checks, so true means all five are
		// non-empty. The local gender shadows the field of the same name.
		boolean flag = false;
		String nickname = nicknameView.getText().toString().trim();
		String identity = identityView.getText().toString().trim();
		String gender = genderView.getText().toString().trim();

		if (ActivityHelper.isEmpty(picId)) {
			focusHeadLayout();
			showMessage("请上传您的头像", R.drawable.error_icon);
		} else if (ActivityHelper.isEmpty(nickname)) {
			nicknameView.focusInput();
			showMessage("请输入您的昵称", R.drawable.error_icon);
		} else if (ActivityHelper.isEmpty(identity)) {
			identityView.focusInput();
			showMessage("请选择您的身份", R.drawable.error_icon);
		} else if (ActivityHelper.isEmpty(gender)) {
			genderView.focusInput();
			showMessage("请选择您的性别", R.drawable.error_icon);
		}
		else if (ActivityHelper.isEmpty(gradeCodes)) {
			gradeView.focusInput();
			showMessage("请选择关注学段", R.drawable.error_icon);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 请求焦点的问题
	 */
	private void focusHeadLayout() {
		// In touch mode a view must be focusable in touch mode for requestFocus to succeed; the
		// result of findFocus is discarded.
		headLayout.setFocusable(true);
		headLayout.setFocusableInTouchMode(true);

		// 请求相应的控件获取焦点
		headLayout.requestFocus();
		// 查找那个控件获取焦点
		headLayout.findFocus();
	}

	/**
	 * 提交信息按钮
	 */
	@OnClick(R.id.btn_submit)
	private void onSubmitClick(View view) {
		// The identity text is read before validation and handed to the confirm dialog.
		String identity = identityView.getText().toString().trim();

		if (validateInput()) {
			ConfirmDialogManager.getInstance().show(this, identity,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The confirm dialog is closed before the request starts, so the
							// progress display is not hidden behind it.
							ConfirmDialogManager.getInstance().dismiss();
							submitInfo(view);
						}
					});
		}
	}

	/**
	 * 提交基本信息
	 * 
	 * @param view
	 */
	private void submitInfo(final View view) {
		RequestParams params = new RequestParams();
		String nickname = nicknameView.getText().toString().trim();
		String identity = identityView.getText().toString().trim();
		String gender = genderView.getText().toString().trim();

		// 身份类型
		params.addQueryStringParameter("type", identity);
		// 性别
		if (gender.equals("1")) {
			this.gender = "1";
			params.addQueryStringParameter("gender", this.gender);
		} else if (gender.equals("2")) {
			this.gender = "2";
			params.addQueryStringParameter("gender", this.gender);
		}
		// Sent in the query string, like the avatar upload; gradeCodes is the comma-joined list
		// built by onGradeResult.
		params.addQueryStringParameter("token", token);
		// 头像图片id
		params.addQueryStringParameter("picId", picId);
		// 昵称
		params.addQueryStringParameter("nickname", nickname);
		// 学段代码
		params.addQueryStringParameter("gradeConcern", gradeCodes);

		HttpUtils http = new HttpUtils(ApiConstants.API_HOST);
		http.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
		http.send(HttpRequest.HttpMethod.POST, ApiConstants.UPDATE_INFO_PATH,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						showMessage(getString(R.string.no_connect),
								R.drawable.error_icon);
					}

					@Override
					public void onStart() {
						showProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								arg0.result, ResultModel.class);
						// On success the returned user replaces stored user data, and the token is
						// stored again because onCreate cleared preferences; then the main screen
						// opens and this activity finishes.
						if (result.getStatus() == 1) {
							showMessage(result.getMessage().toString(),
									R.drawable.complete_icon);
							// 保存用户信息
							PreferenceHelper.saveUser((UserModel) JsonUtils.fromJson(
									result.getResult().toString(),
									UserModel.class));

							PreferenceHelper.putString("token", token);

							LoadingUtils.getInstance().dismiss(
									NewInfoPerfectActivity.this);

							// 跳转到主页面
							Intent intent = new Intent(
									NewInfoPerfectActivity.this,
									NewMainActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
						} else if (result.getStatus() == -1) {
							reLogin();
						} else if (result.getStatus() == -2) {
							ActivityHelper.startLogin(NewInfoPerfectActivity.this);
						} else {
							showMessage(result.getMessage(),
									R.drawable.error_icon);
						}
					}
				});
	}

	/**
	 * 昵称控件
	 */
	@ViewInject(R.id.nickname)
	private ImprovingInformationView nicknameView;

	/**
	 * 设置关注的控件
	 */
	public void onGradeResult(Intent data) {
		// Rebuilds both the label and gradeCodes from the returned JSON list, joining names with
		// spaces and codes with commas, then drops the trailing separator. Example: names "A","B"
		// with codes "1","2" give "A B " and "1,2,"; trim yields "A B" and substring(0, 4 - 1)
		// keeps "A B", and likewise codes become "1,2". An empty list leaves gradeCodes "" and the
		// view text untouched.
		if (data != null) {
			String gradeLable = "";
			gradeCodes = "";
			// 获取返回来的gradeConcern
			gradeConcern = data.getStringExtra("gradeConcern");
			// 反序列化
			Type type = new TypeToken<List<GradeModel>>() {
			}.getType();
			List<GradeModel> gradeConcerns = (List<GradeModel>) JsonUtils.fromJsonByType(
					gradeConcern, type);
			for (GradeModel gm : gradeConcerns) {
				gradeLable += gm.getName() + " ";
				// 学段代码
				gradeCodes += gm.getCode() + ",";
			}
			if (gradeLable.length() > 0) {
				gradeLable = gradeLable.trim().substring(0,
						gradeLable.length() - 1);
				// 获取选中的学段代码
				gradeCodes = gradeCodes.trim().substring(0,
						gradeCodes.length() - 1);
				gradeView.setText(gradeLable);
			}
		}
	}

	/**
	 * 关注控件
	 */
	@ViewInject(R.id.grade)
	private ImprovingInformationView gradeView;

	/**
	 * 第二次：裁剪图像
	 */
	public void cropImage(Uri data) {
		// Requests a square 150 by 150 crop with return-data, so the cropped bitmap comes back in
		// the "data" extra that onPhotoResult reads first.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 身份选择控件
	 */
	@ViewInject(R.id.identity)
	private ImprovingInformationView identityView;

	/**
	 * 设置昵称的结果集接收方法
	 */
	public void onNicknameResult(Intent data) {
		// The chosen nickname arrives under the "nickName" extra and simply replaces the view
		// text.
		if (data != null) {
			String nickName = data.getStringExtra("nickName");
			nicknameView.setText(nickName);
		}
	}

	/**
	 * 性别选择按钮
	 */
	@ViewInject(R.id.gender)
	private ImprovingInformationView genderView;

	/**
	 * 第三次 上传头像
	 */
	public void onPhotoResult(Intent data) {
		// Takes the cropped bitmap from the "data" extra; without it, it looks up the file path of
		// the returned URI through the DATA column and decodes that file. Any exception in that
		// lookup is swallowed, leaving photo null so nothing is uploaded. Null extras also skip
		// everything.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = null;
			if (extras.get("data") == null) {
				try {
					Uri photoUri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(photoUri,
							filePathColumn, null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();
						picturePath = cursor.getString(cursor
								.getColumnIndex(filePathColumn[0]));
					} finally {
						cursor.close();
					}
					photo = BitmapUtils.decodeFile(picturePath);
				} catch (Exception e) {
				}
			} else {
				photo = (Bitmap) extras.get("data");
			}
			if (photo != null) {
				// Overwrites the temp photo file with the JPEG so uploadAvatar sends a file on
				// disk; the same path also held the camera or gallery image before cropping.
				File imageFile = new File(ApiConstants.TEMP_PHOTO_PATH);
				try {
					FileOutputStream fos = new FileOutputStream(imageFile);
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						fos.write(baos.toByteArray());
					} finally {
						fos.close();
					}

					uploadAvatar(imageFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void clickButton(int index, int buttonType) {
		// Index 0 is the first dialog button and index 1 the second; buttonType is not used.
		switch (index) {
		case 0:// 清除用户信息并返回主页面
			DialogManager2.getInstance().dismiss();
			// Clearing preferences removes all stored data; the token only survives in this
			// activity, which is finished right after.
			PreferenceHelper.clear();
			startActivity(new Intent(this, NewMainActivity.class));
			finish();
			break;
		case 1: // 关闭对话框
			DialogManager2.getInstance().dismiss();
			break;
		}
	}

	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAPTURE:
			// Only RESULT_OK is checked here because the camera returns no data; the other
			// branches rely on a non-null Intent instead.
			if (resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(new File(ApiConstants.TEMP_PHOTO_PATH)));
			}
			break;
		case REQUEST_PICK:
			if (data != null) {
				// The picked image is copied to a local file first so the crop works on a file URI
				// rather than the provider's URI.
				Uri imageUri = saveImageFromUri(data.getData());
				if (imageUri != null) {
					cropImage(imageUri);
				} else {
					showMessage("请上传您的头像", R.drawable.error_icon);
				}
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				onPhotoResult(data);
			}
			break;
		case REQUEST_GRADE:
			// 设置学段的获取焦点显示
			gradeView.focusInput();
			if (data != null) {
				onGradeResult(data);
			}
			break;

		case REQUEST_NICKNAME:
			if (data != null) {
				onNicknameResult(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择头像
	 */
	@OnClick(R.id.rlhead)
	public void onClick(View v) {
		// Hides the keyboard if the nickname input is active, then focuses and selects the avatar
		// area before adding the camera and gallery options to photoDialog.
		SoftInputHelper sh = new SoftInputHelper();
		if (sh.isInputActive(nicknameView)) {
			InputMethodManager im = (InputMethodManager) nicknameView
					.getContext().getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(nicknameView.getWindowToken(), 0);
		}

		focusHeadLayout();
		onHeadLayoutFocusChange(headLayout, true);

		photoDialog.addCameraItem("拍照", cameraClickListener);
		photoDialog.addGalleryItem("从相册选择", galleryClickListener);
	}

	@OnClick(R.id.grade)
	public void onClick4(View v) {
		// Passes the current codes as "selectid" along with type "1" and the token; the chosen
		// list comes back under REQUEST_GRADE as the "gradeConcern" JSON.
		Intent intent = new Intent(NewInfoPerfectActivity.this,
				InfoStageActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("selectid", gradeCodes);
		intent.putExtra("token", token);
		startActivityForResult(intent, REQUEST_GRADE);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 完善信息活动页面视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_info_perfect);
		ViewUtils.inject(this);
		topControl.setTitleText(getString(R.string.perfect_info));
		topControl.setIvBackVisibility(View.VISIBLE);
		topControl.setIvBackIcon(R.drawable.close);
		title = getString(R.string.perfect_info);

		// 读取保存的token值
		token = savedInstanceState != null ? savedInstanceState
				.getString("token") : PreferenceHelper.getString("token");
		// 用户清除
		PreferenceHelper.clear();

		// Starts with focus on the avatar area, the first field validateInput checks.
		focusHeadLayout();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the token across recreation since preferences no longer store it.
		outState.putString("token", token);
	}

	/**
	 * 返回键处理
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The super call is skipped for back, so the default back handling does not run; the
		// prompt's first button is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框提示
			showPromptDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
