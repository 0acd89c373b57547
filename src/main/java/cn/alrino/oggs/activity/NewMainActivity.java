/*
 * Hosts the app's main screen, with home, message and "mine" fragments chosen by a bottom
 * RadioGroup or by broadcasts carrying ApiConstants.EXTRA_TYPE. onCreate fetches start-photo
 * metadata and may download a new photo through DownloadStartPhotoTask and saveBitmap. It also
 * starts LoginManager when the installed version name differs from the stored one, posts a
 * home-data request whose replies arrive through this class's ResultCallback methods, builds the
 * tabs and registers TabSwitchReceiver. switchFragment tracks currentFragment and hides or shows
 * fragments instead of replacing them. A worker thread sums cache and data sizes and hands the
 * total to the handler, which toggles the red badge; the static flags messageTabActive and resumed
 * are readable from other classes.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.fragment.HomePageFragment;
import cn.alrino.oggs.fragment.MainMessageFragment;
import cn.alrino.oggs.fragment.MineFragment;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.login.LoginManager;
import cn.alrino.oggs.params.StartPhotoParams;
import cn.alrino.oggs.storage.AccountInfo;
import cn.alrino.oggs.prefs.MessageHelper;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.prefs.PrefsHelper2;
import cn.alrino.oggs.prefs.VipHelper;
import cn.alrino.oggs.push.PushManager;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.CacheSizeHelper;
import cn.alrino.oggs.util.DataSizeHelper;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends BaseActivity implements ResultCallback{
    /**
     * Must be set before switchFragment is called, because switchFragment reads it to decide
     * whether to broadcast a message refresh.
     */
    public static boolean messageTabActive = false;//标记信息Tab是否处于活动状态

    /**
     * True between onResume and onPause.
     */
    public static boolean resumed = false;

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms later and shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;

    private MineFragment mineFragment;
    private MainMessageFragment messageFragment;
    private HomePageFragment homeFragment;
    /**
     * Null until the first switchFragment call, which then adds the fragment instead of hiding
     * anything.
     */
    private Fragment currentFragment;

    @ViewInject(R.id.tab_menu) private RadioGroup tabMenu;
    @ViewInject(R.id.ll_main_buttom) private LinearLayout bottomLayout;
    @ViewInject(R.id.tv_red) private TextView redDot;

    /**
     * 1 selects the message tab; the broadcast receiver also handles 2 and 3, and any other value
     * behaves as 0 (home). The message-tab listener resets it to 0 after use.
     */
    private int tabIndex;
    private TabSwitchReceiver tabSwitchReceiver;

    /**
     * Built while the activity is constructed on the main thread, so messages posted from
     * refreshCacheBadge's worker thread are handled on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Code 1 is sent only by refreshCacheBadge; arg1 carries cache size plus data
                // size.
                case 1:
                    int cacheSize = msg.arg1;
                    if(cacheSize > 0){
                        redDot.setVisibility(View.VISIBLE);
                    }else{
                        redDot.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Raw AsyncTask, so execute(new String[]{url}) hands the String[] itself to doInBackground as
     * the params array, which makes the String[] cast there succeed.
     */
    private class DownloadStartPhotoTask extends AsyncTask{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Read by loadStartPhoto so a second download is not started while one is running.
            downloadingPhoto = true;
        }

        /**
         * Runs on the worker thread. Only an HTTP 200 reply is decoded and saved as
         * startPhoto.jpeg; any other status or any exception yields null.
         */
        protected Bitmap downloadBitmap(String... params){
            String url = params[0];
            HttpClient httpClient = Utils.newHttpClient();
            HttpGet request = new HttpGet(url);
            Bitmap bitmap = null;

            try{
                HttpResponse response = httpClient.execute(request);
                StatusLine status = response.getStatusLine();

                if(status.getStatusCode() == 200){
                    HttpEntity entity = response.getEntity();
                    byte [] data = EntityUtils.toByteArray(entity);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    saveBitmap("startPhoto", bitmap);
                }
            }catch (Exception e){}

            return bitmap;
        }

        /**
         * Runs on the UI thread through onPostExecute and clears the flag whether or not the
         * download produced a bitmap.
         */
        protected void finishDownload(Bitmap result){
            super.onPostExecute(result);
            downloadingPhoto = false;
        }

        @Override
        protected Object doInBackground(Object[] params){
            return downloadBitmap((String[])params);
        }

        @Override
        protected void onPostExecute(Object result){
            finishDownload((Bitmap)result);
        }
    }

    /**
     * Stays empty until saveBitmap writes a file successfully.
     */
    private String startPhotoPath = "";
    private boolean downloadingPhoto = false;

    /**
     * Writes IMAGE_DIR/<name>.jpeg as JPEG at quality 80, making the folders it lacks.
     * startPhotoPath changes only after a successful write; on failure the previous path is
     * returned.
     */
    private String saveBitmap(String name, Bitmap bitmap){
        File folder = new File(ApiConstants.IMAGE_DIR);
        if(!folder.exists()){
            folder.mkdirs();
        }

        File f = new File(ApiConstants.IMAGE_DIR + "/" + name + ".jpeg");

        BufferedOutputStream bos = null;
        try{
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            // Set only after the stream is flushed and closed, so the path never points at a file
            // that failed to write.
            startPhotoPath = f.getPath();
        }catch (Exception e){
            e.printStackTrace();
            if(bos != null){
                try{ bos.close(); }catch (Exception ignored){}
            }
            // Removes the partially written file so a truncated JPEG is not left behind.
            f.delete();
        }

        return startPhotoPath;
    }

    /**
     * Posts StartPhotoParams(0) to the home-data URL. onDataLoaded keeps the reply only while the
     * inherited status is 0, and onLoadFinish hides the loading view.
     */
    private void requestHomeData(){
        RequestParams rp = new RequestParams();
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.HOME_DATA_URL);
        request.setParams(new StartPhotoParams(0));
        request.setRequestParams(rp);
        request.setCallback(this);
        RequestExecutor executor = new RequestExecutor(request);
        executor.start();
    }

    /**
     * Posts appType=1 to the start-photo URL and expects a status-1 result holding a JSON array of
     * {url, versionCode}. Each entry's url and versionCode are stored. A download starts only when
     * the versionCode differs from the stored one, the url is non-empty and no download is
     * running. For example, with stored "3" and received "4" plus a url, the old file is deleted
     * and downloaded again; with stored "4", only the preferences are rewritten.
     */
    private void loadStartPhoto(){
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("appType","1");

        HttpUtils httpUtils = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.START_PHOTO_URL, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("获取启动图片:"+error+".."+msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultModel resultModel = (ResultModel)JsonUtils.fromJson(responseInfo.result,ResultModel.class);

                if(resultModel.getStatus() == 1){
                    String data = resultModel.getResult().toString();
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // An empty array means no start photo, so any cached one is removed.
                        if(jsonArray.length() < 1){
                            File file = new File(ApiConstants.IMAGE_DIR + "/startPhoto.jpeg");
                            if(file.exists()){
                                file.delete();
                            }
                        }
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            String url = jsonObject.optString("url");
                            String versionCode = jsonObject.optString("versionCode");
                            // An entry without a versionCode also drops the cached photo.
                            if(TextUtils.isEmpty(versionCode)){
                                File file = new File( ApiConstants.IMAGE_DIR + "/startPhoto.jpeg");
                                if(file.exists()){
                                    file.delete();
                                }
                            }
                            if(PrefsHelper2.getString("versionCode").equals(versionCode)){
                                PrefsHelper2.putString("url", url);
                                PrefsHelper2.putString("versionCode",versionCode);
                            }else{
                                PrefsHelper2.putString("url",url);
                                PrefsHelper2.putString("versionCode",versionCode);

                                if(!downloadingPhoto && !TextUtils.isEmpty(url)){
                                    File file = new File(ApiConstants.IMAGE_DIR + "/startPhoto.jpeg");
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    DownloadStartPhotoTask task = new DownloadStartPhotoTask();
                                    task.execute(new String[]{url});
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_main);

        loadStartPhoto();

        // The version check runs before the views are injected. When the two version names differ,
        // LoginManager starts in forced mode only if the stored update flag is "1".
        if(!ActivityHelper.getVersionName(NewMainActivity.this).equals(AccountInfo.getVersionName())){
            if("1".equals(AccountInfo.getUpdateFlag())){
                LoginManager.getInstance().with(NewMainActivity.this)
                        .setForce(true)
                        .start();
            }else {
                LoginManager.getInstance().with(NewMainActivity.this)
                        .setForce(false)
                        .start();
            }
        }

        // Fills the @ViewInject fields. It must run before tabMenu, redDot or bottomLayout are
        // used.
        ViewUtils.inject(this);

        PreferenceHelper.init(this);
        activityTitle = getString(R.string.main_activity);

        messageFragment = new MainMessageFragment();
        mineFragment = new MineFragment();
        homeFragment = new HomePageFragment();

        tabIndex = getIntent().getIntExtra(ApiConstants.EXTRA_TYPE, 0);
        // This check runs before setupTabs installs the listener, so it only sets the radio state;
        // setupTabs itself shows the message fragment for index 1.
        if(tabIndex == 1){
            tabMenu.check(R.id.radio_msg);
        }

        requestHomeData();
        setupTabs();

        VipHelper.init(this);
        // Shows the reward from the stored "exp" and "money" values once, then sets the flag to
        // "0" so a later start does not show it again.
        if (VipHelper.getFlag().equals("1")){
            PushManager.getInstance().attach(this);
            PushManager.getInstance().showReward(VipHelper.getValue("exp"),VipHelper.getValue("money"));
            VipHelper.setFlag("0");
        }

        // Registered last; onDestroy unregisters it.
        registerTabReceiver();
    }

    private void setupTabs(){
        if(tabIndex == 1){
            if(messageFragment != null && messageFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().remove(messageFragment);
            }
            messageTabActive = true;
            switchFragment(messageFragment);
        }else{
            messageTabActive = false;
            switchFragment(homeFragment);
        }
        // Each case sets messageTabActive before calling switchFragment, because switchFragment
        // reads it.
        tabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_msg:
                        messageTabActive = true;
                        if(tabIndex == 1 && messageFragment.isAdded()){
                            getSupportFragmentManager().beginTransaction().remove(messageFragment);
                        }
                        switchFragment(messageFragment);
                        // Reset so that later selections of the message tab skip the tabIndex == 1
                        // branch.
                        tabIndex = 0;

                        break;
                    case R.id.radio_main:
                        messageTabActive = false;
                        switchFragment(homeFragment);
                        break;
                    case R.id.radio_mine:
                        messageTabActive = false;
                        switchFragment(mineFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(tabSwitchReceiver);
    }

    private void registerTabReceiver(){
        tabSwitchReceiver = new TabSwitchReceiver();

        // Senders must broadcast this exact action with an EXTRA_TYPE int for TabSwitchReceiver to
        // react.
        IntentFilter filter = new IntentFilter("NewMainActivity");

        registerReceiver(tabSwitchReceiver, filter);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean baseResult = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBackPress();
        }else{
            baseResult = super.onKeyDown(keyCode, event);
        }

        return baseResult;
    }

    /**
     * A second press within 2000 ms exits. For example, a first press at t=10000 shows the toast
     * and stores 10000; a press at 11500 (a gap of 1500) finishes the activity, while a press at
     * 12500 (a gap of 2500) shows the toast again.
     */
    public void handleBackPress(){
        long temp = System.currentTimeMillis();
        if((temp - lastBackPressTime) > 2000){
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }else{
            finish();
        }
    }

    @Override
    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Both sizes are measured off the main thread, and only the sum reaches the UI through the
     * handler. This runs on every onResume and on broadcast type 3.
     */
    private void refreshCacheBadge(){
        new Thread() {
            @Override
            public void run() {
                CacheSizeHelper helper = new CacheSizeHelper(NewMainActivity.this);
                int resultCacheSize = helper.getCacheSize();
                DataSizeHelper dataSizeHelper = new DataSizeHelper(NewMainActivity.this);
                int resultDataSize = dataSizeHelper.getDataSize();

                int result = resultCacheSize + resultDataSize;

                Message message = Message.obtain(handler);
                message.what = 1;
                message.arg1 = result;
                message.sendToTarget();
            }

        }.start();
    }

    /**
     * Type 1 checks the message radio, which runs the tab listener. Type 2 shows a pending VIP
     * reward, with a trailing ".0" stripped (for example "15.0" becomes "15", while "15.05" is
     * unchanged). Type 3 recomputes the badge. Every type overwrites tabIndex.
     */
    private class TabSwitchReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           tabIndex = intent.getIntExtra(ApiConstants.EXTRA_TYPE, 0);
            if(tabIndex == 1){
                // If radio_msg is already checked, RadioGroup does not call the listener again, so
                // no fragment switch happens.
                tabMenu.check(R.id.radio_msg);
            }else if(tabIndex == 2){
                VipHelper.init(NewMainActivity.this);
                if (VipHelper.getFlag().equals("1")){
                    PushManager.getInstance().attach(NewMainActivity.this);
                    PushManager.getInstance().showReward(VipHelper.getValue("exp").replaceAll("\\.0$",""),VipHelper.getValue("money").replaceAll("\\.0$",""));
                    VipHelper.setFlag("0");
                }
            }else if(tabIndex == 3){
                refreshCacheBadge();
            }
        }
    }

    @Override
    public void onDataLoaded(Object obj) {
        if(obj != null){
            if(status == 0){
                Map resultMap = (Map) obj;
                List noticeData = (List)resultMap.get(0);
                MessageHelper.saveNotices(noticeData);
            }
        }
    }

    @Override
    public void onMessageLoaded(String info) {

    }

    @Override
    public void onLoadError(String error) {

    }

    @Override
    public void onLoadStart(){

    }

    @Override
    public void onLoadFinish(){
        dismissLoading();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; onResume calls it.
     */
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(){

    }

    @Override
    public void onLogin(){
        ActivityHelper.startLogin(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        resumed = true;
        refreshCacheBadge();
        dismissProgressDialog();
    }

    @Override
    public void onPause(){
        resumed = false;
        super.onPause();
    }

    /**
     * The first call adds the fragment. A different target hides the current fragment and then
     * adds the target, or shows it if already added; the same target changes nothing.
     * commitAllowingStateLoss lets this run after the state is saved, for example from a
     * broadcast, without an IllegalStateException.
     */
    public void switchFragment(Fragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if(currentFragment == null){
            ft.add(R.id.context_framlayout, fragment).commitAllowingStateLoss();
        }else if(currentFragment != fragment){
            if(!fragment.isAdded()){
                ft.hide(currentFragment).add(R.id.context_framlayout, fragment).commitAllowingStateLoss();
            }else{
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();

                // Sent only when an already-added fragment is shown again while the message tab is
                // active; the extra EXTRA_TYPE is 2.
                if(messageTabActive) {
                    //刷新消息
                    Intent intent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                    intent.putExtra(ApiConstants.EXTRA_TYPE, 2);
                    sendBroadcast(intent);
                }
            }
        }

        // Updated in every branch, including when the target is already current.
        currentFragment = fragment;
    }

    /**
     * Public, so other code can restore the bottom tab bar after hideBottomBar.
     */
    public void showBottomBar(){
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar(){
        bottomLayout.setVisibility(View.GONE);
    }

}
