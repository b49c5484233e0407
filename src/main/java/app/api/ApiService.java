package app.api;

import j.c0.d_2;
import j.c0.t;

/**
 * Each call builds a GET request whose query parameter carries the given key.
 */
public interface ApiService {
    @d_2
    j.b_2<String> fetchConfig(@t String key);
}
