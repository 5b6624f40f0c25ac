/*
 * Splash screen that chooses the next screen. onCreate fixes the server set to real, shows the
 * splash image with Glide, reads the saved permission flags and posts a jump delayed by 1.5
 * seconds. When the delay ends, it opens MainActivity if both permission flags have been saved, or
 * PermissionActivity if not. Any "url" extra from the launching intent is passed on to the next
 * screen.
 */
package pridalix.com.idacoach;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoadingActivity extends BaseActivity {


    Context mContext;
    boolean isPermissionSet;

    private FirebaseAnalytics mFirebaseAnalytics;
    private String urlFromNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // The application context is used for Glide, so the image request is tied to the app's
        // lifecycle rather than this activity's.
        mContext = getApplicationContext();

        //실서버 상태로 설정
        Constant.setIsTest(false);

        setSplash(R.id.loading_frame, R.drawable.splash);

        isPermissionSet = checkPermissionSet();

        // The posted jump runs on the main thread only after onCreate returns, so urlFromNoti,
        // assigned below, is already set when moveToNextPageByPermission reads it.
        moveToNextIfPermitted();


        //구글 애널리틱스 호출
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if(getIntent().getStringExtra("url") != null){
            urlFromNoti = getIntent().getStringExtra("url");
            Log.d("인텐트", "로딩액티비티 인텐트로 받아온 url: " + urlFromNoti);
        }else{
            // An empty string rather than null marks "no url", so the later equals check never
            // sees null.
            urlFromNoti = "";
        }
    }



    //Runnable 메소드
    Runnable delayedTutorialShow = new Runnable() {
        @Override
        public void run() {
        }
    };

    Runnable delayedPageMove = new Runnable() {
        @Override
        public void run() {
            moveToNextPageByPermission(LoadingActivity.this);
        }
    };

    private void setSplash(int ivName, int imageId){
        ImageView iv = findViewById(ivName);
        Glide.with(mContext).load(imageId).into(iv);
    }

    private void moveToNextIfPermitted() {
        Handler mHandler = new Handler();
        // Both branches post the same runnable with the same 1500 ms delay; the call still matters
        // because it records that the first launch has happened.
        if(isFirstLaunchSharedPreference()){
            mHandler.postDelayed(delayedPageMove, 1500);
        }else{
            mHandler.postDelayed(delayedPageMove, 1500);  //보여줄 이미지, 보여줄 시간(너무 빠르면 아예 안보일 수 있다.)
        }
    }

    /**
     * Returns true only on the very first run: a missing isFirstLaunch reads as true and is then
     * stored as false, so later calls return false.
     */
    private boolean isFirstLaunchSharedPreference(){
        boolean result = true;
        Log.d("권한", "로딩액티비티에서 권한 체크함");
        SharedPreferences sf = getSharedPreferences("pref", MODE_PRIVATE);
        boolean isFirst = sf.getBoolean("isFirstLaunch", true);
        if(isFirst){
            SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putBoolean("isFirstLaunch", false);
            editor.apply();
        }else{
            //첫 실행이 아님
            result = false;
        }
        return result;
    }

    private void moveToNextPageByPermission(Context context){
        Class destinationClass;
        // isPermissionSet was filled by checkPermissionSet in onCreate before the runnable was
        // posted.
        if(isPermissionSet){
            //메인으로 이동
            Log.d("권한", "권한 설정이 되어있어 메인으로 이동합니다");
            destinationClass = MainActivity.class;
        }else{
            //퍼미션 액티비티로 이동
            Log.d("권한", "권한 설정이 되어있지 않아서 권한액티비티로 이동합니다");
            destinationClass = PermissionActivity.class;
        }

        Intent intent = new Intent(context, destinationClass);

        //다음 액티비티로 url을 파라미터로 넘겨주기
        if(!urlFromNoti.equals("")){
            intent.putExtra("url", urlFromNoti);
        }

        startActivity(intent);
    }

    /**
     * PermissionActivity stores "y" or "n" under camera and storage, and either value counts as
     * set here, so only a missing key leads to PermissionActivity. Example: camera "n" and storage
     * "y" gives true and goes to MainActivity, while a fresh install with both keys absent gives
     * false. The result is also kept in the field.
     */
    private boolean checkPermissionSet() {
        SharedPreferences sf = getSharedPreferences("pref", MODE_PRIVATE);
        String camera = sf.getString("camera", "unset");
        String storage = sf.getString("storage", "unset");

        Log.d(getClass().getName(), "카메라: " + camera + ", 쓰기: " + storage);
        if(camera.equals("unset")  || storage.equals("unset")){
            isPermissionSet = false;
        }else{
            isPermissionSet = true;
        }
        return isPermissionSet;
    }


    private void getKeyHash(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
