/*
 * Asks for storage-write and camera permissions with TedPermission, records the outcome in the
 * "pref" preferences and then opens MainActivity. Whether the user grants or denies, both the
 * camera and storage keys get a value. LoadingActivity checks those keys to skip this screen on
 * later launches. A "url" extra received from LoadingActivity is passed on to MainActivity
 * unchanged.
 */
package pridalix.com.idacoach;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionActivity extends BaseActivity {


    String urlFromNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("권한","권한 액티비티 탐");

        setContentView(R.layout.activity_permission);


        // An empty string means no url, so moveToMainPage can call equals without a null check.
        if(this.getIntent().getStringExtra("url") != null){
            urlFromNoti = this.getIntent().getStringExtra("url");
        }else{
            urlFromNoti = "";
        }

        //퍼미션 요청창 띄우기
        TedPermission.with(getApplicationContext())
                .setPermissionListener(permissionListener)
                .setRationaleMessage("파일 읽기/쓰기: 이미지 업로드를 위해 필요한 권한입니다.\n카메라: 사진 촬영을 위해 필요한 권한입니다.")
                .setRationaleConfirmText("확인")
                .setDeniedCloseButtonText("권한 미설정에 따라 일부 기능이 제한될 수 있습니다.\n[설정] > [권한] 메뉴에서 다시 권한을 설정할 수 있습니다")
                .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA)
                .check();
    }


    //위임
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            // An empty denied list makes both permissions be stored as "y".
            setPermissionsSharedPreference(new ArrayList<String>());
            moveToMainPage();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Log.d(getClass().getName(), "거부된 권한들: " + deniedPermissions.toString());
            // Denied permissions are stored as "n", which LoadingActivity still counts as set, so
            // this screen is not shown again on the next launch.
            setPermissionsSharedPreference(deniedPermissions);
            moveToMainPage();
        }
    };


    private void moveToMainPage() {
        Intent i = new Intent(this, MainActivity.class);

        //메인 액티비티로 url을 파라미터로 넘겨주기
        if(!urlFromNoti.equals("")){
            i.putExtra("url", urlFromNoti);
            Log.d("인텐트", "퍼미션액티비티 인텐트로 받아온 url: " + urlFromNoti);
        }

        startActivity(i);
    }

    /**
     * For each of the two permissions, writes "n" under its short key if it appears in denieds and
     * "y" otherwise. Example: denieds holding only CAMERA stores camera="n" and storage="y". The
     * android.Manifest prefix is needed because this package declares its own Manifest class.
     */
    private void setPermissionsSharedPreference(ArrayList<String> denieds){
        ArrayList<String> allPermissions = new ArrayList<>();
        allPermissions.add(android.Manifest.permission.CAMERA);
        allPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final HashMap<String, String> permittionHash = new HashMap<String, String>();
        permittionHash.put(android.Manifest.permission.CAMERA, "camera");
        permittionHash.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "storage");


        SharedPreferences sf = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();

        for(String permission: allPermissions){
            if(denieds.contains(permission)){
                editor.putString(permittionHash.get(permission), "n");
            }else{
                editor.putString(permittionHash.get(permission), "y");
            }
        }
        editor.apply();
    }

}
