package app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Each call builds a GET request to the given URL, which carries the key as its query.
 */
public interface ApiService {
    @GET
    Call<String> fetchAppList(@Url String url);
}
