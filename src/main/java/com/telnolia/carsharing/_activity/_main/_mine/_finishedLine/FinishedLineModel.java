/*
 * Fetches finished trips LIMIT rows at a time from a row offset; for example, offset 40 asks for
 * rows 40 to 59.
 */
package com.telnolia.carsharing._activity._main._mine._finishedLine;

import com.telnolia.carsharing.util.HttpClient;

public class FinishedLineModel {
    static final int LIMIT=20;
    public void fetchLines(int offset,HttpClient.ResponseCallback callback){
        HttpClient.get("https://api.example/line?status=finished&limit="+LIMIT+"&offset="+offset,callback);
    }
}
