package com.lanvenex.network;

import android.content.Context;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.n;

public class VolleySingleton {

    private n requestQueue;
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

    public n getRequestQueue()
    {
        if(requestQueue == null)
        {
            requestQueue = j.a(context.getApplicationContext());
        }

        return requestQueue;

    }

    public <T> void addToRequestQueue(m<T> request)
    {
        getRequestQueue().a(request);
    }

}
