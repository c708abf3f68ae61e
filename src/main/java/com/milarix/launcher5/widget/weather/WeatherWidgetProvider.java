/*
 * Builds and pushes the weather-and-clock home screen widget, and starts or stops WeatherService
 * as the widget goes through its lifecycle. requestUpdateWidget is the entry point for a refresh:
 * it creates one RemoteViews for weather_layout and passes it through the weather, clock, location
 * and click helpers in turn. Each helper only writes into that RemoteViews, so nothing reaches the
 * screen until updateAppWidget runs at the end. When the Weather or its CurrentWeather is null,
 * placeholder text and the cloudy icon are shown instead. The clock is drawn as four digit images
 * whose drawables are looked up by name.
 */
package com.milarix.launcher5.widget.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.modules.weather.model.CurrentWeather;
import com.melrelix.livesdk.modules.weather.model.Weather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 天气时钟组件
 */
public class WeatherWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every periodic or first update starts WeatherService with no action, so the service gets
        // a plain start command each time.
        context.startService(new Intent(context, WeatherService.class));
    }
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
    
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        
        Intent intent = new Intent(context, WeatherService.class);
        // Stopping goes through startService with this action rather than stopService, so the
        // service receives it as an ordinary start command and must act on the action itself.
        intent.setAction("com.milarix.weather.widget.STOP_SERVICE");
        context.startService(intent);
    }
    
    /**
     * 立即刷新界面
     */
    public static void requestUpdateWidget(Context context, AppWidgetManager appWidgetManager, ComponentName widgetComponent, Weather weatherInfo) {
        // One RemoteViews collects every change below, so a refresh is sent as a single complete
        // update rather than several partial ones.
        RemoteViews views = new RemoteViews(context.getPackageName(), OLR.layout.weather_layout);
        // 刷新天气部分UI
        onRefreshWeather(views, weatherInfo);
        // 刷新时钟显示
        onRefreshClockPart(context, views);
        // 刷新位置描述
        onRefreshLocationDes(views, weatherInfo);
        // 设置关联的enent
        setOnListener(context, views);
        
        // Updating by ComponentName applies these views to every placed instance of this provider.
        appWidgetManager.updateAppWidget(widgetComponent, views);
    }
    
    /**
     * 缺省天气图片
     * @param views
     */
    private static void initDefaultWeatherPartData(RemoteViews views) {
        views.setImageViewResource(OLR.id.weather_image, OLR.drawable.cloudy);
        
        String weatherText = "-";
        views.setTextViewText(OLR.id.weather_des, weatherText);
        views.setTextViewText(OLR.id.weather_temperature, weatherText);
    }
    
    /**
     * 刷新天气界面部分
     * @param views
     * @param weather
     */
    public static void onRefreshWeather(RemoteViews views, Weather weather) {
        // A null Weather and a Weather without current conditions both fall back to the same
        // placeholders.
        if (weather == null) {
            initDefaultWeatherPartData(views);
        } else {
            CurrentWeather cw = weather.getCurrentWeather();
            if (cw == null) {
                initDefaultWeatherPartData(views);
            } else {
                int weatherIcon = cw.getWeatherIcon();
                // The service maps the numeric weather icon code to a drawable resource.
                views.setImageViewResource(OLR.id.weather_image, WeatherService.queryWeatherIcon(weatherIcon));
                views.setTextViewText(OLR.id.weather_des, cw.getWeatherText());
                views.setTextViewText(OLR.id.weather_temperature, cw.getTemperature() + cw.getTemperatureUnit());
            }
        }
    }
    
    /**
     * 刷新时钟部分
     * @param views
     */
    public static void onRefreshClockPart(Context context, RemoteViews views) {
        updateTimeView(context, views);
        updateDateView(context, views);
    }
    
    /**
     * 刷新定位描述部分
     * @param views
     * @param weather
     */
    public static void onRefreshLocationDes(RemoteViews views, Weather weather) {
        // The same two null checks as onRefreshWeather gate the location text, so both parts show
        // placeholders together.
        if (weather == null) {
            views.setTextViewText(OLR.id.weather_local_des, "?...");
        } else {
            CurrentWeather cw = weather.getCurrentWeather();
            if (cw == null) {
                views.setTextViewText(OLR.id.weather_local_des, "?...");
            } else {
                // 设定本地位置信息
                String localDes = weather.getCity().getCityName();
                views.setTextViewText(OLR.id.weather_local_des, localDes);
            }
        }
    }
    
    /**
     * 更新时间界面
     * @param views
     */
    public static void updateTimeView(Context context, RemoteViews views) {
        String timeText = "";
        
        // 当前时间的24小时制
        boolean is24 = DateFormat.is24HourFormat(context);
        // Both patterns give exactly five characters "dd:dd" with a fixed-width hour, and
        // Locale.CHINA gives ASCII digits, which the substring indexes below rely on.
        if (is24) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            timeText = dateFormat.format(new Date());
            // In 24-hour mode the AM/PM label is blanked.
            views.setTextViewText(OLR.id.hour_system, "");
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm", Locale.CHINA);
            timeText = dateFormat.format(new Date());
            // 上下午
            Date date = Calendar.getInstance().getTime(); // 得到当前系统的时间  
            // getHours gives 0–23 from a second clock reading, so 12:00–23:59 shows PM; for
            // example 13:07 is formatted by "hh:mm" as "01:07" and labelled PM.
            int hour = date.getHours(); // 取得24小时  
            if (hour >= 12) {
                views.setTextViewText(OLR.id.hour_system, "PM");
            } else {
                views.setTextViewText(OLR.id.hour_system, "AM");
            }
        }
        
        // Indexes 0, 1, 3 and 4 are the digits and index 2 is the colon; for example "09:05" gives
        // 0, 9, 0, 5, which select time_0_image, time_9_image, time_0_image and time_5_image.
        int hour_ten = Integer.parseInt(timeText.substring(0, 1));
        int hour_bits = Integer.parseInt(timeText.substring(1, 2));
        int minute_ten = Integer.parseInt(timeText.substring(3, 4));
        int minute_bits = Integer.parseInt(timeText.substring(4, 5));
        
        views.setImageViewResource(OLR.id.weather_hour_ten, getDrawableId(context, "time_" + hour_ten + "_image"));
        views.setImageViewResource(OLR.id.weather_hour_bits, getDrawableId(context, "time_" + hour_bits + "_image"));
        views.setImageViewResource(OLR.id.weather_minute_ten, getDrawableId(context, "time_" + minute_ten + "_image"));
        views.setImageViewResource(OLR.id.weather_minute_bits, getDrawableId(context, "time_" + minute_bits + "_image"));
    }
    
    /**
     * 更新日期界面
     * @param views
     */
    public static void updateDateView(Context context, RemoteViews views) {
        Date date = new Date();
        SimpleDateFormat format;
        
        // The language string resource picks the date pattern: "zh" gives "MM月dd日", anything else
        // gives "MM-dd", so March 7 shows as "03-07".
        String str = context.getString(OLR.string.language);
        
        if (str.equals("zh")) {
            format = new SimpleDateFormat("EEEE");
        } else {
            format = new SimpleDateFormat("EEEE");
        }
        // "EEEE" gives the full weekday name in the device's default locale.
        String weekday = format.format(date);
        views.setTextViewText(OLR.id.weather_weekday, weekday);
        
        if (str.equals("zh")) {
            format = new SimpleDateFormat("MM月dd日");
        } else {
            format = new SimpleDateFormat("MM-dd");
        }
        String dateText = format.format(date);
        views.setTextViewText(OLR.id.weather_date, dateText);
    }
    
    /**
     * 根据名字获取Drawable的ID
     * @param context
     * @param drawableName
     * @return
     */
    public static int getDrawableId(Context context, String drawableName) {
        // getIdentifier returns 0 for an unknown name, so a null context or an unresolved name
        // both yield -1.
        if (context != null) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
            if (id > 0) {
                return id;
            }
        }
        return -1;
    }
    
    
    /**
     * 设置点击响应效果
     * @param views
     */
    public static void setOnListener(Context context, RemoteViews views) {
        // 设置点击打开完整的天气界面
        Intent eventIntent = new Intent(context, WeatherFullActivity.class);
        // Tapping the weather area opens WeatherFullActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, eventIntent, 0);
        
        Intent alarmIntent = new Intent();
        // This implicit SET_ALARM intent is handled by whichever installed clock app declares that
        // action.
        alarmIntent.setAction("android.intent.action.SET_ALARM");
        PendingIntent pi_alarm = PendingIntent.getActivity(context, 0, alarmIntent, 0);
        
        views.setOnClickPendingIntent(OLR.id.weather_locate, pi);
        // weather_locate opens the full weather screen and time_layout opens the alarm screen.
        views.setOnClickPendingIntent(OLR.id.time_layout, pi_alarm);
    }
    
}
