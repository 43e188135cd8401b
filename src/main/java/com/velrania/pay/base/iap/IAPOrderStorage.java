/*
 * Stores the order list as one JSON file in app-private storage and reads it back with Gson. A
 * static read-write lock lets loads run together but keeps them apart from saves. A failed save or
 * load is logged, never thrown; a load that fails yields an empty list, and a save leaves whatever
 * the failed write produced.
 */
package com.velrania.pay.base.iap;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velrania.pay.base.order.IAPPurchaseOrder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IAPOrderStorage {

    private static final String FILE_NAME = "purchase_orders.json";

    /**
     * Shared by all calls within this process, since both methods are static.
     */
    private static final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 写入文件
    public static void savePurchaseOrders(Context context, List<IAPPurchaseOrder> orders) {
        lock.writeLock().lock();
        try {
            String jsonString = getGson().toJson(orders);
            // Opening with MODE_PRIVATE truncates the file, so each save replaces the whole list.
            try (FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
                fos.write(jsonString.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e("LZzz!PAY", "[支付]写入订单列表到内部存储失败", e);
            }
        } finally {
            lock.writeLock().unlock();
        }
        // Logged even when the write above failed.
        Log.d("LZzz!PAY", "[支付]写入订单列表到内部存储完成..." + orders.size());
    }

    // 添加类型适配器来处理Date类型
    private static Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                // A new SimpleDateFormat is built on every call; a parse error becomes a
                // JsonParseException, which fails the enclosing fromJson call.
                SimpleDateFormat format = new SimpleDateFormat(IAPConstants.IAPDateFormat);
                try {
                    return format.parse(json.getAsString());
                } catch (ParseException e) {
                    throw new JsonParseException(e);
                }
            }
        });
        return builder.create();
    }

    // 读取文件
    public static List<IAPPurchaseOrder> loadPurchaseOrders(Context context) {
        // 文件不存在时返回空列表
        File file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file returns an empty list before the lock is taken.
        if (!file.exists()) {
            return new ArrayList<>();
        }

        lock.readLock().lock();
        try (FileInputStream fis = context.openFileInput(FILE_NAME)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            Gson gson = new Gson();
            // Gson returns null for an empty file, which is why init checks the result for null.
            return gson.fromJson(reader, new TypeToken<List<IAPPurchaseOrder>>() {
            }.getType());
        } catch (Exception e) {
            // Any read or parse error is logged and ends in the empty list below.
            Log.e("LZzz!PAY", "[支付]从内部存储读取订单列表异常!", e);
        } finally {
            lock.readLock().unlock();
        }
        return new ArrayList<>();
    }
}
