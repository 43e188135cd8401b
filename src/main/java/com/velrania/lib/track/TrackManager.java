/*
 * Fans tracking calls out to every registered analytics backend. A process-wide singleton holds a
 * map from each TrackType code to an IEventTrack created by reflection from that type's class
 * name, so a backend whose class cannot be loaded is skipped. init must run first: until then the
 * map is empty and initCreate, purchaseEvent and logEvent do nothing. Each later call passes its
 * arguments unchanged to every stored backend, in HashMap order, which is unspecified.
 */
package com.velrania.lib.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velrania.lib.track.constant.TrackConstant;
import com.velrania.lib.track.constant.TrackType;
import com.velrania.lib.track.interf.IEventTrack;

import java.util.HashMap;
import java.util.Map;

public class TrackManager {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile TrackManager instance;
    private final Map<String, IEventTrack> trackMap = new HashMap<>();

    private TrackManager() {
        // Rejects a second construction, for example through reflection, once the singleton
        // exists.
        if (instance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to create an instance.");
        }
    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    public void init(final Context context){
        // Tries every declared TrackType; types whose class cannot be loaded are skipped.
        init(context, TrackType.values());
    }

    public void init(final Context context, final TrackType... types){
        for(TrackType type : types){
            IEventTrack iEventTrack = getTrackByType(type);
            // Backends are keyed by type code, so a repeated type, or two types with the same
            // code, leaves only the last one; failed lookups add nothing.
            if(iEventTrack != null)  trackMap.put(type.getCode(), iEventTrack);
        }
        // Initializes every entry in the map, including ones added by earlier init calls, so
        // calling init again reinitializes those backends too.
        for (String key:trackMap.keySet()) {
            IEventTrack eventTrack = trackMap.get(key);
            if(eventTrack == null) continue;
            eventTrack.init(context);
        }
    }

    public void initCreate(final Activity activity){
        for (String key:trackMap.keySet()) {
            IEventTrack eventTrack = trackMap.get(key);
            if(eventTrack == null) continue;
            eventTrack.initCreate(activity);
        }
    }

    public void purchaseEvent(final Context context,
                              final String productName,
                              final String currencyCode,
                              final int quantity,
                              final double price){
        for (String key:trackMap.keySet()) {
            IEventTrack eventTrack = trackMap.get(key);
            if(eventTrack == null) continue;
            eventTrack.purchaseEvent(context, productName, currencyCode, quantity, price);
        }
    }

    public void logEvent(final Context context,
                         final String eventName,
                         final String... params){
        for (String key:trackMap.keySet()) {
            IEventTrack eventTrack = trackMap.get(key);
            if(eventTrack == null) continue;
            eventTrack.logEvent(context, eventName, params);
        }
    }

    public void logEvent(final Context context,
                         final String eventName,
                         final Bundle bundle){
        for (String key:trackMap.keySet()) {
            IEventTrack eventTrack = trackMap.get(key);
            if(eventTrack == null) continue;
            eventTrack.logEvent(context, eventName, bundle);
        }
    }

    private IEventTrack getTrackByType(final TrackType type){
        if(type == null) return null;
        return getTrackByClassName(type.getInstanceClassName());
    }

    private IEventTrack getTrackByClassName(final String className){
        IEventTrack eventTrack;
        try {
            // newInstance needs an accessible no-argument constructor; a class that does not
            // implement IEventTrack fails the cast and falls into the general catch.
            Class cl= Class.forName(className);
            eventTrack = (IEventTrack)cl.newInstance();
        } catch (ClassNotFoundException e) {
            // A missing class is logged without a stack trace; returning null makes init skip this
            // type.
            Log.w(TrackConstant.LOG_TAG, className + " 找不到实例类!!!");
            eventTrack = null;
        } catch(Exception e) {
            // Any other failure is logged with its exception and also yields null.
            Log.w(TrackConstant.LOG_TAG, className + " 初始化报错...", e);
            eventTrack = null;
        }
        return eventTrack;
    }
}
