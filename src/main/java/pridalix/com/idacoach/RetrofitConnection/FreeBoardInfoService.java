package pridalix.com.idacoach.RetrofitConnection;

import bolts.Task;

import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreeBoardInfoService {

    /**
     * Sends freeBoardInfo as the body to freeboard. The result goes to cb.
     */
    @POST("freeboard")
    void createFreeBoardInfo(@Body Task freeBoardInfo, Callback<Task> cb);
}
