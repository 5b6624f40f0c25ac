/*
 * Handles the hardware back key for a WebView screen. A back press first walks the WebView
 * history. With no history left, it asks to close the app when the page is the main page from
 * Constant, and otherwise loads the index URL given to the constructor. Dialog texts default to
 * Korean strings, and setDialogMessages replaces all four.
 */
package pridalix.com.idacoach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public class DoubleBackButtonHandler {

    private Context context;
    private String indexURL;
    private Activity activity;

    private String dialogTitle;
    private String dialogMessage;
    private String dialogYes;
    private String dialogNo;

    public DoubleBackButtonHandler(Context context, String indexURL, Activity activity) {
        this.context = context;
        this.indexURL = indexURL;
        this.activity = activity;

        dialogTitle = "프로그램 종료";
        dialogMessage =  "프로그램을 종료하시겠습니까?";
        dialogYes = "예";
        dialogNo = "아니오";
    }

    public void setDialogMessages(String title, String message, String yes, String no){
        dialogTitle = title;
        dialogMessage =  message;
        dialogYes = yes;
        dialogNo = no;
    }

    /**
     * Returns true whenever the key is BACK, so the caller treats the event as handled, and false
     * for any other key. The main-page check reads Constant.MAIN_URL_PAGE_NAME at the moment of
     * the press, so it follows whichever server set is active then.
     */
    public boolean onBackKeyDown(WebView mWebview, int keyCode){
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){ //keypad back button

            if(mWebview.canGoBack()){
                mWebview.goBack();
            }else{
                String currentURL = mWebview.getUrl();
                if(currentURL.equalsIgnoreCase(Constant.MAIN_URL_PAGE_NAME)){
                    //프로그램 종료 확인창 띄우기
                    new AlertDialog.Builder(activity) // AlertDialog.Builder 클래스를 이용하여 종료여부 물음
                            .setTitle(dialogTitle)//제목
                            .setMessage(dialogMessage)//내용
                            .setPositiveButton(dialogYes, new DialogInterface.OnClickListener() { //예 버튼 이벤트
                                public void onClick(DialogInterface dialog, int which) {
                                    // finishAffinity closes this activity and those below it in
                                    // the task, then killProcess ends the process itself so
                                    // nothing keeps running in the background.
                                    activity.finishAffinity();
                                    //백그라운드로 돌아가는 프로세스들까지 완전히 종료
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            })
                            .setNegativeButton(dialogNo, null)//아니오 버튼 이벤트
                            .show(); //메세지창 보여주기
                }else{
                    // Any other page with no history returns to the index URL instead of exiting,
                    // so exit is offered only from the main page.
                    mWebview.loadUrl(indexURL);
                }
            }

            ret = true;
        }
        return ret;
    }


}
