/*
 * Base class that, per instance, creates one DetailDB helper and one Gson object as public fields.
 */
package com.dorrinex.newtrunk.db;

import android.content.Context;

import com.google.gson.Gson;

public class DBManager {
    public DetailDB mDetailDB;
    public Gson    mGson;

    public DBManager(Context context) {
        mDetailDB = new DetailDB(context);
        mGson = new Gson();
    }
}
