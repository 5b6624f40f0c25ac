/*
 * Keeps an app badge count in the "pref" shared preferences under "badgeCount" and announces it to
 * the launcher by broadcast. updateBadgeCount and resetBadgeCount each store the new value first
 * and then call updateBadge. updateBadge builds the BADGE_COUNT_UPDATE intent with this package's
 * name and the launcher activity found by getLauncherClassName. The stored count is the only state
 * kept between calls, so every instance built on the same app context shares it.
 */
package pridalix.com.idacoach;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class BadgeCount {

    /**
     * Context used for preferences, the package name, the package manager and the broadcast; it
     * must be non-null before any method runs.
     */
    Context mContext;

    public BadgeCount(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the stored count with a default of 0 and adds one, so the first call ever yields 1 and
     * a stored 3 becomes 4 before it is broadcast. apply writes to disk asynchronously, but the
     * in-memory value changes at once, so a quick second call still sees 4.
     */
    public void updateBadgeCount(){
        Log.i("BADGE", "뱃지카운트 추가 실행");
        int num = 0;
        //현재 카운트 불러오기
        SharedPreferences sf = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        num = sf.getInt("badgeCount", 0);

        //카운트 더하기
        num+=1;

        //새 카운트 저장
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt("badgeCount", num);
        editor.apply();

        //뱃지 카운트 업데이트
        updateBadge(num);
    }

    /**
     * Writes 0 without reading the old value, then broadcasts 0.
     */
    public void resetBadgeCount(){
        Log.d("BADGE","뱃지카운트 리셋 실행");
        int num = 0;
        //카운트 0으로 만들기
        SharedPreferences sf = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt("badgeCount", num);
        editor.apply();

        //뱃지 카운트 업데이트
        updateBadge(num);
    }

    //뱃지 카운트 업데이트
    protected void updateBadge(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Asks the package manager for every MAIN/LAUNCHER activity and returns the class name of the
     * first one whose package matches this app's, ignoring case. If none matches it returns null,
     * and that null goes into the broadcast extra.
     */
    protected String getLauncherClassName() {
        PackageManager pm = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(mContext.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

}
