package app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Each call builds a GET request whose query parameter carries the given key.
 */
public interface ApiService {
    @GET
    Call<String> fetchConfig(@Url String key);
}
