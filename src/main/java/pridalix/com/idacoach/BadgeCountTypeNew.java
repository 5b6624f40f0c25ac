/*
 * Variant of BadgeCount that puts the letter N on the badge instead of a number; only
 * updateBadgeCount changes behaviour, and the other overrides pass straight to the parent.
 */
package pridalix.com.idacoach;

import android.content.Context;
import android.content.Intent;

public class BadgeCountTypeNew extends BadgeCount {

    public BadgeCountTypeNew(Context context) { super(context); }


    @Override
    protected void updateBadge(int count) {
        super.updateBadge(count);
    }

    @Override
    public void resetBadgeCount() {
        super.resetBadgeCount();
    }

    @Override
    public void updateBadgeCount() {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        //숫자 대신 "N"을 뱃지로 표시
        intent.putExtra("badge_count", "N");
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        mContext.sendBroadcast(intent);

    }

    @Override
    public String getLauncherClassName() {
        return super.getLauncherClassName();
    }
}
