/*
 * Hosts the Unity player and ties it to native plugins, an ad SDK and a few privacy and gallery
 * helpers. Native libraries load once at class initialisation, and every activity lifecycle event
 * is passed on to GCloudAppLifecycle after the matching super call. Unity sends JSON commands to
 * mzfShowAd and callMzf, and results go back through callUnity to the game object named by
 * setUnityMzfCall, which must be set first or replies are dropped. The ad SDK is created by
 * reflection on first use and reports back through a dynamic proxy into callUnity. Saving an image
 * may wait for a permission result, so tempPath and tempName carry the pending save into
 * onRequestPermissionsResult.
 */
package com.tencent.gnyx.ttd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    static{
        // Runs once, before any instance exists, so these libraries are loaded ahead of onCreate;
        // a failure on one name is only printed and loading continues with the next.
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("");
        loadPluginByReflection("CrashSightPlugin");
        loadPluginByReflection("");
        loadPluginByReflection("GVoice");
        loadPluginByReflection("HttpDnsPlugin");
        loadPluginByReflection("");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("tersafe");
        loadPluginByReflection("");
    }
    /**
     * Tries PluginUtils.loadLibrary through reflection first; any Exception there (class or method
     * absent, invocation failure) falls back to System.loadLibrary, whose failures, including
     * UnsatisfiedLinkError, are printed rather than propagated.
     */
    public static void loadPluginByReflection(String soName) {
        try {
            Class<?> pluginsClass = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method method = pluginsClass.getDeclaredMethod("loadLibrary",
                    String.class);
            // The Class object is passed as receiver, which works only if loadLibrary is static;
            // otherwise invoke throws and the fallback below runs.
            method.invoke(pluginsClass, soName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                System.loadLibrary(soName);
            } catch (Exception | UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Request code handed to RequestPermission for the GCloud permission request.
     */
    private final int PermissionRequestCode;
    public static MainActivity I;
    /**
     * Name of the Unity game object that receives callbacks; callUnity drops every message while
     * this is null.
     */
    private String UNITY_GAME_OBJECT;
    /**
     * Created lazily on the first mzfShowAd call together with sdkAd, then reused for every later
     * ad.
     */
    private Object sdkInstance;
    private Method sdkAd;
    /**
     * Joins the function, type and message fields of the string sent to Unity.
     */
    private final String SEPARATOR;
    /**
     * Source path and display name of an image waiting for the storage permission result.
     */
    private String tempPath;
    private String tempName;

    public MainActivity(){
        PermissionRequestCode = 100;
        UNITY_GAME_OBJECT = null;
        SEPARATOR = "_|Il_&";
        tempPath = "";
        tempName = "";
    }

    /**
     * Collects only the non-null names not yet granted and asks for them in one request; a null
     * activity or list returns silently, and nothing is requested when every entry is already
     * granted.
     */
    private void RequestPermission(Activity act, List<String> permissionArray, int requestCode) {
        if (act == null || permissionArray == null)
            return;
        List<String> arryPermission = new ArrayList<String>();
        for(int i = 0; i < permissionArray.size(); i++) {
            String pName = permissionArray.get(i);
            if (pName != null) {
                int checkResult = ContextCompat.checkSelfPermission(act.getApplicationContext(), pName);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    arryPermission.add(pName);
                }
            }
        }
        if (arryPermission.size() > 0) {
            ActivityCompat.requestPermissions(act, arryPermission.toArray(new String[arryPermission.size()]),
                    requestCode);
        }
    }

    /**
     * Passes its list to RequestPermission under PermissionRequestCode, so only entries still
     * missing are asked for.
     */
    private void GCloudSDKRequestDynamicPermissions() {

        List<String> pPermissionArray = new ArrayList<String>();
        RequestPermission(this, pPermissionArray, PermissionRequestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I = this;

        GCloudAppLifecycle.Instance.addObserverByName("com.itop.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.grobot.gcloud.GRobotLifecycleListener");

        GCloudSDKRequestDynamicPermissions();

        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
    }

    /**
     * This and the following lifecycle overrides call super first and then forward the same event
     * to GCloudAppLifecycle.Instance.
     */
    @Override
    public void onStart() {
        super.onStart();
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GCloudAppLifecycle.Instance.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GCloudAppLifecycle.Instance.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        GCloudAppLifecycle.Instance.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i("","ondestroy----"+I+"------"+this);
        if(I==this){
            I= null;
        }
        super.onDestroy();
        GCloudAppLifecycle.Instance.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GCloudAppLifecycle.Instance.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCloudAppLifecycle.Instance.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects JSON with an int "type" and a string "ad_info"; a missing key or bad JSON throws a
     * JSONException that the catch below prints, and no ad is shown.
     */
    public void mzfShowAd(String strJson){
        try {
            JSONObject object = new JSONObject(strJson);
            int type = object.getInt("type");
            String ad_info = object.getString("ad_info");


            // The first call builds the channel object, looks up showAd(Activity, int, String) and
            // injects a callback proxy; later calls skip straight to the invoke.
            if(sdkInstance == null) {
                Class<?> clazz = Class.forName("com.soltavio.plugin.channel.GDTChannel");
                sdkInstance = clazz.newInstance();
                sdkAd = clazz.getMethod("showAd", Activity.class, Integer.TYPE, String.class);

                // Route the ad SDK's callbacks back to this activity
                Field mCallField = clazz.getSuperclass().getDeclaredField("mCall");
                // Lets set() write the superclass field even when it is not public.
                mCallField.setAccessible(true);

                Class<?> iCallUnity = Class.forName("com.soltavio.sdk.ICallUnity");
                // Every ICallUnity call on this proxy lands in MzfCallUnityProxy.invoke, which
                // forwards callUnity to this activity.
                Object callUnityProxy = Proxy.newProxyInstance(iCallUnity.getClassLoader(), new Class[]{
                                iCallUnity},
                        new MzfCallUnityProxy(MainActivity.this));
                // The field receives a SoftReference holding the proxy, not the proxy itself.
                mCallField.set(sdkInstance, new SoftReference<Object>(callUnityProxy));
            }


            // The int type is boxed for the reflective call and unboxed into showAd's int
            // parameter.
            sdkAd.invoke(sdkInstance, MainActivity.this, type, ad_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any reply is expected, since callUnity discards messages while no
     * object is set.
     */
    public void setUnityMzfCall(String gameobject){
        UNITY_GAME_OBJECT = gameobject;
    }

    /**
     * Parses JSON with int "func_type" and string "info" on the UI thread, because the branches
     * build dialogs and start activities. Code 7 saves an image, the four privacy codes below are
     * matched in turn, and any other code is ignored. Parse errors, and failures such as no app
     * able to open the intent, are printed and dropped.
     */
    public void callMzf(String msg){
        MainActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.i("", ""+msg);

                    JSONObject job = new JSONObject(msg);
                    final int func = job.getInt("func_type");

                    String info = job.getString("info");

                    if(func == 7){
                        // Here info is itself JSON carrying the source path and file name.
                        callMzfSaveImg(info);
                        return;
                    }

                    if(func == SHOW_PRIVACE){

                        // If info is empty, encryptUserData returns null and URLEncoder.encode
                        // throws on it, so the catch below absorbs that and no dialog opens.
                        String imUrl = "http://ads.privacy.qq.com/ads/adoptout.html?media_source="+MEDIA_SOURCE_ID+"&info="+ URLEncoder.encode(encryptUserData(info,PRIVACY_KEY,IV));

                        showPersonAdPrivace(MainActivity.this,imUrl,"\u4e2a\u6027\u5316\u5e7f\u544a\u7ba1\u7406");

                    }else if(func == PRIVATE_AD_STATE){

                        String preAdState = getPersonAd();
                            // Replies with function PRIVATE_AD_STATE and type 3, carrying the
                            // stored preference as JSON.
                            callUnity(PRIVATE_AD_STATE,3,preAdState);

                    }else if(func == SET_PRIVATE_AD_STATE) {
                        // Stores info as given, with no check of its value.
                        setPersonAd(info);
                    }
                    else if(func == SHOW_APP_PUBLICITY){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://ad.qq.com/atlas/tool/apppublicity"));
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds "function SEPARATOR type SEPARATOR msg" and sends it to onMzfSdkCallback on the named
     * game object; a null or empty msg becomes "no msg". For example, callUnity(40962, 3, "")
     * sends "40962_|Il_&3_|Il_&no msg".
     */
    public void callUnity(int function, int type, String msg){
        if(UNITY_GAME_OBJECT == null){
            Log.e("", "");
            return;
        }

        String pack = "" + function + SEPARATOR + type + SEPARATOR + (msg == null||msg.length() == 0?"no msg":msg);
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT , "onMzfSdkCallback", pack);
    }

    /**
     * Needs string keys "path" and "filename"; a missing key throws JSONException to callMzf's
     * catch before any permission check.
     */
    public void callMzfSaveImg(String info)throws JSONException {
        JSONObject job = new JSONObject(info);
        String savePath = job.getString("path");
        String savename = job.getString("filename");

        saveImage(savePath,savename);
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume a pending image save.
     */
    private static final int WRITE_P = 0x0101;

    // Saves right away when permitted, otherwise remembers the image until the permission result arrives
    private void saveImage(String path, String filename){
        if(requestWRPermission()) {
            saveImageToGallery(path, filename);
        }else {
            // Only one pending save is kept, so a second request before the result arrives
            // replaces the first.
            tempPath = path;
            tempName = filename;
        }
    }

    /**
     * Returns true only when nothing needs requesting. Below API 33 both external-storage
     * permissions are needed and both are requested if either is missing; from API 33 only
     * READ_MEDIA_IMAGES is checked. A false result means the save continues later in
     * onRequestPermissionsResult.
     */
    private boolean requestWRPermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_P);
                return false;
            }else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_P);
                return false;
            }
        }else{
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, WRITE_P);
                return false;
            }
        }

        return true;
    }

    /**
     * Decodes the source file to a Bitmap and writes it again as a quality-100 JPEG into a new
     * MediaStore image row, so the gallery copy is always JPEG whatever the source format. A
     * missing source file returns without a toast; only IOException is caught, and both streams
     * are closed in finally.
     */
    private void saveImageToGallery(String path, String filename){
        FileInputStream fis = null;
        OutputStream os = null;
        try {
            File sourceFile = new File(path);
            if (!sourceFile.exists())
                return;
            fis = new FileInputStream(sourceFile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE,"MyImage");
            values.put(MediaStore.Images.Media.DISPLAY_NAME,filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, so 5000 ms becomes 5
            // here.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Android Q, so older versions store the image in
                // the MediaStore default location.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            }

            ContentResolver resolver = getContentResolver();

            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            os = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();

            notifyMediaScanner(uri);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * runOnUiThread runs the toast at once when already on the UI thread, otherwise posts it; the
     * scan broadcast then carries the content URI of the new row.
     */
    private void notifyMediaScanner(Uri uri) {
        runOnUiThread(()->{Toast.makeText(this, "\u56fe\u7247\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();});
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Every result is forwarded to GCloudAppLifecycle first. For WRITE_P only grantResults[0] is
     * checked, which matches the first name in the request array; below API 33 that is
     * READ_EXTERNAL_STORAGE. An empty result, such as a cancelled request, shows the toast instead
     * of saving.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_P){
            if(grantResults.length > 0
                    && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                saveImageToGallery(tempPath, tempName);
            }else{
                runOnUiThread(()->{Toast.makeText(this, "\u8bf7\u5148\u83b7\u53d6\u5e94\u7528\u6388\u6743!", Toast.LENGTH_SHORT).show();});
            }
        }
    }

    /**
     * DESKeySpec uses the first 8 bytes of this key, and DES/CBC needs an IV of exactly 8 bytes in
     * the default charset; otherwise a crypto call throws and encryptUserData returns null.
     */
    private static final String PRIVACY_KEY = "YOUR_PRIVACY_KEY";
    private static final String IV = "YOUR_IV_";
    private static final String MEDIA_SOURCE_ID = "YOUR_MEDIA_SOURCE_ID";
    /**
     * Matched against "func_type" in callMzf; PRIVATE_AD_STATE also serves as the function id of
     * the reply to Unity.
     */
    private static final int SHOW_PRIVACE = 40961;
    private static final int PRIVATE_AD_STATE = 40962;
    private static final int SET_PRIVATE_AD_STATE = 40963;
    private static final int SHOW_APP_PUBLICITY = 40964;

    /**
     * Writes under "personAd" in the "mzf_info" preferences; commit writes synchronously before
     * returning. "0" shows the switch in showManagePrivace as checked.
     */
    public void setPersonAd(String isPer){
        SharedPreferences panelInfo = getSharedPreferences("mzf_info", MODE_PRIVATE);
        SharedPreferences.Editor peditor = panelInfo.edit();
        peditor.putString("personAd",isPer);
        peditor.commit();
    }

    /**
     * Defaults to "0" when nothing is stored, and puts the raw value into both msg and data, so a
     * stored "1" gives {"code":1000,"msg":"1","data":"1"}.
     */
    public String getPersonAd(){
        SharedPreferences panelInfo = getSharedPreferences("mzf_info", MODE_PRIVATE);
        String personAd = panelInfo.getString("personAd","0");
        return "{\"code\":1000,\"msg\":\""+personAd+"\",\"data\":\""+personAd+"\"}";
    }

    /**
     * Builds a dialog that cannot be cancelled, half the screen wide, with a web view three
     * quarters of the screen high; on a 2400 by 1080 display that is 1200 wide and 810 high. Only
     * the confirm button closes it, and content loads after show.
     */
    public void showPersonAdPrivace(Activity activity,String url,String title){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int mdpw = (int) (displayMetrics.widthPixels * 0.5);
        int mdph = (int) (displayMetrics.heightPixels * 0.75);
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(mdpw, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(15, 15, 20, 5);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8);
        rootView.setBackground(background);

        TextView lblContent = new TextView(activity);
        lblContent.setText(title);
        lblContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lblContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lblContent.setGravity(Gravity.CENTER);
        rootView.addView(lblContent);

        final WebView wv = getWebview(activity,mdph);
        rootView.addView(wv);

        View splitLine = new View(activity);
        splitLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        splitLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        rootView.addView(splitLine);

        LinearLayout bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        final Button btnOk = new Button(activity);
        btnOk.setBackground(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setText("\u786e\u5b9a");
        // ACTION_UP dismisses the dialog and any other action darkens the text; returning true
        // consumes every event, so no click listener would fire.
        btnOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                } else {
                    btnOk.setTextColor(Color.parseColor("#0D47A1"));
                }
                return true;
            }
        });
        btnOk.setTextColor(Color.parseColor("#1E88E5"));
        bottomLayout.addView(btnOk);
        rootView.addView(bottomLayout);
        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(mdpw, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        // A URL is loaded directly, anything else is shown as HTML
        if (TextUtils.isEmpty(url)) {
            wv.loadData("", "text/html; charset=UTF-8", null);
        } else {
            // Also matches "https"; any other non-empty value is URL-decoded and rendered as an
            // HTML string.
            if (url.startsWith("http")) {
                wv.loadUrl(url);
            } else {
                wv.loadData(URLDecoder.decode(url), "text/html; charset=UTF-8", null);
            }
        }
    }

    /**
     * JavaScript is enabled and the cache is bypassed on every load; the height argument fixes the
     * view height while the width fills the dialog.
     */
    private WebView getWebview(Activity activity,int height){

        WebView wv = new WebView(activity);

        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        return wv;
    }

    /**
     * Builds a settings dialog 40 percent of the screen wide with a link to the web page and a
     * switch bound to the stored preference. Like the other dialog, only the confirm button closes
     * it.
     */
    public void showManagePrivace(Activity activity,String oriInfo,String title){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int mdpw = (int) (displayMetrics.widthPixels * 0.4);
        final int mdph = displayMetrics.heightPixels;
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(mdpw, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(15, 15, 20, 5);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8);
        rootView.setBackground(background);

        TextView lblContent = new TextView(activity);
        lblContent.setText(title);
        lblContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lblContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lblContent.setGravity(Gravity.CENTER);
        rootView.addView(lblContent);

        TextView lblAdLink = new TextView(activity);
        SpannableString ss = new SpannableString("\u4e2a\u6027\u5316\u63a8\u8350\u5e7f\u544a");
        ss.setSpan(new UnderlineSpan(),0,ss.length(),0);
        // Opaque ARGB colour; AbsoluteSizeSpan(16) below is in pixels, not scaled units.
        ss.setSpan(new ForegroundColorSpan(0xff00fa9a),0,ss.length(),0);
        ss.setSpan(new AbsoluteSizeSpan(16),0,ss.length(),0);
        lblAdLink.setText(ss);
        lblAdLink.setPadding(0,8,0,0);
        lblAdLink.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lblAdLink.setOnClickListener((v)->{
            // Encrypts oriInfo on each click and opens the web dialog on top of this one.
            String info = encryptUserData(oriInfo,PRIVACY_KEY,IV);
            String imUrl = "http://ads.privacy.qq.com/ads/adoptout.html?media_source="+MEDIA_SOURCE_ID+"&info="+ URLEncoder.encode(info);
            showPersonAdPrivace(activity,imUrl,"\u4e2a\u6027\u5316\u5e7f\u544a\u7ba1\u7406");
        });

        rootView.addView(lblAdLink);

        LinearLayout switchLayout = new LinearLayout(activity);
        switchLayout.setPadding(0,8,0,8);
        switchLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView txvSwitch = new TextView(activity);
        txvSwitch.setText("");
        txvSwitch.setTextColor(0xff00fa9a);
        txvSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        txvSwitch.setLayoutParams(param);
        // Checked means personalised ads are on ("0")
        Switch swiSwitch = new Switch(activity);
        SharedPreferences panelInfo = getSharedPreferences("mzf_info", MODE_PRIVATE);
        String personAd = panelInfo.getString("personAd","0");
        // Any stored value other than "0" shows the switch unchecked.
        swiSwitch.setChecked(personAd.equals("0"));
        swiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Each toggle is saved at once, with no message sent to Unity.
                setPersonAd(b?"0":"1");

            }
        });

        switchLayout.addView(txvSwitch);
        switchLayout.addView(swiSwitch);
        rootView.addView(switchLayout);

        View splitLine = new View(activity);
        splitLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        splitLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        rootView.addView(splitLine);

        LinearLayout bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        final Button btnOk = new Button(activity);
        btnOk.setBackground(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setText("\u786e\u5b9a");
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                } else {
                    btnOk.setTextColor(Color.parseColor("#0D47A1"));
                }
                return true;
            }
        });
        btnOk.setTextColor(Color.parseColor("#1E88E5"));
        bottomLayout.addView(btnOk);
        rootView.addView(bottomLayout);
        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(mdpw, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }

    // DES/CBC encrypts the data and returns Base64 of a leading version byte 1 followed by the cipher text
    protected String encryptUserData(String userData, String pkey, String iv) {
        // Returns null for empty input, and also when any crypto step throws, since byteMi then
        // stays null. String bytes use the platform default charset.
        if (TextUtils.isEmpty(userData) || TextUtils.isEmpty(pkey) || TextUtils.isEmpty(iv)) {

            return null;
        }
        byte[] byteMi= null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(pkey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byteMi = cipher.doFinal(userData.getBytes());

        } catch (Throwable e) {
            e.printStackTrace();
        }

        String encodedStr = null;
        if (byteMi != null) {
            byte[] finalBytes = new byte[1+byteMi.length];
            finalBytes[0] = 1;
            System.arraycopy(byteMi,0,finalBytes,1,byteMi.length);
            // PKCS5 pads to whole 8-byte blocks, so 5 input bytes give 8 cipher bytes, 9 with the
            // version byte, and a 12-character Base64 string.
            encodedStr = Base64.encodeToString(finalBytes, Base64.NO_WRAP);
        }

        return encodedStr;
    }

    // Forwards the ad SDK's callUnity calls to the activity
    static class MzfCallUnityProxy implements InvocationHandler{
        private Object target;
        /**
         * Holds the activity only through a SoftReference, so this handler does not keep it alive
         * by itself.
         */
        private SoftReference<MainActivity> activityRef;
        public MzfCallUnityProxy(MainActivity activity){
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Arguments are read by position as int, int, String, unboxed from the Object array,
            // and passed to the activity's callUnity.
            if(method.getName().equals("callUnity")){
                int function= (int) args[0];
                int type= (int) args[1];
                String msg= (String) args[2];
                activityRef.get().callUnity(function,type,msg);
                return null;
            }
            return method.invoke(target, args);
        }
    }

}
