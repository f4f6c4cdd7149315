/*
 * Wraps a single waybill in a ShippingNoteInfo and passes it to LocationOpenApi: startReport goes
 * through start and stopReport through stop. Both build the record the same way except for the
 * serial number, "0001" for start and "0000" for stop. Outcomes are only written to the log under
 * tag "xx", and callers get no result or error back.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class ReportUtil {

    public static void startReport(Context mContext, String orderCode, String start, String end) {
        final ShippingNoteInfo[] infos = new ShippingNoteInfo[1];
        //初始化信息类
        ShippingNoteInfo info = new ShippingNoteInfo();
        //设置上报数据的运单编号
        info.setShippingNoteNumber(orderCode);
        //设置上报数据的序列号
        info.setSerialNumber("0001");
        //设置运单的起点编码
        info.setStartCountrySubdivisionCode(start);
        //设置运单的终点编码
        info.setEndCountrySubdivisionCode(end);
        // The API takes an array, so the one record is wrapped in a one-element array.
        infos[0] = info;
        LocationOpenApi.start(mContext, infos, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.i("xx", "report success");
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message is logged, not the failure code.
                Log.e("xx", "report fail = " + msg);
            }
        });
    }

    public static void stopReport(Context mContext, String orderCode, String start, String end) {
        final ShippingNoteInfo[] infos = new ShippingNoteInfo[1];
        //初始化信息类
        ShippingNoteInfo info = new ShippingNoteInfo();
        //设置上报数据的运单编号
        info.setShippingNoteNumber(orderCode);
        //设置上报数据的序列号
        info.setSerialNumber("0000");
        //设置运单的起点编码
        info.setStartCountrySubdivisionCode(start);
        //设置运单的终点编码
        info.setEndCountrySubdivisionCode(end);
        infos[0] = info;
        // Only this stop call and the serial number differ from startReport.
        LocationOpenApi.stop(mContext, infos, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.i("xx", "report success");
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.e("xx", "report fail = " + msg);
            }
        });
    }
}
