/*
 * Central switch for server addresses: a fixed set of real-server URL constants, a matching test
 * set, and public static MAIN_ fields that the rest of the app reads. The MAIN_ fields start out
 * pointing at the real set, and setIsTest(true) overwrites each of them with its test counterpart.
 * Because the MAIN_ fields are plain mutable statics, the switch has to happen before any code
 * copies or uses them, and LoadingActivity calls it near the start of its onCreate.
 */
package pridalix.com.idacoach;

public class Constant {

    private static final String REAL_HOST = "app-real.example";
    private static final String REAL_MAIN_URL = "https://app-real.example/";
    private static final String REAL_ADMIN_URL = "https://app-real.example/admin/";
    private static final String REAL_MAIN_URL_PAGE_NAME = "https://app-real.example/front/main";
    private static final String REAL_FILE_UPLOAD_URL = "https://app-real.example/index.php/front/F_freeboard_upload_image/uploadMultipleImageFiles/";
    private static final String REAL_RETROFIT_BASE_URL = "https://app-real.example/index.php/";
    private static final String REAL_FRONT_ROOT = "https://app-real.example/index.php/front/";
    private static final String REAL_PUSH_API_URL = "https://app-real.example/admin/push_sender/savePushToken";
    private static final String REAL_PUSH_IMG_URL = "https://app-real.example/static/img/sns_share_01.png";
    private static final String REAL_PUSH_LIST_PAGE_URL = "https://app-real.example/front/F_Notice/push_list";

    private static final String TEST_HOST = "app-test.example";
    private static final String TEST_MAIN_URL = "http://app-test.example/client/app/";
    private static final String TEST_ADMIN_URL = "http://app-test.example/client/app/index.php/admin/";
    private static final String TEST_URL = "http://app-test.example/client/app/index.php/front/main/";
    private static final String TEST_FILE_UPLOAD_URL = "http://app-test.example/client/app/index.php/front/F_freeboard_upload_image/uploadMultipleImageFiles/";
    private static final String TEST_RETROFIT_BASE_URL = "http://app-test.example/client/app/";
    private static final String TEST_FRONT_ROOT = "http://app-test.example/client/app/index.php/front/";
    private static final String TEST_PUSH_API_URL = "http://app-test.example/client/app/index.php/admin/push_sender/savePushToken";
    private static final String TEST_PUSH_IMG_URL = "http://app-test.example/client/app/static/img/sns_share_01.png";
    private static final String TEST_PUSH_LIST_PAGE_URL = "http://app-test.example/client/app/index.php/front/F_Notice/push_list";

    /**
     * Defaults are the real-server values, so without a call to setIsTest(true) the app uses the
     * real server. The real retrofit base ends in index.php/ while the test one ends at the app
     * folder, so paths built on MAIN_RETROFIT_BASE_URL differ in shape between the two sets.
     */
    public static String MAIN_HOST = REAL_HOST, MAIN_URL = REAL_MAIN_URL, MAIN_URL_PAGE_NAME = REAL_MAIN_URL_PAGE_NAME, MAIN_FILE_UPLOAD_URL = REAL_FILE_UPLOAD_URL, MAIN_RETROFIT_BASE_URL = REAL_RETROFIT_BASE_URL, MAIN_FRONT_ROOT = REAL_FRONT_ROOT, MAIN_PUSH_API_URL = REAL_PUSH_API_URL, MAIN_PUSH_IMG_URL = REAL_PUSH_IMG_URL, MAIN_PUSH_LIST_PAGE_URL = REAL_PUSH_LIST_PAGE_URL;


    //로그인, 유저관련
    public static final String OS_VAL = "android";
    public static final String OPERATION_REGIST_TOKEN = "regist_token";

    /**
     * Only the true branch changes anything; passing false leaves the fields as they are, so once
     * switched to test they stay test until the process restarts. MAIN_URL_PAGE_NAME takes
     * TEST_URL, the address DoubleBackButtonHandler compares against to decide whether to offer
     * exit.
     */
    public static void setIsTest(boolean isTest){
        if(isTest){
            MAIN_HOST = TEST_HOST;
            MAIN_URL = TEST_MAIN_URL;
            MAIN_URL_PAGE_NAME = TEST_URL;
            MAIN_FILE_UPLOAD_URL = TEST_FILE_UPLOAD_URL;
            MAIN_RETROFIT_BASE_URL = TEST_RETROFIT_BASE_URL;
            MAIN_FRONT_ROOT = TEST_FRONT_ROOT;
            MAIN_PUSH_API_URL = TEST_PUSH_API_URL;
            MAIN_PUSH_IMG_URL = TEST_PUSH_IMG_URL;
            MAIN_PUSH_LIST_PAGE_URL = TEST_PUSH_LIST_PAGE_URL;
        }
    }
}
