/*
 * Status entry whose status text starts as "0"; toString serializes it to JSON with default Gson
 * settings, which omit null fields.
 */
package app.records;

import com.google.gson.GsonBuilder;

import java.util.Date;

public final class StatusRecord {

    public Date createdAt;
    public String status = "0";
    public String title;
    public Integer retryCount;
    public String detail;

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }
}
