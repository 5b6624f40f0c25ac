/*
 * Fetches this device's Firebase registration token and reports it, together with a user id, to
 * the push server. onTokenRefresh stores the current token in refreshedToken and then calls
 * registRefreshedTokenToServer. That method builds a flat JSON request holding userId, os,
 * operation and token, sends it to the push URL through HTTPServerRequestHandler, and logs the
 * reply. The token has to be stored first, because registration reads the field rather than
 * fetching the token again.
 */
package pridalix.com.idacoach.FCMServices;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import pridalix.com.idacoach.Constant;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class FCMIDService extends FirebaseInstanceIdService {


    private static final String TAG = "FCMIDService";
    /**
     * Holds the last token read by getRefreshedToken or onTokenRefresh, and registration sends
     * whatever is here. Until one of those runs it is null.
     */
    String refreshedToken;
    private String userId;
    private long sendTime;

    public FCMIDService() {

    }

    /**
     * Sets the user id that registration sends. The no-argument constructor leaves it null.
     */
    public FCMIDService(String userId) {
        this.userId = userId;
        sendTime = System.currentTimeMillis();
    }

    public String getRefreshedToken() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        return refreshedToken;
    }

    @Override
    public void onTokenRefresh() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        registRefreshedTokenToServer();
    }


    /**
     * JSON, interruption and execution failures are printed and swallowed. A failed registration
     * therefore returns normally and nothing retries it.
     */
    public void registRefreshedTokenToServer() {
        try {
            HTTPServerRequest hsr = new HTTPServerRequest.Builder("userId", userId).putKeyValue("os", Constant.OS_VAL).putKeyValue("operation", Constant.OPERATION_REGIST_TOKEN).putKeyValue("token", refreshedToken).build();

            Log.d(TAG, Constant.MAIN_PUSH_API_URL);
            Log.d(TAG, hsr.toString());

            HTTPServerRequestHandler serverhandler = new HTTPServerRequestHandler(Constant.MAIN_PUSH_API_URL, hsr);
            String result = serverhandler.sendHTTPRequestForResult();
            Log.d(TAG, result);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


    }

}
