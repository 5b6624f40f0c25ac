package pridalix.com.idacoach.RetrofitConnection;

import bolts.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreeBoardInfoService {

    /**
     * Sends freeBoardInfo as the body to freeboard. The returned call hands the result to a
     * {@link Callback}.
     */
    @POST("freeboard")
    Call<Task> createFreeBoardInfo(@Body Task freeBoardInfo);
}
