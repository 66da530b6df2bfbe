package bmp.gov.bd.hellobmp.api;

import bmp.gov.bd.hellobmp.client.ApiInterface;

import retrofit.RestAdapter;

/**
 * Each call builds a fresh RestAdapter against the site root, and nothing is cached. The system
 * property api.endpoint, where set, points it at another server.
 */
public class Api {
    public static ApiInterface getClient(){
        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.endpoint", "https://bmp.police.gov.bd/"))
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
