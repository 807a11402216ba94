/*
 * Turns a Volley error into a user-facing message from the app's string resources. getMessage
 * checks the error in order: timeout, then server or auth failure, then network or no-connection
 * failure, and anything else gets the generic error text. Server errors with status 401, 404 or
 * 422 first try to read an "error" field from a JSON body and then fall back to the exception
 * message.
 */
package com.valradex.aloha.framework.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.goomooinfo.aloha.R;

import java.util.Map;

/**
 * 
 * Helper class for handing request errors.
 *
 */
public class RequestErrorHelper {
	
	/**
	 * 
	 * Handles various request errors and turns them into meaningful response
	 * messages based on the HTTP status code. The strings for the messages are
	 * in strings.xml
	 */
	public static String getMessage(Object error, Context context) {
        // A timeout gets the server-down text, the same text that server errors with other status
        // codes get.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }
 
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
 
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    
    private static String handleServerError(Object error, Context context) {
    	// The cast holds because only ServerError or AuthFailureError reach this method, and both
    	// are VolleyError subtypes.
    	VolleyError response = (VolleyError) error;
    	NetworkResponse networkResponse = response.networkResponse;
        // With no network response the generic error text is returned instead of the server-down
        // text.
        if (networkResponse != null) {
        	switch (networkResponse.statusCode) {
            case 401:
            case 404:
            case 422:
                try { // server might return error like this { "error": "Some error occured" }
                    // Decodes the body with the platform default charset; e.g. the body
                    // {"error":"Bad code"} returns "Bad code". Any parse failure is ignored and
                    // falls through.
                    Map<String, String> result = new Gson().fromJson(new String(networkResponse.data),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
 
                    if (result != null && result.containsKey("error")) {
                        return result.get("error");
                    }
                } catch (Exception e) {
                }
                // invalid request
                if (response.getMessage() != null) {
                    return response.getMessage();
                }

                // Breaking here with no message leads to the server-down text, which all other
                // status codes also get.
                break;
 
            default:
                break;
            }
            return context.getResources().getString(R.string.generic_server_down);
        }

        return context.getResources().getString(R.string.generic_error);
	}
    
    
}
