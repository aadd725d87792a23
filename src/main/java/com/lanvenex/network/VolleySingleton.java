/*
 * Keeps one lazily created object that holds a single Volley RequestQueue, and everything added
 * through it goes to that queue. The context passed to the first getInstance call is kept in a
 * static field, and later calls ignore the context they pass.
 */
package com.lanvenex.network;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class VolleySingleton {

    private RequestQueue requestQueue;
    private static VolleySingleton instance;
    private static Context context;

    private VolleySingleton(Context context)
    {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleySingleton getInstance(Context context)
    {
        if(instance == null)
        {
            instance= new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue()
    {
        if(requestQueue == null)
        {
            // Built from the application context, so the queue is not tied to the lifetime of an
            // activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return requestQueue;

    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        getRequestQueue().add(request);
    }

}
